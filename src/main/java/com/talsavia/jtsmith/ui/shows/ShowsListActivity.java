/*
 * Lists the client's shows and sends a tap to the right next screen. onCreate wires the
 * RecyclerView to a ShowsAdapter and starts loadShows, whose reply fills the adapter and decides
 * whether emptyView says there are no shows or that loading failed. Each ShowViewHolder keeps the
 * Show it last bound, so a tap calls openShow with that show, which checks the stored per-show
 * login flag to choose MainActivity or LoginOptionActivity.
 */
package com.talsavia.jtsmith.ui.shows;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.BuildConfig;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseActivity;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.login.LoginOptionActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the shows of client BuildConfig.ClientId (Shows/GetShows). Picking a show
 * opens its login screen, or the home screen at once when that show is already logged in.
 */
public class ShowsListActivity extends BaseActivity {

    public APIInteractor mAPIIneractor = new APIInteractor();
    private TextView emptyView;
    private ShowsAdapter showsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shows_list);
        setTitle(R.string.select_show);

        emptyView = findViewById(R.id.emptyView);

        RecyclerView showList = findViewById(R.id.showList);
        showList.setLayoutManager(new LinearLayoutManager(this));
        showList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        showsAdapter = new ShowsAdapter();
        // The adapter is attached before loading starts, so the list stays empty until the reply
        // arrives.
        showList.setAdapter(showsAdapter);

        loadShows();
    }

    private void loadShows() {
        mAPIIneractor.getShowsList(this, BuildConfig.ClientId, new ApiCallbacks<BaseResponse<Show>>() {
            @Override
            public void onSuccess(BaseResponse<Show> data) {
                // A null response and a null data list both reach setShows as null, which leaves
                // the list empty.
                List<Show> shows = data != null ? data.getData() : null;
                showsAdapter.setShows(shows);
                // The text is set again on every reply, so it replaces the error text of an
                // earlier failure; the view shows only when the list ended up empty.
                emptyView.setText(R.string.no_shows);
                emptyView.setVisibility(showsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                Log.e("ShowsList", "Loading the shows failed: " + t.getMessage());
                // A failure leaves the adapter's rows as they were and always shows the error
                // text.
                emptyView.setText(R.string.shows_error);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A show already logged in (KEY_IS_LOGGED_IN + id, set by the login screens) becomes the
     * current show and opens MainActivity with its id and report URL, as the login screens start
     * it; any other show opens LoginOptionActivity for its id.
     */
    void openShow(Show show) {
        // A show without an id can't be keyed in the preferences or passed on, so the tap does
        // nothing.
        if (show.getShowId() == null) {
            return;
        }
        int showID = show.getShowId();
        Intent intent;
        if (SharedPreferenceHelper.getSharedPreferenceBoolean(this, SharedPreferenceHelper.KEY_IS_LOGGED_IN + showID, false)) {
            // The home grid reads the features of the saved current show.
            SharedPreferenceHelper.setSharedPreferenceInt(this, Show.KEY_SHOW_ID, showID);
            intent = new Intent(this, MainActivity.class);
            // The id travels as a string in EXTRA_TEXT, e.g. show 11 as "11".
            intent.putExtra(Intent.EXTRA_TEXT, "" + showID);
            // An empty string is passed when no URL was stored for this show.
            intent.putExtra("KeySHowUrl", SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.KEY_SHOW_URL + showID, ""));
        } else {
            intent = new Intent(this, LoginOptionActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, "" + showID);
        }
        startActivity(intent);
    }

    private class ShowsAdapter extends RecyclerView.Adapter<ShowViewHolder> {
        /**
         * Owned by the adapter: setShows copies into it, so later changes to the caller's list
         * don't reach the rows.
         */
        private final List<Show> shows = new ArrayList<>();

        void setShows(List<Show> newShows) {
            shows.clear();
            if (newShows != null) {
                shows.addAll(newShows);
            }
            // The whole list is redrawn on every load.
            notifyDataSetChanged();
        }

        @Override
        public ShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show, parent, false);
            return new ShowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShowViewHolder holder, int position) {
            holder.bind(shows.get(position));
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }
    }

    private class ShowViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvShowName, tvShowDates, tvShowLocation;
        private final ImageView imgShowIcon;
        /**
         * Updated on every bind because a recycled holder shows another show; the click listener
         * reads it, so a tap opens the row's current show.
         */
        private Show show;

        ShowViewHolder(View view) {
            super(view);
            tvShowName = view.findViewById(R.id.tvShowName);
            tvShowDates = view.findViewById(R.id.tvShowDates);
            tvShowLocation = view.findViewById(R.id.tvShowLocation);
            imgShowIcon = view.findViewById(R.id.imgShowIcon);
            view.setOnClickListener(v -> {
                if (show != null) {
                    openShow(show);
                }
            });
        }

        void bind(Show show) {
            this.show = show;
            tvShowName.setText(show.getShowName());
            // With both dates the show_dates text is used; with only a start date that date alone
            // is shown; with no start date the line is empty.
            if (!TextUtils.isEmpty(show.getStartDate()) && !TextUtils.isEmpty(show.getEndDate())) {
                tvShowDates.setText(getString(R.string.show_dates, show.getStartDate(), show.getEndDate()));
            } else {
                tvShowDates.setText(TextUtils.isEmpty(show.getStartDate()) ? "" : show.getStartDate());
            }
            // Hidden when the text above came out empty, so the row leaves no gap.
            tvShowDates.setVisibility(TextUtils.isEmpty(tvShowDates.getText()) ? View.GONE : View.VISIBLE);
            tvShowLocation.setText(show.getShowLocation());
            // A missing location hides its line the same way.
            tvShowLocation.setVisibility(TextUtils.isEmpty(show.getShowLocation()) ? View.GONE : View.VISIBLE);
            // The load is tied to the activity's lifecycle, and a new load into a recycled
            // ImageView replaces the previous row's request.
            Glide.with(ShowsListActivity.this).load(show.getShowIcon()).into(imgShowIcon);
        }
    }
}
