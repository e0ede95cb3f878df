/*
 * Feeds the presenter list to a RecyclerView, one item_presenters row per presenter. The adapter
 * keeps the list, the favourite map, the fragment manager and a database handle.
 * onCreateViewHolder passes these into each new PresenterViewHolder, and onBindViewHolder passes
 * the row's presenter with the current map. The owning PresentersFragment also serves as the
 * DoFavourite callback.
 */
package com.talsavia.jtsmith.ui.presensters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over the presenter list. Each holder keeps the list reference current when it was
 * created, and the map of its last bind.
 */
public class PresentersListAdapter extends
        RecyclerView.Adapter<PresenterViewHolder> {
    public PresentersListAdapter(List<Presenter> presenters, FragmentManager fragmentManager, PresentersFragment presentersFragment, HashMap<String, Boolean> favPresentersList) {
        this.arPresenters = presenters;
        this.fragmentManager = fragmentManager;
        this.presentersFragment = presentersFragment;
        // The same fragment object is the callback that holders use to report changed favourites.
        this.doFavourite = presentersFragment;
        favPresenters = favPresentersList;
        // The database is opened through the fragment's activity, so the fragment must be attached
        // when the adapter is built.
        roomDB = RoomDB.getDatabase(presentersFragment.getActivity());
    }


    PresentersFragment presentersFragment;

    ExpandableListAdapter.DoFavourite doFavourite;
    RoomDB roomDB;

    public List<Presenter> arPresenters;
    HashMap<String, Boolean> favPresenters;
    FragmentManager fragmentManager;

    @Override
    public PresenterViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_presenters, parent, false);
        return new PresenterViewHolder(roomDB, view, fragmentManager, arPresenters, favPresenters, doFavourite);
    }

    @Override
    public void onBindViewHolder(final PresenterViewHolder viewHolder,
                                 final int position) {
        viewHolder.bind(arPresenters.get(position), favPresenters);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first successful fetch, counts as no rows.
        if(arPresenters==null)
            return 0;

        return arPresenters.size();
    }

    /**
     * Replaces both references and redraws every row. Holders created earlier keep their earlier
     * list reference; the redraw gives them the new map.
     */
    public void setPresenters(List<Presenter> presenters, HashMap<String, Boolean> favPresenters) {

        arPresenters = presenters;
        this.favPresenters = favPresenters;
        notifyDataSetChanged();
    }
}
