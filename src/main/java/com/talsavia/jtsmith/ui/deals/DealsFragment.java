package com.talsavia.jtsmith.ui.deals;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.DealsEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.AppLogger;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the deals for the show picked in MainActivity. A spinner sorts them, and favourite flags
 * are kept in dealsEntityMap.
 */
public class DealsFragment extends BaseFragment implements DealsViewHolder.DoFavourite {

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.presentersList)
    RecyclerView presenterList;

    @BindView(R.id.spnSort)
    Spinner spnSort;

    ArrayAdapter<String> dateAdapter;

    @BindView(R.id.emptyView)
    TextView emptyView;

    DealsListAdapter cartListAdapter;
    View view;
    /**
     * Each key is a deal ID turned into a string with "" + id, and each value is that deal's
     * favourite flag. The adapter and its view holders can hold this same map object. It starts
     * empty, so rows bound before the stored favourites are read have a map to read and write.
     */
    HashMap<String, Boolean> dealsEntityMap = new HashMap<>();
    List<Deals> presenters;
    static RoomDB mDb;


    /**
     * Fetches the deals for the current show ID. The adapter only gets a new list when the
     * response holds at least one deal, so an empty or failed response keeps the previous list.
     * The loader is hidden either way.
     */
    private void getPresenters() {
        ProgressDialog dialog = showLoader(getContext(), getString(R.string.loading));
        // The host activity must be a MainActivity, since showID is read through this cast.
        mAPIIneractor.getDeals(getActivity(), ((MainActivity) getActivity()).showID, new ApiCallbacks<BaseResponse<Deals>>() {
            @Override
            public void onSuccess(BaseResponse<Deals> baseResponse) {
                hideProgressDialog(dialog);
                if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                    presenters = baseResponse.getData();
                    cartListAdapter.setPresenters(presenters);
                    showHideEmptyView();
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog(dialog);
            }
        });

    }

    public static DealsFragment newInstance() {
        DealsFragment fragment = new DealsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The request starts here, before onCreateView builds cartListAdapter, which onSuccess
        // uses.
        getPresenters();
        mDb = RoomDB.getDatabase(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_deals, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(R.string.deals);
        initViews(view);
        AppLogger.init();
        // Loads the stored favourites so the checkboxes show their state. It runs after initViews
        // because onPostExecute uses cartListAdapter.
        new RefreshDealsAsyncTask().execute();
        return view;
    }


    private void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        presenterList.setLayoutManager(layoutManager);

        // presenters is usually still null at this point, so the empty view shows until deals
        // arrive.
        showHideEmptyView();

        cartListAdapter = new DealsListAdapter(presenters,
                getActivity().getSupportFragmentManager(),
                this, dealsEntityMap, mDb);
        presenterList.setAdapter(cartListAdapter);
        cartListAdapter.notifyDataSetChanged();

        final View imgBack = view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().onBackPressed();
            }
        });

        // Spinner positions map to the cases in doSorting: 0 sorts by title, 1 by booth, and 2
        // shows favourites only. array_deals_sort_options must keep that order.
        dateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_deals_sort_options));
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSort.setAdapter(dateAdapter);

        spnSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                doSorting(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sorts presenters in place and hands the same list to the adapter. It does nothing while
     * presenters is null.
     */
    void doSorting(int position) {
        if (presenters == null)
            return;

        switch (position) {
            case 0:
                Collections.sort(presenters, (lhs, rhs) -> lhs.getDealTitle().compareTo(rhs.getDealTitle()));
                cartListAdapter.setNewItems(presenters, dealsEntityMap);
                break;
            case 1:
                Collections.sort(presenters, (lhs, rhs) -> boothNumber(lhs).compareTo(boothNumber(rhs)));
                cartListAdapter.setNewItems(presenters, dealsEntityMap);
                break;
            case 2:
                // Filters on a background read. presenters stays whole, so choosing a sort again
                // shows every deal.
                new FavAsyncTask().execute();

                break;
        }
        // For position 2 this runs before the filter finishes, and it checks presenters rather
        // than the filtered list.
        showHideEmptyView();
    }

    /**
     * The booth as a number. A booth with letters, or an empty or missing one, sorts after the
     * numbered booths.
     */
    private static Integer boothNumber(Deals deal) {
        try {
            return Integer.valueOf(deal.getBooth());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Rebuilds dealsEntityMap from the stored rows and shows only the deals flagged true. The map
     * is cleared rather than replaced, so holders sharing it see the new flags.
     */
    void filterFavourite(List<DealsEntity> dealsEntities) {
        List<Deals> tempList = new ArrayList<>();

        if (dealsEntityMap == null)
            dealsEntityMap = new HashMap<>();
        else
            dealsEntityMap.clear();

        for (DealsEntity entity : dealsEntities) {
            dealsEntityMap.put("" + entity.getDealID(), entity.isFav());
        }

        // With no deals loaded, the map is left empty and the adapter is not updated.
        if (presenters == null) {
            dealsEntityMap.clear();
            return;
        } else {
            for (Deals deals : presenters) {
                if (dealsEntityMap.containsKey("" + deals.getDealId()) && dealsEntityMap.get("" + deals.getDealId()))
                    tempList.add(deals);
            }
        }

        cartListAdapter.setNewItems(tempList, dealsEntityMap);
    }

    /**
     * A view holder calls this after a checkbox toggle. Adopting its map means later sorts pass
     * the updated flags.
     */
    @Override
    public void makeFavourite(HashMap<String, Boolean> dealsEntityMap) {
        this.dealsEntityMap = dealsEntityMap;
    }

    /**
     * Visibility follows presenters, not the list the adapter is showing at the time.
     */
    public void showHideEmptyView() {
        if (presenters == null || presenters.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            presenterList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            presenterList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action bar is hidden while this fragment is resumed and shown again in onStop. The host
     * must be an AppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();

    }

    /**
     * Reads the rows flagged favourite, puts the flags into a new map, and rebinds the full list.
     */
    private class RefreshDealsAsyncTask extends AsyncTask<Void, Void, List<DealsEntity>> {

        public RefreshDealsAsyncTask() {
        }

        @Override
        protected List<DealsEntity> doInBackground(Void... params) {
            return mDb.dealsDao().getFavDeals(true);
        }

        @Override
        protected void onPostExecute(List<DealsEntity> scheduleEntities) {
            dealsEntityMap = new HashMap<>();
            for (DealsEntity entity : scheduleEntities) {
                dealsEntityMap.put("" + entity.getDealID(), entity.isFav());
            }
            cartListAdapter.setNewItems(presenters, dealsEntityMap);
        }
    }

    /**
     * Reads the favourite rows off the main thread, then applies the favourites-only filter.
     */
    private class FavAsyncTask extends AsyncTask<Void, Void, List<DealsEntity>> {

        public FavAsyncTask() {
        }

        @Override
        protected List<DealsEntity> doInBackground(Void... params) {
            return mDb.dealsDao().getFavDeals(true);
        }

        @Override
        protected void onPostExecute(List<DealsEntity> scheduleEntities) {
            filterFavourite(scheduleEntities);
            showHideEmptyView();
        }
    }


}
