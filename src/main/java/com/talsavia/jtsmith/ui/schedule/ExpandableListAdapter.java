/*
 * Feeds an ExpandableListView with schedule sessions grouped under string headers, and lets each
 * session row toggle a favourite flag. A group position indexes the title list, and each title
 * keys the map of its sessions, so the two must describe the same groups. The favourite map is
 * shared with the caller. A checkbox change writes into it, passes the whole map to the
 * DoFavourite callback and saves the new flag to the Room database on a background thread. The
 * setNewItems overloads swap the data and ask the list to redraw.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.db.ScheduleEntity;
import com.talsavia.jtsmith.data.models.Schedule;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private List<String> expandableListTitle;
    private HashMap<String, List<Schedule>> expandableListDetail;
    /**
     * Receives the whole favourites map after every checkbox change, not just the changed entry.
     */
    DoFavourite doFavourite;
    /**
     * Maps event id to favourite flag; a missing id, or a null map, shows the row unchecked.
     */
    HashMap<String, Boolean> favSchedules;
    RoomDB roomDB;

    public interface DoFavourite {
        void makeFavourite(HashMap<String, Boolean> favSchedules);
    }

    public ExpandableListAdapter(DoFavourite doFavourite, RoomDB roomDB, List<String> expandableListTitle, HashMap<String,
            List<Schedule>> expandableListDetail, HashMap<String, Boolean> favSchedules) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.favSchedules = favSchedules;
        this.doFavourite = doFavourite;
        this.roomDB = roomDB;
    }

    /**
     * Keeps the current favourites map; the three-argument form replaces that too.
     */
    public void setNewItems(List<String> expandableListTitle, HashMap<String, List<Schedule>> expandableListDetail) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        notifyDataSetChanged();
    }


    public void setNewItems(List<String> expandableListTitle, HashMap<String, List<Schedule>> expandableListDetail, HashMap<String, Boolean> favSchedules) {
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.favSchedules = favSchedules;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Every title must have a list in the map, because the looked-up list is indexed directly.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are only child positions, so they repeat from group to group; hasStableIds returns
        // false to match.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final Schedule child = (Schedule) getChild(listPosition, expandedListPosition);
        // A fresh row is inflated each time instead of reusing convertView, so no listener from an
        // earlier row is carried over.
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedules, null);
        TextView tvTime = childView.findViewById(R.id.tvTime);
        TextView tvEventDesc = childView.findViewById(R.id.tvEventDesc);
        tvTime.setText(child.getEventOpenTime() + "—" + child.getEventClosingTime());
        tvEventDesc.setText(child.getEventName());
        CheckBox checkBox = childView.findViewById(R.id.checkFavorites);
        checkBox.setButtonDrawable(R.drawable.checkbox_selector);
        // The checked state is set before the listener exists, so filling the row is not treated
        // as a user change and writes nothing.
        checkBox.setChecked(favSchedules != null && favSchedules.containsKey(child.getEventId()) ? favSchedules.get(child.getEventId()) : false);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Order is: update the shared map, tell the caller, then queue the insert on
            // AsyncTask's background executor, since Room refuses queries on the main thread by
            // default.
            favSchedules.put(child.getEventId(), isChecked);
            doFavourite.makeFavourite(favSchedules);
            AsyncTask.execute(() -> {
                roomDB.scheduleDao().insertSchedule(new ScheduleEntity(child.getEventId(), isChecked));
            });

        });
        return childView;
    }


    @Override
    public int getChildrenCount(int listPosition) {
        // Zero when the titles or the map is missing, otherwise the size of that group's list.
        return ((expandableListDetail != null) & (expandableListTitle != null) ? this.expandableListDetail.get(this.expandableListTitle.get(listPosition)).size() : 0);
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle != null ? expandableListTitle.size() : 0;
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // Header rows do reuse convertView, because the icon and text are set again below.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.section_header, null);
        }
        TextView listTitleTextView = convertView.findViewById(R.id.ProductName);
        listTitleTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule, 0, 0, 0);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
