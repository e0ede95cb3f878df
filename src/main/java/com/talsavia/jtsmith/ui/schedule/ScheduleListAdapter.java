/*
 * Feeds a RecyclerView from one flat list of Schedule items: entries marked as headers become
 * empty section rows and the rest become schedule rows. addScheduleList swaps the list and redraws
 * every row, and each bind gives the row holder the current list.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.Schedule;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    /**
     * View types: 0 for section headers and 1 for schedule rows; onCreateViewHolder picks the
     * layout from them.
     */
    private static final int DATA = HEADER+1;

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The type follows each item's isHeader flag; the position must lie within the list.
        if( (arScheduleList.get(position)).isHeader() )
            return HEADER;
        else
            return DATA;
    }

    public List<Schedule> arScheduleList;
    FragmentManager fragmentManager;
    ScheduleFragment scheduleFragment;

    public ScheduleListAdapter(List<Schedule> scheduleList, FragmentManager fragmentManager, ScheduleFragment scheduleFragment) {
        super();
        this.arScheduleList = scheduleList;
        this.fragmentManager = fragmentManager;
        this.scheduleFragment = scheduleFragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        if(i==HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_header, viewGroup, false);
            return new SectionHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedules, viewGroup, false);
            // Row holders read the adapter's current list, handed over again on each bind, by
            // adapter position. isFav is always false here.
            return new ScheduleViewHolder(view, false, fragmentManager, arScheduleList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        // section headers have nothing to bind
        if(getItemViewType(i) != HEADER) {
            ((ScheduleViewHolder) viewHolder).schedules = arScheduleList;
            ((ScheduleViewHolder) viewHolder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // With no list yet, no rows are shown until addScheduleList supplies one.
        if(arScheduleList == null) return 0;
        return arScheduleList.size();
    }

    public void addScheduleList(List<Schedule> data) {
        // The list is kept by reference and every row is redrawn.
        this.arScheduleList = data;
        notifyDataSetChanged();
    }
}
