/*
 * Shows a show's exhibitors with a sort spinner, a category filter spinner and a search box.
 * onCreate starts two network calls, one for the exhibitors and one for the categories, before any
 * view exists. Their replies fill exhibitors and categories and push them into the adapters that
 * initViews creates. Favourite flags live in exhEntityMap, which is rebuilt from Room each time
 * the view is created and when the favourites sort runs, and replaced by any map passed to
 * makeFavourite. Name and booth sorts reorder exhibitors in place, while the filter, sponsor and
 * favourites choices hand the adapter derived lists.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.ExhibitorEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.schedule.ExpandableListAdapter;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ExhibitorsFragment extends BaseFragment implements ExpandableListAdapter.DoFavourite {
    /**
     * Root layout inflated in onCreateView.
     */
    View view;

    @BindView(R.id.exhibitorList)
    RecyclerView exhibitorList;
    @BindView(R.id.spnSort)
    Spinner spnSort;
    @BindView(R.id.spnFilter)
    Spinner spnFilter;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.btnCross)
    ImageView btnCross;
    @BindView(R.id.emptyView)
    TextView emptyView;
    private Unbinder unbinder;

    /**
     * Sponsor subset rebuilt each time doSorting runs with position 2.
     */
    List<Exhibitor> sponsors;
    /**
     * Latest non-empty server list; the name and booth sorts reorder it in place.
     */
    List<Exhibitor> exhibitors;
    /**
     * Null until the category reply arrives; index 0 is the "filter by category" placeholder.
     */
    List<Category> categories;

    FilterAdapter categoryAdapter;
    ExhibitorsListAdapter exhibitorListAdapter;

    /**
     * Exhibitor ID to favourite flag; null until a Room refresh or makeFavourite sets it.
     */
    HashMap<String, Boolean> exhEntityMap;
    /**
     * Set in onCreate and read by both background tasks.
     */
    static RoomDB mDb;



    ArrayAdapter<String> sortAdapter;
    private int showID;
    public static ExhibitorsFragment newInstance() {
        return new ExhibitorsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity; showID has to be read before the two calls below send it.
        showID = ((MainActivity) getActivity()).showID;
        //get all exhibitors on create of the fragment
        getExhibitors("0");
        getExhibitorsCategory();
        mDb = RoomDB.getDatabase(getContext());
        setHasOptionsMenu(true);
    }


    private void getExhibitors(String categoryID) {
        // Hidden in both the success and error callbacks.
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.getExhibitors(
                getActivity(),
                showID
                ,categoryID
                , new ApiCallbacks<BaseResponse<Exhibitor>>() {
                    @Override
                    public void onSuccess(BaseResponse<Exhibitor> data) {
                        hideProgressDialog(progressDialog);
                        Log.d("exhibitor", "data" + data.getData());
                        if (data.getData() != null) {
                            for(Exhibitor exhibitor:data.getData()){
                                Log.d("exhibitor", "name" + exhibitor.getCategory());
                            }
                        }
                        Log.d("exhibitor", "data" + data.getData());
                        // An empty or null response, or one that comes after the views were
                        // unbound, leaves the current list and empty view unchanged.
                        if (getView() != null && data != null && data.getData() != null && data.getData().size() > 0) {
                            // Replaces the list outright; the adapter is given the new list before
                            // it is sorted.
                            exhibitors = data.getData();

                            if (exhibitorListAdapter != null) {
                                exhibitorListAdapter.setExhibitors(exhibitors, exhEntityMap);
                            }
                            // Re-applies the sort spinner's current choice; the category filter is
                            // not re-applied here.
                            doSorting(spnSort.getSelectedItemPosition());
                            exhibitorListAdapter.setCategories(categories);

                            showHideEmptyView(exhibitors);

                        }


                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgressDialog(progressDialog);
                    }
                });
    }
    private void getExhibitorsCategory() {

        mAPIIneractor.getCategories(getActivity(),showID,  new ApiCallbacks<BaseResponse<Category>>() {
            @Override
            public void onSuccess(BaseResponse<Category> data) {
                // Index 0 is always a placeholder with ID "0", followed by the real categories
                // sorted by name. Spinner positions therefore index straight into this list in
                // doSortingByOption and the filter listener. A reply that comes after the fragment
                // was removed is dropped.
                if (isAdded() && data != null && data.getData() != null && data.getData().size() > 0) {
                    // A new list each reply, so a second reply does not duplicate entries.
                    categories=new ArrayList<>();
                    categories.add(new Category("0",getResources().getString(R.string.filter_by_category)));
                    categories.addAll(doCategorySorting(data.getData()));
                    // FilterAdapter takes an array, so the list is copied into one of the same
                    // size.
                    Category[] filters =null;
                    if (categories!= null) {
                       filters = new Category[categories.size()];
                        categories.toArray(filters);
                    }

                    // Swaps the spinner's items; its selected position stays an index into the new
                    // array.
                    categoryAdapter.setData(filters);
                    exhibitorListAdapter.setCategories(categories);

                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }
    /**
     * The order matters: bind the views, build the adapters and listeners, then read the stored
     * favourites.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_exhibitors, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Reads favourites off the main thread and redraws the list with them when done.
        new RefreshFavAsyncTask().execute();
        return view;
    }

  /**
   * Fetches again from the server using the category ID at the given spinner position; option 0
   * sends "0".
   */
  public  void doSortingByOption(int option) {
        getExhibitors(categories.get(option).getExhibitorCategoryID());
    }

    private void initViews(View view) {
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        exhibitorList.setLayoutManager(recyclerLayoutManager);
        // exhibitors, exhEntityMap and categories may still be null here because the network and
        // Room replies come later; they reach the adapter through setExhibitors and setCategories.
        exhibitorListAdapter = new ExhibitorsListAdapter(exhibitors, this,exhEntityMap,categories);
        exhibitorList.setAdapter(exhibitorListAdapter);
        exhibitorListAdapter.notifyDataSetChanged();

        (view.findViewById(R.id.imgBack)).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });

        // doSorting reads positions 0 to 3 of this array as name, booth, sponsors and favourites.
        sortAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_sort_options)); //selected item will look like a spinner set from XML
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSort.setAdapter(sortAdapter);
        spnSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Empties the search box so the new list is not shown through stale search text.
                clearSearch();
                doSorting(i);
                // A name or booth sort keeps the category picked in the filter.
                if (i < 2 && spnFilter.getSelectedItemPosition() > 0) {
                    // Runs the filter listener by hand because doSorting just gave the adapter the
                    // unfiltered list, and reselecting the same spinner item would not fire it.
                    spnFilter.getOnItemSelectedListener().onItemSelected(spnFilter, spnFilter.getSelectedView(), spnFilter.getSelectedItemPosition(), spnFilter.getSelectedItemId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // On a first view the category reply has usually not arrived, so the spinner starts with
        // only the placeholder.
        Category[] filters =null;
        if (categories!= null) {
            filters = new Category[categories.size()];
            categories.toArray(filters);
        }else{
            filters = new Category[1];
            filters[0] =  new Category("0",getResources().getString(R.string.filter_by_category));

        }

        categoryAdapter = new FilterAdapter(getActivity(), android.R.layout.simple_spinner_item, filters); //selected item will look like a spinner set from XML
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilter.setAdapter(categoryAdapter);
        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Nothing can be filtered until the exhibitor reply has filled the list.
                if (exhibitors == null || exhibitors.isEmpty()) {
                    return;
                }
                if(categories==null|| categories.size()<=0){
                    showHideEmptyView(exhibitors);
                    return;
                }
                clearSearch();
                // Position 0 is the placeholder and shows every exhibitor.
                List<Exhibitor> categoryExhibitors = exhibitors;
                if(i>0){
                    categoryExhibitors= new ArrayList<>();
                    for(Exhibitor exhibitor:exhibitors){
                       if(exhibitor.getCategory()!=null){
                           for(String categoryId:exhibitor.getCategory()){
                               if(i==0 && exhibitor.getCategory().size()== categories.size()-1){
                                   categoryExhibitors.add(exhibitor);
                               }else{
                                   // Matches by the ID at spinner position i. With categories
                                   // [placeholder, id 5, id 9], i = 2 keeps exhibitors listing
                                   // "9", and one that lists "9" twice is added twice.
                                   if(categoryId.equals(categories.get(i).getExhibitorCategoryID())){
                                       categoryExhibitors.add(exhibitor);
                                   }
                               }
                           }



                       }
                    }
                    exhibitorListAdapter.setExhibitors(categoryExhibitors, exhEntityMap);
                }else{
                    exhibitorListAdapter.setExhibitors(exhibitors, exhEntityMap);
                }

                // Changing this selection fires the sort listener, which clears the search, runs
                // doSorting(0) and then this filter again.
                if (spnSort.getSelectedItemPosition() == 3) {
                    spnSort.setSelection(0);
                }
                // categoryExhibitors is the full list at position 0 and the matching subset
                // otherwise.
                showHideEmptyView(categoryExhibitors);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvCancel.setOnClickListener(v -> {
            clearSearch();
        });

        btnCross.setOnClickListener(v -> {
            clearSearch();
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change runs the adapter's Filter with the new text.
                exhibitorListAdapter.getFilter().filter(charSequence);
                if (charSequence != null && charSequence.length() > 0) {
                    tvCancel.setTextColor(getResources().getColor(R.color.colorCancel));
                    btnCross.setVisibility(View.VISIBLE);

                } else {
                    tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
                    btnCross.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    /**
     * setText(null) triggers onTextChanged with empty text, which also re-runs the adapter filter.
     */
    private void clearSearch() {
        editSearch.setText(null);
        btnCross.setVisibility(View.GONE);
        tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
    }
    /**
     * Sorts the given list in place by name and returns the same list. String.compareTo is
     * case-sensitive, so "Zoo" sorts before "apple".
     */
    List<Category> doCategorySorting(List<Category> categories){
        if (categories != null) {
            Collections.sort(categories, (name1, name2) -> name1.getExhibitorCategoryName().compareTo(name2.getExhibitorCategoryName()));
        }
        return categories;
    }


    /**
     * Applies sort option position to the list. Positions 0 and 1 reorder exhibitors in place by
     * name or booth, 2 shows only exhibitors whose sponsor value equals "true" ignoring case, and
     * 3 loads favourites from Room in the background.
     */
    void doSorting(int position) {
        if (exhibitors == null) {
            return;
        }
        switch (position) {
            case 0:
                Collections.sort(exhibitors, (name1, name2) -> name1.getExhibitorName().compareTo(name2.getExhibitorName()));
                exhibitorListAdapter.setExhibitors(exhibitors, exhEntityMap);
                break;
            case 1:
                Collections.sort(exhibitors, (name1, name2) -> name1.getBooth().compareTo(name2.getBooth()));
                exhibitorListAdapter.setExhibitors(exhibitors, exhEntityMap);
                break;
            case 2:

                if (exhibitors != null) {
                    sponsors = new ArrayList<>();
                    for (Exhibitor exhibitor : exhibitors) {
                        // Case 2 rebuilds sponsors from the current exhibitors every time it is
                        // chosen.
                        if (exhibitor.getSponsor().equalsIgnoreCase("true")) {
                            sponsors.add(exhibitor);
                        }
                    }
                    Collections.sort(sponsors, (name1, name2) -> name1.getExhibitorName().compareTo(name2.getExhibitorName()));
                }
                exhibitorListAdapter.setExhibitors(sponsors, exhEntityMap);
                break;
            case 3:
                new FavAsyncTask().execute();
                break;
        }
        // For position 3 this runs before FavAsyncTask finishes and checks the full list; the task
        // then sets the empty view again.
        showHideEmptyView(position == 2 ? sponsors : exhibitors);
    }

  /**
   * Switches between the list and the empty message: a null or empty list shows the message.
   */
  public  void showHideEmptyView(List<Exhibitor> exhibitors) {
        if (exhibitors == null || exhibitors.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            exhibitorList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            exhibitorList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The action bar stays hidden while this screen is resumed, and onStop shows it again.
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
        // Releases the ButterKnife bindings; the view fields must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void makeFavourite(HashMap<String, Boolean> favExhibitors) {
        // Keeps the reference itself, so later writes to that map show up here too.
        exhEntityMap = favExhibitors;
    }


    /**
     * Rebuilds exhEntityMap from the given rows, then shows only exhibitors flagged true. For
     * example, rows {A: true} with exhibitors [A, B] show [A]. The map is rebuilt even when
     * exhibitors is still null.
     */
    void filterFavourite(List<ExhibitorEntity> exhibitorEntities) {
        List<Exhibitor> favExhibitor = new ArrayList<>();
        if (exhEntityMap == null) {
            exhEntityMap = new HashMap<>();
        } else {
            exhEntityMap.clear();
        }
        for (ExhibitorEntity exhibitorEntity : exhibitorEntities) {
            exhEntityMap.put(exhibitorEntity.getExhibitorId(), exhibitorEntity.isFav());
        }
        if (exhibitors == null) {
            return;
        }
        for (Exhibitor exhibitor : exhibitors) {
            if (exhEntityMap.containsKey(exhibitor.getExhibitorID()) && exhEntityMap.get(exhibitor.getExhibitorID())) {
                favExhibitor.add(exhibitor);
            }
        }
        exhibitorListAdapter.setExhibitors(favExhibitor, exhEntityMap);
    }

    /**
     * Spinner adapter that keeps its own array so setData can replace the items. getCount and
     * getItem read that array, and both views show the category name in black.
     */
    class FilterAdapter extends ArrayAdapter<Category> {
        private Category[] values;

        public FilterAdapter(Context context, int textViewResourceId,
                             Category[] values) {
            super(context, textViewResourceId, values);
            this.values = values;
        }

        public void setData(Category[] values) {
            this.values = values;
            notifyDataSetChanged();
        }

        public int getCount() {
            if (values != null) {
                return values.length;
            }
            return 0;
        }

        public Category getItem(int position) {
            if (values != null) {
                return values[position];
            }
            return null;
        }

        /**
         * The item ID is the position, so getSelectedItemId equals getSelectedItemPosition.
         */
        public long getItemId(int position) {
            return position;
        }

        // This is for the "passive" state of the spinner
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            // Replaces the text that ArrayAdapter set with the category name.
            label.setText(values[position].getExhibitorCategoryName());
            return label;
        }

        // And here is when the "chooser" is popped up
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getExhibitorCategoryName());
            return label;
        }
    }

    /**
     * Rebuilds exhEntityMap from the stored favourite rows, so one unset on the detail screen shows
     * unchecked on return.
     */
    private class RefreshFavAsyncTask extends AsyncTask<Void, Void, List<ExhibitorEntity>> {

        public RefreshFavAsyncTask() {

        }

        @Override
        protected List<ExhibitorEntity> doInBackground(Void... voids) {
            // Queries the stored rows whose favourite flag is true.
            return mDb.exhibitorDao().getFavExhibitor(true);
        }

        @Override
        protected void onPostExecute(List<ExhibitorEntity> exhibitorEntities) {
            if (exhEntityMap == null) {
                exhEntityMap = new HashMap<>();
            }
            // Cleared rather than replaced, so any holder sharing this map sees the rebuilt
            // entries.
            exhEntityMap.clear();
            for (ExhibitorEntity entity : exhibitorEntities) {
                exhEntityMap.put(entity.getExhibitorId(), entity.isFav());
                Log.d("DB FAV", entity.getExhibitorId() + "--" + entity.isFav());
            }
            // Gives the adapter the full list, whatever sort is selected.
            exhibitorListAdapter.setExhibitors(exhibitors, exhEntityMap);
        }
    }

    /**
     * Backs the favourites sort: it loads the flagged rows, then shows only matching exhibitors.
     */
    private class FavAsyncTask extends AsyncTask<Void, Void, List<ExhibitorEntity>> {

        public FavAsyncTask() {

        }

        @Override
        protected List<ExhibitorEntity> doInBackground(Void... voids) {
            return mDb.exhibitorDao().getFavExhibitor(true);
        }

        @Override
        protected void onPostExecute(List<ExhibitorEntity> exhibitorEntities) {
            filterFavourite(exhibitorEntities);
            // Any stored favourite row shows the list, even when none of them is in the current
            // exhibitors.
            if (exhibitorEntities == null || exhibitorEntities.size() < 1) {
                showHideEmptyView(null);
            } else {
                showHideEmptyView(exhibitors);
            }
        }

    }

}
