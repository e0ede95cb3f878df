/*
 * Lists the alerts for the show currently selected in MainActivity. onCreate starts getMessage,
 * which fetches the alerts, reverses them, hands them to the adapter built in initViews, toggles
 * the empty view and resets the unread counter for that show. The host must be a MainActivity; the
 * support action bar is hidden while the fragment is resumed and shown again when it stops.
 */
package com.talsavia.jtsmith.ui.messages;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.MyFireBaseMessagingService;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.Alert;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.Collections;
import java.util.List;

public class MessagesFragment extends BaseFragment {
    RecyclerView msgList;
    TextView emptyView;
    List<Alert> msgs;
    MessageListAdapter msgListAdapter;
    private ProgressDialog progressDialog;

    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The callback uses msgListAdapter and emptyView, which initViews sets in onCreateView, so
        // it relies on the view existing by the time the response arrives.
        getMessage();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        initViews(rootView);
        return rootView;
    }

    private void getMessage() {
        progressDialog = showLoader(getContext(), getString(R.string.loading));
        // Alerts are requested for MainActivity's showID.
        mAPIIneractor.getAlerts(getActivity(),((MainActivity)getActivity()).showID, new ApiCallbacks<BaseResponse<Alert>>() {
            @Override
            public void onSuccess(BaseResponse<Alert> data) {
                hideProgressDialog(progressDialog);
                msgs = data.getData();
                // For a null or empty result the adapter keeps its list, but the empty view is
                // still updated; for alerts A, B, C the reversed order C, B, A is shown.
                if ( msgs !=null && data.getData().size()>0) {
                    // newest messages first
                    Collections.reverse(msgs);
                    msgListAdapter.addMsg(msgs);
                }

                showHideEmptyView();
                // The count is stored per show: the key is KEY_COUNT followed by the show id, so
                // show 7 uses KEY_COUNT + "7", and it is set to zero.
                clearCount();

            }
            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);

            }
        });
    }

    private void clearCount() {
        SharedPreferenceHelper.setSharedPreferenceInt(getActivity(), MyFireBaseMessagingService.KEY_COUNT+((MainActivity)getActivity()).showID,0);
        ((MainActivity)getActivity()).resetCounter();
    }


    private void initViews(View rootView) {
        msgList = rootView.findViewById(R.id.msgList);
        emptyView = rootView.findViewById(R.id.emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        msgList.setLayoutManager(layoutManager);
        // msgs is usually still null here, so the adapter starts empty until addMsg supplies the
        // list.
        msgListAdapter = new MessageListAdapter(msgs, getActivity().getSupportFragmentManager(), this);
        msgList.setAdapter(msgListAdapter);
        msgListAdapter.notifyDataSetChanged();
        View imageView = rootView.findViewById(R.id.imgBack);
        // Hides the soft keyboard first, then acts like the system back button.
        imageView.setOnClickListener(view1 -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });

    }

    public void showHideEmptyView() {
        // The empty view shows for a null or zero-size list, the list otherwise.
        if (msgs == null || msgs.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            msgList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            msgList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        // Restores the action bar that onResume hid.
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }
}
