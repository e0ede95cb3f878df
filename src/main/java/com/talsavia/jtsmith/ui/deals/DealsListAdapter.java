/*
 * Supplies deal rows to a RecyclerView. Each view holder is built with the current list, map,
 * fragment manager and database, and each bind hands it the deal at that position and the
 * adapter's current favourite map. The fragment swaps the list through setDeals or setNewItems,
 * and both call notifyDataSetChanged, so every row rebinds.
 */
package com.talsavia.jtsmith.ui.deals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;

import java.util.HashMap;
import java.util.List;

public class DealsListAdapter extends RecyclerView.Adapter<DealsViewHolder> {

    public List<Deals> arDeals;
    DealsFragment dealsFragment;
    FragmentManager fragmentManager;
    RoomDB roomDB;
    HashMap<String, Boolean> dealsEntityMap;
    DealsViewHolder.DoFavourite doFavourite;

    public DealsListAdapter(List<Deals> deals, FragmentManager fragmentManager, DealsFragment dealsFragment, HashMap<String, Boolean> dealsEntityMap, RoomDB roomDB) {
        arDeals = deals;
        this.fragmentManager = fragmentManager;
        this.dealsFragment = dealsFragment;
        this.dealsEntityMap = dealsEntityMap;
        this.roomDB = roomDB;
        // The same fragment object, kept as the callback that view holders call when a checkbox
        // changes.
        doFavourite = dealsFragment;
    }

    @Override
    public DealsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_deals, viewGroup, false);
        // The list and map passed here are the ones current when the holder is made. Later binds
        // pass the adapter's newer map, but not its newer list.
        return new DealsViewHolder(view, fragmentManager, arDeals, doFavourite, roomDB, dealsEntityMap);

    }


    @Override
    public void onBindViewHolder(final DealsViewHolder viewHolder, final int position) {
        // onBindViewHolder runs only for positions below getItemCount, so arDeals is non-null
        // here.
        viewHolder.bind(arDeals.get(position), dealsEntityMap);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Swaps both the list and the map, then redraws every row. setDeals keeps the current
     * map.
     */
    public void setNewItems(List<Deals> deals, HashMap<String, Boolean> dealsEntityMap) {
        this.dealsEntityMap = dealsEntityMap;
        arDeals = deals;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // arDeals is null until the first deals arrive, and the count is then zero.
        return arDeals == null ? 0 : arDeals.size();
    }

    public void setDeals(List<Deals> deals) {
        arDeals = deals;
        notifyDataSetChanged();
    }

}
