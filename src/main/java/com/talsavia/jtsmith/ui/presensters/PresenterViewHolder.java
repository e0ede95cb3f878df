package com.talsavia.jtsmith.ui.presensters;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.PresenterEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * One presenter row. Tapping the row opens the detail screen, and a check change records the
 * favourite in memory and in Room.
 */
public class PresenterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private FragmentManager fragmentManager;

    public List<Presenter> arPresenter;
    /**
     * This is the map the adapter held when it last bound the holder. If it is null, a new map is
     * created on the first check change and handed back through doFavourite.
     */
    HashMap<String, Boolean> favPresentersMap;
    RoomDB roomDB;

    @BindView(R.id.tvPresenterName)
    TextView tvPresenterName;

    @BindView(R.id.tvPresenterTitle)
    TextView tvPresenterTitle;


    ExpandableListAdapter.DoFavourite doFavourite;


    public PresenterViewHolder(RoomDB roomDB, View itemView, FragmentManager fragmentManager, List<Presenter> arPresenter, HashMap<String, Boolean> favPresenters, ExpandableListAdapter.DoFavourite doFavourite) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        itemView.<CheckBox>findViewById(R.id.checkFavorites).setOnCheckedChangeListener(this);
        this.fragmentManager = fragmentManager;
        this.doFavourite = doFavourite;
        this.roomDB = roomDB;
        this.favPresentersMap = favPresenters;
        this.arPresenter = arPresenter;
    }


    @Override
    public void onClick(View v) {

        // Clicks on the favourite checkbox do not count as row taps. A holder with no adapter
        // position (while the list is being refreshed) has no presenter to open.
        if (v.getId() != R.id.checkFavorites && getAdapterPosition() != RecyclerView.NO_POSITION) {
            Presenter presenter = arPresenter.get(getAdapterPosition());
            // The favourite flag is false when the map is null or the speaker ID is missing from
            // it.
            PresenterDetailFragment detailFragment = PresenterDetailFragment.newInstance(presenter, (favPresentersMap != null && favPresentersMap.containsKey(presenter.getSpeakerId()) ? favPresentersMap.get(presenter.getSpeakerId()) : false));
            fragmentManager.beginTransaction()
                    .replace(R.id.container, detailFragment, "PresenterDetailFragment")
                    .addToBackStack("ExhibitorDetailFragment").commit();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The holder is bound to no item, so the change is ignored.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

        Presenter presenter = arPresenter.get(getAdapterPosition());
        if (favPresentersMap == null)
            favPresentersMap = new HashMap<>();
        favPresentersMap.put(presenter.getSpeakerId(), isChecked);
        doFavourite.makeFavourite(favPresentersMap);
        // The Room write runs off the main thread, because Room rejects main-thread queries by
        // default.
        AsyncTask.execute(
                () ->
                {
                    roomDB.presenterDao().insertPresenter(new PresenterEntity(presenter.getSpeakerId(), isChecked));
                });

    }

    /**
     * Sets the name, job title and favourite box. A null Presenter leaves the previous binding in
     * place.
     */
    public void bind(Presenter presenter, HashMap<String, Boolean> favPresenters) {
        if (presenter != null) {
            favPresentersMap = favPresenters;
            tvPresenterName.setText(presenter.getSpeakerName());
            tvPresenterTitle.setText(presenter.getJobTitle());
            itemView.<CheckBox>findViewById(R.id.checkFavorites).setChecked(favPresenters != null && Boolean.TRUE.equals(favPresenters.get(presenter.getSpeakerId())));
        }

    }

}
