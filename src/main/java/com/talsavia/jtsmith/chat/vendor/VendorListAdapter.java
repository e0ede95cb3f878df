/*
 * Supplies vendor rows to a RecyclerView and filters them by vendor name. setVendors points both
 * the full list and the shown list at the same new list and refreshes. The filter from getFilter
 * scans the full list and swaps in the matches when it publishes. The chat/video flags and URLs
 * set by VendorFragment are handed to each holder at bind time, so values set before a refresh
 * reach every rebound row.
 */
package com.talsavia.jtsmith.chat.vendor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.VendorList;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from filteredVendors, while arVendors keeps the full list the search filters from.
 * The chat and video settings apply to every row.
 */
public class VendorListAdapter extends RecyclerView.Adapter<VendorViewHolder> implements Filterable {

    private String videoUrl, chatUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public boolean isVideoChatEnabled() {
        return isVideoChatEnabled;
    }

    public void setVideoChatEnabled(boolean videoChatEnabled) {
        isVideoChatEnabled = videoChatEnabled;
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    public List<VendorList> arVendors;
    public List<VendorList> filteredVendors;

    FragmentManager fragmentManager;

    VendorFragment vendorFragment;
    ExpandableListAdapter.DoFavourite doFavourite;

    boolean isChatEnabled;
    boolean isVideoChatEnabled;
    public int showID;


    /**
     * Both lists start as the same reference, which may be null before vendors load.
     */
    public VendorListAdapter(List<VendorList> vendors, FragmentManager fragmentManager, VendorFragment vendorFragment, int showID) {
        arVendors = vendors;
        this.fragmentManager = fragmentManager;
        this.vendorFragment = vendorFragment;
        filteredVendors = vendors;
        this.showID = showID;
    }


    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vendor, viewGroup, false);
        // The holder takes showID from the MainActivity behind the view's context, not from this
        // adapter's showID field. It also keeps the arVendors reference current at creation, which
        // a later setVendors does not update.
        return new VendorViewHolder(view, fragmentManager, arVendors, vendorFragment, ((MainActivity) view.getContext()).showID);
    }

    @Override
    public void onBindViewHolder(final VendorViewHolder viewHolder, final int i) {
        // The current flags and URLs are passed on every bind, so a rebind after the setters run
        // carries the new values.
        viewHolder.bind(filteredVendors.get(i),isChatEnabled,isVideoChatEnabled,videoUrl,chatUrl);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first load, counts as zero rows.
        return filteredVendors == null ? 0 : filteredVendors.size();
    }

    public void setVendors(List<VendorList> vendors) {
        this.arVendors = vendors;
        this.filteredVendors = vendors;
        notifyDataSetChanged();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on the filter's worker thread, so the shown list is left to publishResults.
                List<VendorList> filteredVendors;
                // An empty query returns the full list itself, not a copy.
                if (charString.isEmpty()) {
                    filteredVendors = arVendors;
                } else {
                    List<VendorList> filteredList = new ArrayList<>();
                    for (VendorList row : arVendors) {
                        // Matching is a case-insensitive substring test; for example, the query
                        // "AB" matches a vendor named "Tabby's".
                        if (row.getVendorName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    filteredVendors = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredVendors;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This assignment targets the adapter's field, not the same-named local in
                // performFiltering. It runs after filtering completes, and the refresh redraws
                // rows from the new list.
                filteredVendors = (ArrayList<VendorList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
