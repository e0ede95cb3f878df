/*
 * Shows a searchable list of vendors for the show whose ID the hosting MainActivity holds in
 * showID. When the view is created, it looks for a chat user name stored under a showID-suffixed
 * key. If none is stored, a dialog asks for a name and a store, saves both, and then loads
 * vendors; otherwise vendors load at once. getVendors sends the stored user and store name to the
 * API and passes the returned list and chat/video settings to VendorListAdapter, whose filter
 * follows every change to the search box. The support action bar is hidden while the fragment is
 * resumed and shown again when it stops.
 */
package com.talsavia.jtsmith.chat.vendor;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.chat.ChatHelper;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.data.models.VendorList;
import com.talsavia.jtsmith.data.models.VendorResponse;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.AppLogger;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.google.gson.Gson;

import java.util.List;

public class VendorFragment extends BaseFragment {

    AlertDialog dialog;
    View view;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.btnCross)
    ImageView btnCross;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.emptyView)
    TextView emptyView;

    VendorListAdapter vendorListAdapter;
    List<VendorList> vendors;

    @BindView(R.id.presentersList)
    RecyclerView vendorListView;


    /**
     * Reads two values keyed by showID: the one stored under the bare showID and the store name
     * the dialog saved. It then requests vendors and fills the adapter. It relies on initViews
     * having already created vendorListAdapter, because the callback writes into it.
     */
    private void getVendors() {

        // The loader is shown before the request and hidden in both callbacks, so it cannot stay
        // on screen after either outcome.
        ProgressDialog progressDialog = showLoader(getContext(),getString(R.string.loading));
        String user = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "" + ((MainActivity) getActivity()).showID, "");
        String storeName = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), ChatHelper.KEY_STORE_NAME + ((MainActivity) getActivity()).showID, "");

        mAPIIneractor.getVendors(getActivity(), user, storeName, new ApiCallbacks<VendorResponse>() {
            @Override
            public void onSuccess(VendorResponse vendorResponse) {
                hideProgressDialog(progressDialog);
                // If the response, its data or its vendor list is null, nothing changes: the
                // previous vendors, adapter settings and empty-view state all stay as they were.
                if (vendorResponse != null && vendorResponse.getData() != null
                        && vendorResponse.getData().getVendorList() != null) {
                    vendors = vendorResponse.getData().getVendorList();
                    vendorListAdapter.setVideoUrl(vendorResponse.getData().getVideoCallUrl());
                    vendorListAdapter.setChatEnabled(vendorResponse.getData().getIsChatEnabled());
                    vendorListAdapter.setVideoChatEnabled(vendorResponse.getData().getIsVideoEnabled());
                    // The chat URL is replaced only by a non-empty value, so an earlier URL
                    // survives a response with a blank one.
                    if (!TextUtils.isEmpty(vendorResponse.getData().getChatUrl())){
                        vendorListAdapter.setChatUrl(vendorResponse.getData().getChatUrl());
                    }
                    // setVendors resets the shown rows to the full list, so text already typed in
                    // the search box is not reapplied until it changes again.
                    vendorListAdapter.setVendors(vendors);
                    showHideEmptyView();
                }
            }

            @Override
            public void onError(Throwable th) {
                // An error only hides the loader and leaves the list and empty view untouched.
                hideProgressDialog(progressDialog);
            }
        });
    }

    public static VendorFragment newInstance() {
        VendorFragment fragment = new VendorFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // This registers the fragment as contributing to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife must bind the views before initViews runs, because initViews dereferences
        // every bound field.
        view = inflater.inflate(R.layout.fragment_vendor, container, false);
        ButterKnife.bind(VendorFragment.this, view);
        initViews(view);
        AppLogger.init();
        // This reads the same key that the dialog writes on confirm, so the dialog appears only
        // until a name has been saved for this showID.
        String storedName = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), ChatHelper.KEY_CHAT_USER_NAME + ((MainActivity) getActivity()).showID, "");
        if (TextUtils.isEmpty(storedName)) {
            showAlertDialogButtonClicked(VendorFragment.this);
        } else {
            getVendors();
        }

        return view;
    }


    private void initViews(View view) {

        // This sets up the list, search box and back button, and creates the adapter. The adapter
        // starts with vendors, which is null until the first successful load; the adapter counts a
        // null list as zero rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        vendorListView.setLayoutManager(layoutManager);

        tvTitle.setText(R.string.online_users);

        tvCancel.setOnClickListener(view1 -> {
            clearSearch();
        });

        btnCross.setOnClickListener(view1 -> {
            clearSearch();
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs asynchronously, so rows update when the filter publishes its
                // results, not on this call.
                vendorListAdapter.getFilter().filter(s);


                // Any typed text makes cancel look active and shows the cross; an empty field
                // reverts both.
                if (s != null && s.length() > 0) {
                    tvCancel.setTextColor(getResources().getColor(R.color.colorCancel));
                    btnCross.setVisibility(View.VISIBLE);
                } else {
                    tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
                    btnCross.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter gets the activity's showID and this fragment, which its view holders later
        // hand to ChatHelper.startChat.
        vendorListAdapter = new VendorListAdapter(vendors, getActivity().getSupportFragmentManager(), VendorFragment.this,((MainActivity) getActivity()).showID);
        vendorListView.setAdapter(vendorListAdapter);
        vendorListAdapter.notifyDataSetChanged();


        view.findViewById(R.id.imgBack).setOnClickListener(view13 -> {
            // The keyboard is hidden before navigating back.
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
    }


    /**
     * setText(null) leaves the field empty and fires onTextChanged, which filters with an empty
     * query and so restores the full list. The two lines after it set the same cancel and cross
     * state that the watcher would set.
     */
    private void clearSearch() {
        editSearch.setText(null);
        btnCross.setVisibility(View.GONE);
        tvCancel.setTextColor(getResources().getColor(R.color.color_cancel_disabled));
    }


    /**
     * This checks the fragment's loaded vendors, not the adapter's filtered rows, so a search with
     * no matches still leaves the list visible rather than showing the empty message.
     */
    public void showHideEmptyView(){
        if (vendors != null && vendors.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            vendorListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.no_vendor_data_available_yet));
            vendorListView.setVisibility(View.GONE);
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

    /**
     * Builds the dialog that asks for a name and a store. It pre-fills them from the stored user
     * JSON, parsed with Gson, and on a valid confirm saves both and loads vendors.
     */
    private void showAlertDialogButtonClicked(BaseFragment fragment) {

        // Create an alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        // set the custom layout
        final View customLayout = fragment.getLayoutInflater().inflate(R.layout.alert_chat, null);
        builder.setView(customLayout);

        EditText editName = customLayout.findViewById(R.id.edEmail);
        EditText edStore = customLayout.findViewById(R.id.edStore);
        String user = SharedPreferenceHelper.getUser(getActivity(),((MainActivity) getActivity()).showID);
        UserInfo userInfo = new Gson().fromJson(user, UserInfo.class);
        // The name is first and last name joined by a space; for example, "Ana" and "Lee" give
        // "Ana Lee". The last name is not null-checked.
        if (userInfo != null && userInfo.getFirstName() != null) {
            editName.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
        }
        if (userInfo != null && userInfo.getBuyerNo() != null) {
            edStore.setText(userInfo.getBuyerNo());
        }

        // handle the button click
        customLayout.findViewById(R.id.btnEmail).setOnClickListener(view -> {
            // On invalid input the handler returns early, which keeps the dialog open with the
            // field error showing.
            if (!isValidInfo(editName, edStore)) {
                return;
            }
            //save to shared pref
            SharedPreferenceHelper.setSharedPreferenceString(fragment.getActivity(), ChatHelper.KEY_STORE_NAME+ ((MainActivity) getActivity()).showID, edStore.getText().toString());
            SharedPreferenceHelper.setSharedPreferenceString(fragment.getActivity(), ChatHelper.KEY_CHAT_USER_NAME + ((MainActivity) getActivity()).showID, editName.getText().toString());

            getVendors();
            // dialog is assigned by builder.create() before show(), so it is already set by the
            // time the button can be clicked.
            dialog.dismiss();
        });


        // show the alert
        dialog = builder.create();
        dialog.show();
    }


    /**
     * Checks the name first and stops at the first failure, so only one error shows at a time. The
     * store error falls back to the name field when the store field is null.
     */
    private static boolean isValidInfo(EditText editName, EditText edStore) {
        if (editName == null || TextUtils.isEmpty(editName.getText())) {
            editName.setError("Name can't be empty.");
            return false;
        }
        if (edStore == null || TextUtils.isEmpty(edStore.getText())) {
            (edStore != null ? edStore : editName).setError("Store can't be empty.");
            return false;
        }
        return true;
    }
}
