/*
 * Shows a screen listing the attendees of the show chosen in MainActivity, fetched once when the
 * fragment is created. onCreate starts the request before any view exists, so the result is stored
 * in the attendees field. It reaches the list through onSuccess if the view is up, or through
 * onCreateView when the view is built later. The nested adapter draws one row per attendee, and
 * showHideEmptyView swaps the list for the empty text whenever there is nothing to show. Views are
 * bound in onCreateView and released in onDestroyView, and the action bar is hidden between
 * onResume and onStop.
 */
package com.talsavia.jtsmith.ui.attendee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.Attendee;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.util.List;

/**
 * Lists the attendees of the current show (Shows/GetShowAttendees) in the order the service
 * returns them: name, company and e-mail per row.
 */
public class AttendeesFragment extends BaseFragment {

    /**
     * Bound by ButterKnife.bind in onCreateView and set back to null by unbinder in onDestroyView,
     * so both views are null whenever no view exists.
     */
    @BindView(R.id.attendeeList)
    RecyclerView attendeeList;
    @BindView(R.id.emptyView)
    TextView emptyView;

    /**
     * Set on each onCreateView; onDestroyView calls it once for that view.
     */
    Unbinder unbinder;
    /**
     * Made anew for every view with the current attendees, and left set after the view is
     * destroyed.
     */
    AttendeesListAdapter adapter;
    /**
     * Null until the request answers; kept when the view is re-created from the back stack.
     */
    List<Attendee> attendees;

    /**
     * Takes no arguments: the show comes from the host activity at onCreate time.
     */
    public static AttendeesFragment newInstance() {
        return new AttendeesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, whose showID picks the show.
        getAttendees(((MainActivity) getActivity()).showID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The back arrow hides the keyboard before going back, so it does not stay open over the
        // previous screen.
        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        attendeeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // attendees is null before the answer comes; the adapter then reports zero rows.
        adapter = new AttendeesListAdapter(attendees);
        attendeeList.setAdapter(adapter);
        // Needed here as well as in onSuccess: a view built before the answer shows the empty
        // text, and one built after shows the stored list.
        showHideEmptyView();
        return view;
    }

    private void getAttendees(int showID) {
        // The loader is shown before the call and closed in both callbacks, so every outcome
        // dismisses it.
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.getAttendees(getActivity(), showID, new ApiCallbacks<BaseResponse<Attendee>>() {
            @Override
            public void onSuccess(BaseResponse<Attendee> data) {
                hideProgressDialog(progressDialog);
                // A null response or null data keeps whatever list was stored before; an empty
                // list replaces it and shows the empty text.
                if (data != null && data.getData() != null) {
                    attendees = data.getData();
                }
                // The answer may come after the view is gone; onCreateView shows it then.
                if (adapter != null && attendeeList != null) {
                    adapter.setAttendees(attendees);
                    showHideEmptyView();
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure the stored list is left as it is, so a first-time failure leaves the
                // empty text showing.
                hideProgressDialog(progressDialog);
            }
        });
    }

    private void showHideEmptyView() {
        // Null and empty are treated alike: both show the empty text and hide the list.
        if (attendees == null || attendees.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            attendeeList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            attendeeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action bar is hidden while this screen is resumed and shown again in onStop.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears attendeeList and emptyView, and that null attendeeList is what the check in
        // onSuccess sees when the answer comes late.
        unbinder.unbind();
    }

    /**
     * Holds the fragment's list by reference; setAttendees swaps it and redraws every row.
     */
    static class AttendeesListAdapter extends RecyclerView.Adapter<AttendeesListAdapter.AttendeeViewHolder> {
        private List<Attendee> attendees;

        AttendeesListAdapter(List<Attendee> attendees) {
            this.attendees = attendees;
        }

        void setAttendees(List<Attendee> attendees) {
            this.attendees = attendees;
            notifyDataSetChanged();
        }

        @Override
        public AttendeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendees, parent, false);
            return new AttendeeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AttendeeViewHolder holder, int position) {
            // RecyclerView binds only positions below getItemCount, so a null list gives no rows
            // and is never read here.
            Attendee attendee = attendees.get(position);
            holder.tvName.setText(fullName(attendee));
            setOrHide(holder.tvCompany, attendee.getCompany());
            setOrHide(holder.tvEmail, attendee.getEmail());
        }

        @Override
        public int getItemCount() {
            return attendees == null ? 0 : attendees.size();
        }

        /**
         * "Ann" and "Baker" give "Ann Baker"; a missing part is left out.
         */
        private static String fullName(Attendee attendee) {
            // Example: first name " Ann " and last name null give "Ann"; a first name of only
            // spaces passes isEmpty but trims to nothing, so no space is put before the last name.
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(attendee.getFirstName())) {
                name.append(attendee.getFirstName().trim());
            }
            if (!TextUtils.isEmpty(attendee.getLastName())) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(attendee.getLastName().trim());
            }
            return name.toString();
        }

        private static void setOrHide(TextView textView, String text) {
            // Text is set even when empty so a recycled row drops the previous attendee's value;
            // GONE also frees the row's space.
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        /**
         * Looks up the three text views once per row view, so binding only sets text.
         */
        static class AttendeeViewHolder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvCompany;
            final TextView tvEmail;

            AttendeeViewHolder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvAttendeeName);
                tvCompany = itemView.findViewById(R.id.tvAttendeeCompany);
                tvEmail = itemView.findViewById(R.id.tvAttendeeEmail);
            }
        }
    }
}
