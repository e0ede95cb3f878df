/*
 * Supplies exhibitor rows to a RecyclerView, with a name search layered over the list the fragment
 * provides. setList and the filter both rebuild shownExhibitors from allExhibitors and query, so a
 * new list keeps the current search and a new search keeps the current list. Favourites live in
 * one HashMap shared with the fragment and every holder. The adapter creates that map if none is
 * given and reports each new map through makeFavourite. Holders are built with the Room database
 * and fragment manager, and get the current list, map and categories again on every bind.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Rows of ExhibitorViewHolder. setExhibitors gives the list the fragment has sorted or filtered;
 * the text filter then narrows that list to the exhibitors whose name contains the query, ignoring
 * case. An empty query shows the whole list.
 */
public class ExhibitorsListAdapter extends RecyclerView.Adapter<ExhibitorViewHolder> implements Filterable {

    /**
     * The list last given by the fragment, before the text filter.
     */
    private List<Exhibitor> allExhibitors;
    /**
     * The rows shown: allExhibitors narrowed by query.
     */
    private List<Exhibitor> shownExhibitors;
    /**
     * Empty until the filter first publishes; kept across setExhibitors, so a new list is narrowed
     * the same way.
     */
    private String query = "";

    /**
     * Keys are exhibitor IDs; a missing key or false means not a favourite when a row is bound.
     */
    private HashMap<String, Boolean> favExhibitors;
    private List<Category> categories;
    private final ExhibitorsFragment exhibitorsFragment;
    private final ExpandableListAdapter.DoFavourite doFavourite;
    private final RoomDB roomDB;

    public ExhibitorsListAdapter(List<Exhibitor> exhibitors, ExhibitorsFragment exhibitorsFragment, HashMap<String, Boolean> favExhibitors, List<Category> categories) {
        this.exhibitorsFragment = exhibitorsFragment;
        this.favExhibitors = favExhibitors;
        this.categories = categories;
        // A row that creates the favourite map hands it to the fragment; the adapter keeps the
        // same map, so rows bound later show that toggle too.
        this.doFavourite = map -> {
            this.favExhibitors = map;
            exhibitorsFragment.makeFavourite(map);
        };
        // The fragment must be attached, as it is in onCreateView.
        this.roomDB = RoomDB.getDatabase(exhibitorsFragment.getActivity());
        setList(exhibitors);
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exhibitors, parent, false);
        // The holder also receives the list, map and categories here, but onBindViewHolder sets
        // them again because these fields are replaced later.
        return new ExhibitorViewHolder(roomDB, view, exhibitorsFragment.getActivity().getSupportFragmentManager(),
                shownExhibitors, favExhibitors, doFavourite, categories);
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        Exhibitor exhibitor = shownExhibitors.get(position);
        // A recycled holder gets the current list, map and categories, which it reads on a tap.
        holder.setExhibitors(shownExhibitors);
        holder.favExhibitors = favExhibitors;
        holder.categories = categories;
        holder.tvName.setText(exhibitor.getExhibitorName());
        holder.tvBoothNo.setText(holder.itemView.getContext().getString(R.string.booth_number, exhibitor.getBooth()));
        // The holder's listener writes to Room on every change, so it is detached while the
        // stored state is shown.
        holder.cbFavorites.setOnCheckedChangeListener(null);
        // Example: an exhibitor whose ID maps to true is checked; one mapped to false or absent is
        // unchecked, and so is every row while the map is null.
        holder.cbFavorites.setChecked(favExhibitors != null && Boolean.TRUE.equals(favExhibitors.get(exhibitor.getExhibitorID())));
        holder.cbFavorites.setOnCheckedChangeListener(holder);
    }

    @Override
    public int getItemCount() {
        // Never null: setList and publishResults always store a list.
        return shownExhibitors.size();
    }

    /**
     * Replaces the list and the favourite map. A search in progress stays applied. A null list
     * shows no rows.
     */
    public void setExhibitors(List<Exhibitor> exhibitors, HashMap<String, Boolean> favExhibitors) {
        this.favExhibitors = favExhibitors;
        setList(exhibitors);
        notifyDataSetChanged();
    }

    /**
     * Categories name the exhibitor's categories on the detail screen. Rows already drawn are
     * bound again, so their holders get them too.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    private void setList(List<Exhibitor> exhibitors) {
        // Rows read the map on a tap, so it must exist before the stored favourites are loaded.
        // The fragment is given the same map, and fills it when they are.
        if (favExhibitors == null) {
            favExhibitors = new HashMap<>();
            exhibitorsFragment.makeFavourite(favExhibitors);
        }
        // A null list becomes an empty one, so getItemCount and the filter need no null checks.
        allExhibitors = exhibitors == null ? new ArrayList<>() : exhibitors;
        shownExhibitors = filterList(allExhibitors, query);
    }

    private static List<Exhibitor> filterList(List<Exhibitor> exhibitors, String query) {
        if (TextUtils.isEmpty(query)) {
            // Returns the same list, not a copy, so with no query the shown rows are the
            // fragment's list itself.
            return exhibitors;
        }
        // Example: query "Acme" becomes "acme" and matches "The ACME Group"; an exhibitor with a
        // null name never matches.
        String q = query.toLowerCase(Locale.getDefault());
        List<Exhibitor> result = new ArrayList<>();
        for (Exhibitor exhibitor : exhibitors) {
            if (contains(exhibitor.getExhibitorName(), q)) {
                result.add(exhibitor);
            }
        }
        return result;
    }

    private static boolean contains(String text, String lowerQuery) {
        return text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a worker thread while the fragment may sort the list on the main
                // thread, so only the query is passed on; the list is filtered in publishResults.
                FilterResults results = new FilterResults();
                // Trimming means "  acme " searches for "acme", and a null or blank constraint
                // becomes an empty query that shows every row.
                results.values = constraint == null ? "" : constraint.toString().trim();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so reading allExhibitors here sees the latest list set
                // by the fragment.
                query = (String) results.values;
                shownExhibitors = filterList(allExhibitors, query);
                notifyDataSetChanged();
            }
        };
    }
}
