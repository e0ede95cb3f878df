package com.talsavia.jtsmith.ui.schedule;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.Schedule;

import java.util.List;

/**
 * One schedule row, showing "open - closing" time and the event name.
 */
public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.checkFavorites)
    CheckBox cbFavorites;

    @BindView(R.id.tvEventDesc)
    TextView tvEventDesc;

    @BindView(R.id.tvTime)
    TextView tvTime;

    List<Schedule> schedules;

    boolean isFav;

    public ScheduleViewHolder(@NonNull View itemView, boolean isFav, FragmentManager fragmentManager, List<Schedule> schedules) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.schedules = schedules;
        this.isFav = isFav;
    }

    public void bind() {
        // Indexes by adapter position into the list the adapter set before this call, so that list
        // must match what the adapter shows. A null entry leaves the previous texts.
        final Schedule schedule = schedules.get(getAdapterPosition());

        if (schedule != null) {
            // For example, open "10:00" and closing "12:00" display as "10:00 - 12:00".
            tvTime.setText(schedule.getEventOpenTime() + " - " + schedule.getEventClosingTime());
            tvEventDesc.setText(schedule.getEventName());
        }
    }
}
