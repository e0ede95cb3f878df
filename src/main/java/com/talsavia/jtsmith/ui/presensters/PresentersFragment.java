/*
 * Lists the presenters of the show chosen in MainActivity, with favourite ticks kept in a local
 * database. onCreate starts the network fetch and opens the database. onCreateView builds the
 * adapter, then starts RefreshFavAsyncTask, which loads the stored favourites into
 * presenterEntityMap and hands the list and map to the adapter. The fetch result goes to the same
 * adapter with whichever map is current. Holders report check changes through makeFavourite, which
 * replaces presenterEntityMap with the holder's map.
 */
package com.talsavia.jtsmith.ui.presensters;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.PresenterEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;
import com.talsavia.jtsmith.util.AppLogger;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.HashMap;
import java.util.List;

public class PresentersFragment extends BaseFragment implements ExpandableListAdapter.DoFavourite {


    @BindView(R.id.presentersList)
    RecyclerView presenterList;

    @BindView(R.id.emptyView)
    TextView emptyView;


    PresentersListAdapter presentersListAdapter;

    /**
     * Null until a fetch succeeds with at least one presenter; an empty or failed response keeps
     * the previous value.
     */
    List<Presenter> presenters;
    /**
     * Maps speaker ID to favourite flag. It is shared by reference with the adapter and holders,
     * and RefreshFavAsyncTask adds to whichever map is here when it finishes.
     */
    HashMap<String, Boolean> presenterEntityMap;
    /**
     * Static, so every instance shares the database handle last set in onCreate.
     */
    static RoomDB mDb;

    View view;

    private void getPresenters() {
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        // showID is read from the hosting activity through a cast, so the fragment must be hosted
        // by MainActivity or the cast throws.
        mAPIIneractor.getPresenters(getActivity(), ((MainActivity) getActivity()).showID, new ApiCallbacks<BaseResponse<Presenter>>() {
            @Override
            public void onSuccess(BaseResponse<Presenter> response) {
                hideProgressDialog(progressDialog);
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    presenters = response.getData();
                    // The current presenterEntityMap goes with the list, so favourites already
                    // loaded survive the redraw.
                    presentersListAdapter.setPresenters(presenters, presenterEntityMap);
                    showHideEmptyView();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);
            }
        });

    }

    public static PresentersFragment newInstance() {
        PresentersFragment fragment = new PresentersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // The request starts before the view exists. Its callback uses presentersListAdapter and
        // emptyView, which are set only in onCreateView.
        getPresenters();
        mDb = RoomDB.getDatabase(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_presenters, container, false);
        ButterKnife.bind(this, view);

        initViews(view);
        AppLogger.init();
        new RefreshFavAsyncTask().execute();

        return view;
    }


    private void initViews(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        presenterList.setLayoutManager(linearLayoutManager);

        // If the fetch has not yet succeeded, presenters is null here: the empty view shows and
        // the adapter starts with that null list.
        showHideEmptyView();
        presentersListAdapter = new PresentersListAdapter(presenters, getActivity().getSupportFragmentManager(), this, presenterEntityMap);
        presenterList.setAdapter(presentersListAdapter);
        presentersListAdapter.notifyDataSetChanged();
        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().onBackPressed();

            }
        });
    }

    public void showHideEmptyView() {
        if (presenters == null || presenters.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            presenterList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            presenterList.setVisibility(View.VISIBLE);

        }

    }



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

    @Override
    public void makeFavourite(HashMap<String, Boolean> favPresenters) {
        // Keeps the map the holder changed, so later setPresenters calls from this fragment pass
        // those ticks on.
        presenterEntityMap = favPresenters;
    }

    private class RefreshFavAsyncTask extends AsyncTask<Void, Void, List<PresenterEntity>> {

        public RefreshFavAsyncTask() {
        }

        @Override
        protected List<PresenterEntity> doInBackground(Void... voids) {
            // Runs off the main thread and returns only the entities stored with the favourite
            // flag true.
            return mDb.presenterDao().getFavPresenter(true);
        }

        @Override
        protected void onPostExecute(List<PresenterEntity> entities) {
            if (presenterEntityMap == null)
                presenterEntityMap = new HashMap<>();
            for (PresenterEntity entity : entities) {

                presenterEntityMap.put(entity.getPresenterId(), entity.isFav());
                Log.d("DB FAV", "" + entity.getPresenterId() + "--" + entity.isFav());

            }
            // presentersListAdapter is set in initViews before this task starts. presenters may
            // still be null here, which the adapter counts as zero rows.
            presentersListAdapter.setPresenters(presenters, presenterEntityMap);


        }
    }
}
