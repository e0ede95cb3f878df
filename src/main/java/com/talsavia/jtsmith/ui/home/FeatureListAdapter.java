/*
 * Shows one button per feature name in a RecyclerView. Each row inflates item_button and gets a
 * FeaturesViewHolder, which carries the fragment manager and showID for navigation.
 * onBindViewHolder passes the name at the row's index and, when the alias list exists, the alias
 * at the same index. refreshFeatures swaps both lists and setFeatures swaps only the names; each
 * then calls notifyDataSetChanged for a full refresh.
 */
package com.talsavia.jtsmith.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeaturesViewHolder> {
    public List<String> featureList;
    /**
     * Index-aligned with featureList. When it is non-null it must hold at least as many entries,
     * or get(i) throws IndexOutOfBoundsException.
     */
    public List<String> featureAliasName;
    FragmentManager fragmentManager;

    int showID;

    public FeatureListAdapter(List<String> mFeatures,List<String> mFeaturesAlias, FragmentManager fragmentManager,int showID) {
        featureList = mFeatures;
        featureAliasName = mFeaturesAlias;
        this.fragmentManager = fragmentManager;
        this.showID=showID;
    }

    /**
     * Refresh the Features displayed
     *
     * @param displayedFeatures - Features to be displayed
     */
    public void refreshFeatures(List<String> displayedFeatures,List<String> mFeaturesDisplayName) {
        featureList = displayedFeatures;
        featureAliasName = mFeaturesDisplayName;
        notifyDataSetChanged();
    }

    @Override
    public FeaturesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_button, viewGroup, false);
        return new FeaturesViewHolder(view, fragmentManager, featureList,showID);
    }

    @Override
    public void onBindViewHolder(final FeaturesViewHolder viewHolder, final int i) {
        if (this.featureList != null) {
            String feature = featureList.get(i);
            String displayName = null;
            if (this.featureAliasName != null) {
                displayName = featureAliasName.get(i);
            }
            viewHolder.bind(feature,displayName);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return featureList == null ? 0 : featureList.size();
    }

    /**
     * Keeps the old featureAliasName, so display names are still read by index from it.
     */
    public void setFeatures(List<String> features) {
        featureList = features;
        notifyDataSetChanged();
    }
}
