/*
 * Shows one show's products as a list that pages as you scroll, with a text search and a category
 * spinner, inside MainActivity. initViews wires the views, fills the spinner with a single
 * placeholder, asks for the real categories and loads the first page through getProducts. Search,
 * cancel, cross and spinner changes reset the paging state and call getProducts, which replaces
 * the list. The scroll listener calls loadNextPage, which appends. Both loaders share isLoading,
 * isLastPage, currentPage and loadGeneration with the scroll listener, and loadGeneration lets
 * only replies to the latest page-1 load change the list.
 */
package com.talsavia.jtsmith.ui.products;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.app.MyApplication;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.data.models.ProductCategory;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductsFragment extends BaseFragment implements PaginationAdapterCallback {
    private static final int PAGE_START = 1;
    /**
     * Fixed page cap: once currentPage equals 100, a successful load sets isLastPage instead of
     * adding the loading footer.
     */
    private static final int TOTAL_PAGES = 100;
    RecyclerView productList;
    List<ProductCategory> categories;
    TextView emptyView;
    LinearLayoutManager llm;
    FilterAdapter categoryAdapter;
    private TextView totalCount;
    FavoritesListAdapter productsListAdapter;
    public Menu optionsMenu;
    /**
     * Holds only the most recent reply's items: getProducts sets it to page 1, and loadNextPage
     * overwrites it with just the page it appended.
     */
    private List<Product> products;
    @BindView(R.id.spnFilter)
    Spinner spnFilter;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.btnCross)
    ImageView btnCross;
    @BindView(R.id.editSearch)
    EditText editSearch;
    /**
     * Last text seen by onTextChanged; it stays null until the first edit, and getProducts sends
     * it as the search term.
     */
    String searchText;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /** Counts page-1 loads; a reply to an older one, or to a page asked for before it, is dropped. */
    private int loadGeneration;

    /**
     * The arguments bundle is empty, so the fragment reads no arguments.
     */
    public static ProductsFragment newInstance() {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asking for the options menu makes onPrepareOptionsMenu run, and that is the only place
        // optionsMenu gets set.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        initViews(view);
        // The bar is hidden here and again in onResume, and onStop shows it again, so it is hidden
        // only while this screen is in use.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().hide();
        }
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
        return view;
    }

    private void initViews(View view) {

        productList = view.findViewById(R.id.product_list);
        emptyView = view.findViewById(R.id.emptyView);
        tvCancel = view.findViewById(R.id.tvCancel);
        btnCross = view.findViewById(R.id.btnCross);
        editSearch = view.findViewById(R.id.editSearch);

        llm = new LinearLayoutManager(getActivity());
        totalCount = view.findViewById(R.id.tvTotalItemCount);
        productList.setLayoutManager(llm);
        spnFilter = view.findViewById(R.id.spnFilter);
        // Runs before the categories arrive, so the spinner starts with one placeholder entry
        // whose id is 0.
        setUpListener();

        // products is still null here, so the empty view shows until the first successful load.
        showHideEmptyView();
        getProductsCategory();

        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        ((MainActivity) getActivity()).updateItemCount();
        // optionsMenu is set only in onPrepareOptionsMenu, so this click relies on the options menu
        // having been prepared.
        view.findViewById(R.id.badge_parent).setOnClickListener(v -> ((MainActivity) getActivity()).onOptionsItemSelected(optionsMenu.findItem(R.id.cart)));
        productsListAdapter = new FavoritesListAdapter(products, getActivity().getSupportFragmentManager(), this, categories);
        productList.setAdapter(productsListAdapter);

        productList.addOnScrollListener(new PaginationScrollListener(llm) {
            @Override
            protected void loadMoreItems() {
                // If the previous reply held items, the next page number is requested; otherwise
                // paging restarts at 1. For example, after page 1 returns five items, currentPage
                // becomes 2.
                isLoading = true;
                if (products != null && products.size() > 0) {
                    currentPage += 1;
                } else {
                    currentPage = 1;
                }
                ProductCategory category = (ProductCategory) spnFilter.getSelectedItem();
                int selectedID = category == null ? 0 : category.getProductCategoryID();
                ProductsFragment.this.loadNextPage(selectedID);
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });

        // First load, using category id 0, the same id as the spinner placeholder.
        getProducts(0);

        tvCancel.setOnClickListener(v -> clearSearch());

        btnCross.setOnClickListener(v -> {
            clearSearch();
        });

        editSearch.setOnKeyListener((v, keyCode, event) -> {
            // A key event's action is never ACTION_CANCEL (a motion action), so only Enter reruns
            // the search, and only once at least 3 characters have been typed.
            if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL || ((keyCode == KeyEvent.KEYCODE_ENTER) && searchText != null && (searchText.length() >= 3))) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

                // A new search restarts paging from page 1 and allows more pages again.
                currentPage = 1;
                isLastPage = false;
                getProducts(((ProductCategory) spnFilter.getSelectedItem()).getProductCategoryID());
                return true;
            }
            return false;
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null text is stored as an empty string so that later length checks do not fail.
                if (s != null)
                    searchText = s.toString();
                else
                    searchText = "";
                if (s != null && s.length() > 0) {
                    tvCancel.setTextColor(getResources().getColor(R.color.colorCancel));
                    btnCross.setVisibility(View.VISIBLE);
                } else {
                    btnCross.setVisibility(View.GONE);
                    tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
                    currentPage = 1;
                    isLastPage = false;
                    getProducts(((ProductCategory) spnFilter.getSelectedItem()).getProductCategoryID());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void clearSearch() {
        // When the box held text, setText(null) fires onTextChanged, which already calls
        // getProducts. The second call below bumps loadGeneration, so only its reply is used.
        editSearch.setText(null);
        btnCross.setVisibility(View.GONE);
        tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
        currentPage = 1;
        isLastPage = false;
        getProducts(((ProductCategory) spnFilter.getSelectedItem()).getProductCategoryID());
    }

    private void setUpListener() {

        ProductCategory[] categoryList = null;

        // Because categoryList is built from categories, spinner position and list index point to
        // the same category.
        if (categories != null) {
            categoryList = new ProductCategory[categories.size()];
            categoryList = categories.toArray(categoryList);
        } else {
            categoryList = new ProductCategory[]{new ProductCategory(0, getResources().getString(R.string.filter_by_category))};
        }
        categoryAdapter = new FilterAdapter(getActivity(), android.R.layout.simple_spinner_item, categoryList);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnFilter.setAdapter(categoryAdapter);

        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // clearSearch starts one load. When categories are loaded, a second load is
                // started for the picked entry. The later call has the higher generation, so the
                // first reply is dropped.
                currentPage = 1;
                isLastPage = false;
                clearSearch();
                if (categories != null && categories.size() > 0) {
                    // pageNO is only ever set to 1, so getProducts always asks for the first page.
                    pageNO = 1;
                    getProducts(categories.get(position).getProductCategoryID());
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Number of items asked for in each request, in both getProducts and loadNextPage.
     */
    int PAGE_SIZE = 5;
    int pageNO = 1;

    /**
     * Replaces the whole list with page pageNO. Incrementing loadGeneration makes replies to any
     * earlier getProducts or loadNextPage call stale. Each call opens its own progress dialog, and
     * that dialog is closed on every path, stale or not.
     */
    private void getProducts(int categoryID) {
        isLoading = true;
        int generation = ++loadGeneration;
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.fetchProducts(getActivity(),
                ((MainActivity) getActivity()).showID,
                PAGE_SIZE,
                pageNO, searchText,
                categoryID, new ApiCallbacks<BaseResponse<Product>>() {
                    @Override
                    public void onSuccess(BaseResponse<Product> data) {
                        // A stale reply still closes its own dialog but leaves the list and the
                        // paging flags alone.
                        if (generation != loadGeneration) {
                            hideProgressDialog(progressDialog);
                            return;
                        }
                        productsListAdapter.removeLoadingFooter();
                        isLoading = false;
                        if (data != null && data.getData() != null) {
                            hideProgressDialog(progressDialog);
                            products = data.getData();
                            productsListAdapter.setArProducts(products);
                            productsListAdapter.notifyDataSetChanged();

                            // An empty list still takes this path: the footer is added and
                            // showHideEmptyView then shows the empty view.
                            if (currentPage != TOTAL_PAGES) {
                                productsListAdapter.addLoadingFooter();
                            } else
                                isLastPage = true;

                            showHideEmptyView();
                        } else {
                            hideProgressDialog(progressDialog);
                            productsListAdapter.notifyDataSetChanged();
                            isLastPage = true;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The dialog is closed before the staleness check because no other call
                        // will close it.
                        hideProgressDialog(progressDialog);
                        if (generation != loadGeneration) return;
                        productsListAdapter.removeLoadingFooter();
                        isLoading = false;
                    }
                });
    }

    /**
     * Fetches the spinner's categories once. On error, or when the reply is empty, the
     * placeholder-only spinner stays as it is.
     */
    private void getProductsCategory() {
        mAPIIneractor.getProductCategories(getActivity(), ((MainActivity) getActivity()).showID, new ApiCallbacks<BaseResponse<ProductCategory>>() {
            @Override
            public void onSuccess(BaseResponse<ProductCategory> data) {
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    categories = new ArrayList<>();
                    // Placeholder at index 0 with id 0, followed by the real categories sorted by
                    // name.
                    categories.add(new ProductCategory(0, getResources().getString(R.string.filter_by_category)));
                    categories.addAll(doCategorySorting(data.getData()));
                    ProductCategory[] categoryList = null;
                    if (categories != null) {
                        categoryList = new ProductCategory[categories.size()];
                        categoryList = categories.toArray(categoryList);
                    }
                    categoryAdapter.setData(categoryList);
                    // The product adapter receives the same list, including the placeholder.
                    productsListAdapter.setCategories(categories);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Sorts in place with String.compareTo, so ordering is case-sensitive, and returns the same
     * list. A null list is returned unchanged.
     */
    List<ProductCategory> doCategorySorting(List<ProductCategory> list) {
        if (list != null) {
            Collections.sort(list, (o1, o2) -> o1.getProductCategoryName().compareTo(o2.getProductCategoryName()));
        }
        return list;
    }

    /**
     * Appends page currentPage to the list. It reads loadGeneration without changing it, so a
     * page-1 reload that starts while this request is pending makes this reply stale and it is
     * dropped.
     */
    private void loadNextPage(int categoryID) {
        Editable text = editSearch.getText();
        // Reads the text box directly, so an empty box is sent as "" and never as null.
        String query = TextUtils.isEmpty(text) ? "" : text.toString();
        int generation = loadGeneration;
        mAPIIneractor.fetchProducts(getActivity(), ((MainActivity) getActivity()).showID, PAGE_SIZE, currentPage, query, categoryID, new ApiCallbacks<BaseResponse<Product>>() {
            @Override
            public void onSuccess(BaseResponse<Product> data) {
                if (generation != loadGeneration) return;
                productsListAdapter.removeLoadingFooter();
                isLoading = false;
                // An empty or null page ends paging by setting isLastPage.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    products = data.getData();
                    productsListAdapter.addAll(products);

                    productsListAdapter.notifyDataSetChanged();

                    if (currentPage != TOTAL_PAGES) {
                        productsListAdapter.addLoadingFooter();
                    } else
                        isLastPage = true;
                } else {
                    productsListAdapter.removeLoadingFooter();
                    productsListAdapter.notifyDataSetChanged();
                    isLastPage = true;
                }
            }

            @Override
            public void onError(Throwable t) {
                if (generation != loadGeneration) return;
                productsListAdapter.removeLoadingFooter();
                isLoading = false;
                // An error also sets isLastPage, so scrolling stops. Only retryPageLoad asks for
                // the page again.
                isLastPage = true;
            }
        });
    }

    /**
     * Passes the count view and the activity's showID to MyApplication.getTotalCount.
     */
    public void updateCount() {
        MyApplication.getTotalCount(totalCount, ((MainActivity) getActivity()).showID);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // Keeps the most recently prepared menu, which the badge click uses to find the cart
            // item.
            optionsMenu = menu;
        }
    }

    /**
     * Showing Empty View
     */
    public void showHideEmptyView() {
        if (products == null || products.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * currentPage is not changed here, so the page that failed is asked for again. For example, if
     * page 3 failed, page 3 is requested. isLoading is not set.
     */
    @Override
    public void retryPageLoad() {
        ProductCategory category = (ProductCategory) spnFilter.getSelectedItem();
        int selectedID = category == null ? 0 : category.getProductCategoryID();
        loadNextPage(selectedID);
    }

    /**
     * Keeps its own array and overrides getCount and getItem, so setData can swap every entry
     * without going through ArrayAdapter's internal list.
     */
    class FilterAdapter extends ArrayAdapter<ProductCategory> {
        private ProductCategory[] values;

        public FilterAdapter(Context context, int textViewResourceId, ProductCategory[] categories) {
            super(context, textViewResourceId, categories);
            this.values = categories;
        }

        public void setData(ProductCategory[] data) {
            values = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (values != null)
                return values.length;
            return 0;
        }

        @Override
        public ProductCategory getItem(int position) {
            if (values != null)
                return values[position];
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids follow the current array order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates or reuses the row, and the label is then replaced with the
            // category name in black.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getProductCategoryName());

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getProductCategoryName());
            return label;
        }
    }
}
