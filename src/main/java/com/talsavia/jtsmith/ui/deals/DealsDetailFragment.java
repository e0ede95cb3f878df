/*
 * Displays a presenter's name, company, job title, picture, email, description and linked event.
 * The presenter arrives either as a Parcelable argument, which is shown at once, or as an ID
 * argument, in which case it is fetched through the API interactor behind a blocking loader before
 * the views are filled. ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView. Which of these two paths supplied the presenter decides how the event line
 * responds to a tap.
 */
package com.talsavia.jtsmith.ui.deals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.schedule.ScheduleDetailFragment;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.bumptech.glide.Glide;

public class DealsDetailFragment extends BaseFragment {
    @BindView(R.id.imgLogo)
    ImageView img;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCompanyValue)
    TextView tvCompanyValue;
    @BindView(R.id.tvPresenterTitleValue)
    TextView tvPresenterTitleValue;
    @BindView(R.id.tvUrlValue)
    TextView tvUrlValue;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvScheduleName)
    TextView tvScheduleValue;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; the bound views are valid only
     * between those two calls.
     */
    Unbinder unbinder;
    Presenter mPresenster;
    /**
     * Stays true when the presenter came in the arguments and is cleared after a successful fetch;
     * handleLinking reads it to choose the tap action.
     */
    boolean isDeepLinking = true;
    boolean isFavourite;
    /**
     * Overwritten in onCreateView by the argument, which is null when the fragment was built from
     * a Presenter.
     */
    private String speakerID = "0";


    public DealsDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the presenter and the flag under Intent extra keys used as bundle keys; no ID is
     * stored, so onCreateView leaves speakerID null.
     */
    public static DealsDetailFragment newInstance(Presenter presenter, boolean isFavourite) {
        DealsDetailFragment fragment = new DealsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, presenter);
        args.putBoolean(Intent.EXTRA_TITLE, isFavourite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the ID is stored, so the presenter read in onCreateView is null and the details are
     * fetched.
     */
    public static DealsDetailFragment newInstance(String speakerID) {
        DealsDetailFragment fragment = new DealsDetailFragment();
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_KEY_EVENT, speakerID);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presenter_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        // Bundle getters return defaults for absent keys: null for the string and the parcelable,
        // false for the boolean.
        speakerID = getArguments().getString(Intent.EXTRA_KEY_EVENT);
        isFavourite = getArguments().getBoolean(Intent.EXTRA_TITLE);
        mPresenster = getArguments().getParcelable(Intent.EXTRA_TEXT);
        handleUIFromSchedule();
        return view;
    }

    private void handleUIFromSchedule() {
        Log.d("speakerID", "" + speakerID);
        // A null presenter means the fragment was created from an ID, so the network path is
        // taken.
        if (mPresenster == null) {
            Log.d("fetching speakerID", "" + speakerID);
            getPresenterDetail();

        } else
            initView();
    }

    private void getPresenterDetail() {
        // The callback captures the loader, so both outcomes dismiss it.
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.getPresenterDetail(getActivity(), speakerID, new ApiCallbacks<BaseResponse<Presenter>>() {
            @Override
            public void onSuccess(BaseResponse<Presenter> data) {
                hideProgressDialog(progressDialog);
                // Only the first element of the response list is used. A reply that comes after
                // the views were unbound is dropped.
                if (getView() != null && data != null && data.getData() != null && data.getData().size() > 0) {
                    mPresenster = data.getData().get(0);
                    isDeepLinking = false;
                    initView();
                }
            }

            @Override
            public void onError(Throwable t) {
                // On failure only the loader is dismissed; the views keep their layout defaults
                // and nothing is retried.
                hideProgressDialog(progressDialog);

            }
        });
    }

    private void handleLinking() {
        // The event_name resource is used as a format string with the event name, and the result
        // is parsed as HTML before display.
        tvScheduleValue.setText(Html.fromHtml(String.format(getString(R.string.event_name), mPresenster.getEventName())));
        // For a presenter from the arguments, a tap opens the event's schedule detail, replacing
        // the container and adding to the back stack. For a presenter fetched by ID, a tap hides
        // the keyboard and goes back.
        if (isDeepLinking) {
            tvScheduleValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleDetailFragment fragment = ScheduleDetailFragment.newInstance(mPresenster.getEventId(), mPresenster.getEventLocation());
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "ScheduleDetailFragment").addToBackStack("ScheduleDetailFragment")
                            .commit();
                }
            });

        } else {
            tvScheduleValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    getActivity().onBackPressed();
                }
            });
        }


    }

    private void initView() {
        // Guards both callers; with no presenter, every view keeps its layout defaults.
        if (mPresenster != null) {
            tvTitle.setText(mPresenster.getSpeakerName());
            tvCompanyValue.setText(mPresenster.getCompany());
            // Job title and picture are applied only when non-empty, so the layout's defaults stay
            // otherwise; company, email and description are set unconditionally.
            if (!TextUtils.isEmpty(mPresenster.getJobTitle())) {
                tvPresenterTitleValue.setText(mPresenster.getJobTitle());
            }
            if (!TextUtils.isEmpty(mPresenster.getPicture())) {
                // Glide is bound to this fragment, so the image load follows its lifecycle.
                Glide.with(this)
                        .load(mPresenster.getPicture())
                        .into(img);
            }
            tvUrlValue.setText(mPresenster.getEmail());
            tvDesc.setText(mPresenster.getDescription());
            handleLinking();
        }
    }

    public void onButtonPressed(Uri uri) {


    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Hides the support action bar while visible; onStop shows it again.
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
        // Clears ButterKnife's bound view fields; after this, the fetch callback's getView check
        // skips initView.
        unbinder.unbind();

    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
