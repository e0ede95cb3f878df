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
    RecyclerView dealsList;

    @BindView(R.id.spnSort)
    Spinner spnSort;

    ArrayAdapter<String> sortAdapter;

    @BindView(R.id.emptyView)
    TextView emptyView;

    DealsListAdapter dealsListAdapter;
    View view;
    /**
     * Each key is a deal ID turned into a string with "" + id, and each value is that deal's
     * favourite flag. The adapter and its view holders can hold this same map object. It starts
     * empty, so rows bound before the stored favourites are read have a map to read and write.
     */
    HashMap<String, Boolean> dealsEntityMap = new HashMap<>();
    List<Deals> deals;
    static RoomDB mDb;


    /**
     * Fetches the deals for the current show ID. The adapter only gets a new list when the
     * response holds at least one deal, so an empty or failed response keeps the previous list.
     * The loader is hidden either way.
     */
    private void getDeals() {
        ProgressDialog dialog = showLoader(getContext(), getString(R.string.loading));
        // The host activity must be a MainActivity, since showID is read through this cast.
        mAPIIneractor.getDeals(getActivity(), ((MainActivity) getActivity()).showID, new ApiCallbacks<BaseResponse<Deals>>() {
            @Override
            public void onSuccess(BaseResponse<Deals> baseResponse) {
                hideProgressDialog(dialog);
                if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                    deals = baseResponse.getData();
                    dealsListAdapter.setDeals(deals);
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
        // The request starts here, before onCreateView builds dealsListAdapter, which onSuccess
        // uses.
        getDeals();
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
        // because onPostExecute uses dealsListAdapter.
        new RefreshDealsAsyncTask().execute();
        return view;
    }


    private void initViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        dealsList.setLayoutManager(layoutManager);

        // deals is usually still null at this point, so the empty view shows until deals
        // arrive.
        showHideEmptyView();

        dealsListAdapter = new DealsListAdapter(deals,
                getActivity().getSupportFragmentManager(),
                this, dealsEntityMap, mDb);
        dealsList.setAdapter(dealsListAdapter);
        dealsListAdapter.notifyDataSetChanged();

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
        sortAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_deals_sort_options));
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSort.setAdapter(sortAdapter);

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
     * Sorts deals in place and hands the same list to the adapter. It does nothing while
     * deals is null.
     */
    void doSorting(int position) {
        if (deals == null)
            return;

        switch (position) {
            case 0:
                Collections.sort(deals, (lhs, rhs) -> lhs.getDealTitle().compareTo(rhs.getDealTitle()));
                dealsListAdapter.setNewItems(deals, dealsEntityMap);
                break;
            case 1:
                Collections.sort(deals, (lhs, rhs) -> boothNumber(lhs).compareTo(boothNumber(rhs)));
                dealsListAdapter.setNewItems(deals, dealsEntityMap);
                break;
            case 2:
                // Filters on a background read. deals stays whole, so choosing a sort again
                // shows every deal.
                new FavAsyncTask().execute();

                break;
        }
        // For position 2 this runs before the filter finishes, and it checks deals rather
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
        if (deals == null) {
            dealsEntityMap.clear();
            return;
        } else {
            for (Deals deal : deals) {
                if (dealsEntityMap.containsKey("" + deal.getDealId()) && dealsEntityMap.get("" + deal.getDealId()))
                    tempList.add(deal);
            }
        }

        dealsListAdapter.setNewItems(tempList, dealsEntityMap);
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
     * Visibility follows deals, not the list the adapter is showing at the time.
     */
    public void showHideEmptyView() {
        if (deals == null || deals.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            dealsList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            dealsList.setVisibility(View.VISIBLE);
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
        protected void onPostExecute(List<DealsEntity> dealsEntities) {
            dealsEntityMap = new HashMap<>();
            for (DealsEntity entity : dealsEntities) {
                dealsEntityMap.put("" + entity.getDealID(), entity.isFav());
            }
            dealsListAdapter.setNewItems(deals, dealsEntityMap);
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
        protected void onPostExecute(List<DealsEntity> dealsEntities) {
            filterFavourite(dealsEntities);
            showHideEmptyView();
        }
    }


}
