/*
 * Shows one show's schedule as an expandable list grouped by event open date, with a spinner that
 * narrows it to a single date or to favourites. onCreate starts the network fetch for the
 * activity's showID and opens the Room database. onCreateView binds the views, builds the adapter
 * and starts a background read of favourite rows. The fetch callback groups and sorts the
 * schedules, hands them to the adapter and rebuilds the spinner entries. The favourite read fills
 * scheduleEntityMap, which the adapter and the detail screen both use, and passes whatever titles
 * and groups exist at that moment.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.db.ScheduleEntity;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.data.models.ScheduleRequest;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ScheduleFragment extends BaseFragment implements ExpandableListAdapter.DoFavourite {

    /**
     * The bundle carries nothing; the show to load is read from MainActivity.showID in onCreate.
     */
    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    View rootView;
    /**
     * Maps each event open date string to the schedules opening that day, in the order the service
     * sent them; null until the first non-empty fetch result.
     */
    HashMap<String, List<Schedule>> expandableListDetail;
    /**
     * Date headers in calendar order; spinner positions 0 to size-1 index into this list, and
     * position size is the favourites entry.
     */
    List<String> expandableListTitle;
    public APIInteractor mAPIIneractor = new APIInteractor();
    ExpandableListAdapter expandableListAdapter;
    /**
     * Event ID to favourite flag, rebuilt from the database by RefreshFavAsyncTask and replaced by
     * the adapter through makeFavourite; an ID that is absent counts as not favourite.
     */
    HashMap<String, Boolean> scheduleEntityMap = new HashMap<>();
    /**
     * Static, so every instance shares one reference; it is set in onCreate before onCreateView
     * hands it to the adapter and the tasks query it.
     */
    static RoomDB mDb;
    ArrayAdapter<String> dateAdapter;
    /**
     * Holds the most recent favourite rows passed to filterFavourite.
     */
    List<ScheduleEntity> scheduleEntities;

    @BindView(R.id.product_list)
    ExpandableListView scheduleList;

    @BindView(R.id.spnDate)
    Spinner spnrDate;


    @BindView(R.id.emptyView)
    TextView emptyView;

    ProgressDialog progressDialog;
    /**
     * Backing list for the date spinner: every date header followed by one favourites label.
     */
    ArrayList<String> spinnerTitle;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; the request starts before any view
        // exists, which is why the success callback checks getView.
        fetchSchedules(new ScheduleRequest(((MainActivity) getActivity()).showID));

        // Must be set before onCreateView, which passes mDb to the adapter and starts a task that
        // queries it.
        mDb = RoomDB.getDatabase(getContext());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_schedules, container, false);
        // Binding has to come first because initViews uses the bound list and spinner.
        unbinder = ButterKnife.bind(this,rootView);
        initViews(rootView);


        // Reads the favourite rows off the main thread; onPostExecute rebuilds scheduleEntityMap
        // and refreshes the adapter.
        new RefreshFavAsyncTask().execute();
        return rootView;
    }

    /**
     * Replaces both the detail map and the title list with new ones; a null list leaves the
     * previous grouping in place. Example: schedules opening Mon, Mon, Fri give two groups, Mon
     * holding two entries in input order and Fri one.
     */
    private void groupSchedulesByDate(List<Schedule> data) {
        if (data != null) {
            expandableListDetail = new HashMap<String, List<Schedule>>();
            expandableListTitle = new ArrayList<>();

            for (Schedule schedule : data) {
                String eventDate = schedule.getEventOpenDate();

                if (!expandableListDetail.containsKey(eventDate)) {
                    List<Schedule> schedulesList = new ArrayList<>();
                    schedulesList.add(schedule);
                    expandableListDetail.put(eventDate, schedulesList);
                } else {
                    expandableListDetail.get(eventDate).add(schedule);
                }
            }
            // A HashMap key set has no defined order, so the titles are sorted next.
            expandableListTitle.addAll(expandableListDetail.keySet());

            // Headers are the raw eventOpenDate strings, so they are parsed as "EEEE, MMM dd,
            // yyyy" and compared as dates. Plain string order would put any Friday before any
            // Monday, whatever the actual day. Day and month names parse in the device's default
            // locale, as DateUtil formats them; a header that does not parse (a service date in
            // another form) is ordered as a string.
            Collections.sort(expandableListTitle, new Comparator<String>() {

                public int compare(String a, String b) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy");

                    Date firstDate = null, secondDate = null;
                    try {

                        firstDate = simpleDateFormat.parse(a);

                        secondDate = simpleDateFormat.parse(b);

                    } catch (ParseException e) {
                        e.printStackTrace();
                        return a.compareTo(b);
                    }

                    return firstDate.compareTo(secondDate);
                }
            });
        }
    }

    /**
     * Wires the back button, the list adapter, the date spinner and the click listeners onto the
     * bound views.
     */
    private void initViews(View view) {
        view.findViewById(R.id.imgBack).setOnClickListener(view1 -> {
            // The keyboard is hidden before going back so it does not stay open over the screen
            // returned to.
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });

        // Title list and detail map may still be null, and the favourite map still empty, at
        // this point. Later data reaches the adapter through setNewItems.
        expandableListAdapter = new ExpandableListAdapter(this, mDb, expandableListTitle,
                expandableListDetail, scheduleEntityMap);
        scheduleList.setAdapter(expandableListAdapter);

        spinnerTitle = new ArrayList<>();

        // The spinner gets an adapter here only when titles already exist; otherwise the fetch
        // callback creates dateAdapter.
        if (expandableListTitle != null) {
            spinnerTitle.addAll(expandableListTitle);
            spinnerTitle.add(getString(R.string.view_fav));

            dateAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, spinnerTitle);
            dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnrDate.setAdapter(dateAdapter);
        }

        scheduleList.setOnChildClickListener((expandableListView, view12, i, i1, l) -> {
            // Group index i and child index i1 refer to what the adapter currently shows, which
            // may be a one-date or favourites subset.
            Schedule schedule = (Schedule) expandableListAdapter.getChild(i, i1);
            // The detail screen gets false when the event ID has no entry in the favourite map.
            ScheduleDetailFragment newFragment = ScheduleDetailFragment.newInstance(schedule, scheduleEntityMap.containsKey(schedule.getEventId()) ?
                    scheduleEntityMap.get(schedule.getEventId()) : false);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Adding the transaction to the back stack lets back return here, where onCreateView
            // runs again and rebinds the views.
            transaction.replace(R.id.container, newFragment, "ScheduleDetailFragment");
            transaction.addToBackStack("ScheduleDetailFragment").commit();
            return false;
        });

        spnrDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(expandableListTitle == null) return;
                // the last spinner entry is the favourites filter
                if (position == expandableListTitle.size()) {
                    // Favourite rows are read on a background thread; FavAsyncTask then filters
                    // the groups.
                    new FavAsyncTask().execute();
                } else {
                    // Example: with titles [Mon, Fri], position 1 shows only the Fri group and
                    // position 2 shows favourites.
                    String title = expandableListTitle.get(position);
                    List<String> headerList = new ArrayList<>();
                    headerList.add(title);

                    HashMap<String, List<Schedule>> resultHashMap = new HashMap<>();
                    resultHashMap.put(title, expandableListDetail.get(title));

                    expandableListAdapter.setNewItems(headerList, resultHashMap);
                    for (int i = 0; i < headerList.size(); i++) {
                        scheduleList.expandGroup(i);  // groupList is data set being fed to the adapter
                    }
                    // Checked against the full title list, so the empty text appears only when
                    // there are no dates at all.
                    showHideEmptyView(expandableListTitle);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Keeps only schedules whose event ID matches a row that has isFav true, under the same date
     * headers; dates with no such schedule are dropped. Example: Mon holds events A and B and the
     * rows name B, giving {Mon: [B]}.
     */
    void filterFavourite(List<ScheduleEntity> schedules) {
        scheduleEntities = schedules;

        // Before the first fetch there is nothing to filter, though the rows are still stored.
        if (expandableListDetail == null) return;

        HashMap<String, List<Schedule>> favMap = new HashMap<>();

        Set<String> keySet = expandableListDetail.keySet();

        for (String key : keySet) {
            List<Schedule> dateSchedules = expandableListDetail.get(key);

            for (Schedule schedule : dateSchedules) {
                for (ScheduleEntity scheduleEntity : scheduleEntities) {
                    if (schedule.getEventId().equals(scheduleEntity.getEventID()) && scheduleEntity.isFav()) {
                        if (!favMap.containsKey(key)) {
                            List<Schedule> favSchedules = new ArrayList<>();
                            favSchedules.add(schedule);
                            favMap.put(key, favSchedules);
                        } else {
                            favMap.get(key).add(schedule);
                        }
                    }
                }
            }
        }
        List<String> headerList = new ArrayList<>(favMap.keySet());
        expandableListAdapter.setNewItems(headerList, favMap);

        // Every group is expanded so the favourites show without tapping a header.
        for (int i = 0; i < headerList.size(); i++) {
            scheduleList.expandGroup(i);  // groupList is data set being fed to the adapter
        }
    }

    /**
     * A null or empty list shows the empty text and hides the list; anything else does the
     * reverse.
     */
    public void showHideEmptyView(List<String> list) {
        if (list == null || list.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            scheduleList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scheduleList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Hides the activity's action bar while this screen is shown; onStop shows it again.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * On success with at least one item, regroups, refreshes the adapter, expands every group and
     * rebuilds the spinner; an empty or null reply shows the empty text; an error only hides the
     * loader and leaves the list as it was.
     */
    private void fetchSchedules(ScheduleRequest eventsRequest) {

        // Kept in a field so both callbacks can dismiss it.
        progressDialog = showLoader(getActivity(), getString(R.string.loading));

        mAPIIneractor.fetchSchedules(getActivity(), eventsRequest, new ApiCallbacks<BaseResponse<Schedule>>() {

            @Override
            public void onSuccess(BaseResponse<Schedule> data) {
                // Dismissed first on every path, even when the view is gone.
                hideProgressDialog(progressDialog);
                // A reply after the view is gone (back or rotation) has no list to fill.
                if (getView() == null) return;
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    ScheduleFragment.this.groupSchedulesByDate(data.getData());
                    expandableListAdapter.setNewItems(expandableListTitle, expandableListDetail,
                            scheduleEntityMap);
                    for (int i = 0; i < expandableListTitle.size(); i++) {
                        scheduleList.expandGroup(i);  // groupList is data set being fed to the adapter
                    }

                    if(spinnerTitle == null) {
                        spinnerTitle = new ArrayList<>();
                    }else {
                        spinnerTitle.clear();
                    }

                    spinnerTitle.addAll(expandableListTitle);
                    spinnerTitle.add(getString(R.string.view_fav));

                    if(dateAdapter == null) {
                        dateAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, spinnerTitle);
                        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnrDate.setAdapter(dateAdapter);
                    }else {
                        dateAdapter.clear();
                        dateAdapter.addAll(spinnerTitle);
                        dateAdapter.notifyDataSetInvalidated();
                        dateAdapter.setNotifyOnChange(true);
                        dateAdapter.notifyDataSetChanged();
                    }
                    showHideEmptyView(expandableListTitle);
                } else {
                    showHideEmptyView(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog(progressDialog);
            }
        });

    }

    @Override
    public void makeFavourite(HashMap<String, Boolean> stringBooleanHashMap) {
        scheduleEntityMap = stringBooleanHashMap;
    }

    /**
     * Reads favourite rows off the main thread, then filters the shown groups to them.
     */
    private class FavAsyncTask extends AsyncTask<Void, Void, List<ScheduleEntity>> {

        @Override
        protected List<ScheduleEntity> doInBackground(final Void... params) {
            return mDb.scheduleDao().getFavSchedule(true);
        }

        @Override
        protected void onPostExecute(List<ScheduleEntity> result) {
            filterFavourite(result);
            // With at least one favourite row the list is shown, otherwise the empty text.
            if (result != null && result.size() >= 1) {
                showHideEmptyView(expandableListTitle);
            } else {
                showHideEmptyView(null);
            }
        }
    }

    /**
     * Rebuilds the favourite map from the database and hands it to the adapter together with the
     * current titles and groups, which are still null if the fetch has not returned.
     */
    private class RefreshFavAsyncTask extends AsyncTask<Void, Void, List<ScheduleEntity>> {

        @Override
        protected List<ScheduleEntity> doInBackground(final Void... params) {
            return mDb.scheduleDao().getFavSchedule(true);
        }

        @Override
        protected void onPostExecute(List<ScheduleEntity> result) {
            scheduleEntityMap = new HashMap<>();

            //fill favourite schedules.
            for (ScheduleEntity scheduleEntity : result) {
                // If two rows share an event ID, the later one decides the flag.
                scheduleEntityMap.put(scheduleEntity.getEventID(), scheduleEntity.isFav());
            }

            expandableListAdapter.setNewItems(expandableListTitle, expandableListDetail,
                    scheduleEntityMap);
        }
    }
}
