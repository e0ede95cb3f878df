/*
 * Shows one presenter's details, either from a Presenter passed in the arguments or from a network
 * fetch by speaker ID. onCreateView binds the views, reads the arguments and calls
 * handleUIFromSchedule. That method either fills the views at once through initView, or first
 * calls getPresenterDetail and fills them in its success callback. initView fills the text, image
 * and video button, and ends with handleLinking, whose schedule-label click depends on
 * isDeepLinking. The action bar is hidden in onResume and shown again in onStop.
 */
package com.talsavia.jtsmith.ui.presensters;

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

public class PresenterDetailFragment extends BaseFragment {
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

    Unbinder unbinder;
    View view;

    Presenter mPresenster;
    boolean isFavourite;

    /**
     * Stays true when the presenter comes from the arguments. getPresenterDetail sets it to false,
     * so a fetched presenter's schedule label goes back instead of opening the schedule detail.
     */
    boolean isDeepLinking = true;
    /**
     * Overwritten in onCreateView by the EXTRA_KEY_EVENT argument, which Bundle.getString returns
     * as null when the fragment was built by the Presenter factory.
     */
    private String speakerID = "0";

    /**
     * Stores the presenter under EXTRA_TEXT and the favourite flag under EXTRA_TITLE, and
     * onCreateView reads them back by those keys.
     */
    public static PresenterDetailFragment newInstance(Presenter presenter, boolean isFavourite) {
        PresenterDetailFragment fragment = new PresenterDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, presenter);
        args.putBoolean(Intent.EXTRA_TITLE, isFavourite);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the speaker ID, so onCreateView finds no presenter, isFavourite reads as false,
     * and handleUIFromSchedule fetches the presenter by this ID.
     */
    public static PresenterDetailFragment newInstance(String speakerID) {
        PresenterDetailFragment fragment = new PresenterDetailFragment();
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
        view = inflater.inflate(R.layout.fragment_presenter_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.imgBack).setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });

            // All three keys are read whichever factory built the fragment, and the ones that
            // factory did not set read as null or false.
            speakerID = getArguments().getString(Intent.EXTRA_KEY_EVENT);
            isFavourite = getArguments().getBoolean(Intent.EXTRA_TITLE);
            mPresenster = getArguments().getParcelable(Intent.EXTRA_TEXT);

            handleUIFromSchedule();

        return view;
    }

    private void handleUIFromSchedule() {
        Log.d("speakerID", "" + speakerID);
        // A null presenter means none was in the arguments, so the views stay unfilled until the
        // fetch by speakerID succeeds.
        if (mPresenster == null) {
            Log.d("fetching speakerID", "" + speakerID);

            getPresenterDetail();
        } else {
            initView();
        }
    }

    private void getPresenterDetail() {
        // The loader is dismissed in both onSuccess and onError, so a failed request also removes
        // it.
        ProgressDialog dialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.getPresenterDetail(getActivity(), speakerID, new ApiCallbacks<BaseResponse<Presenter>>() {
            @Override
            public void onSuccess(BaseResponse<Presenter> response) {
                hideProgressDialog(dialog);
                // Only the first element of the data is used. A null or empty response, or one that
                // comes after the views were unbound, leaves the views unfilled.
                if (getView() != null && response != null && response.getData() != null && response.getData().size() > 0) {
                    mPresenster = response.getData().get(0);
                    // Marks the presenter as fetched, which makes the schedule label's click go
                    // back instead of opening the schedule detail.
                    isDeepLinking = false;
                    initView();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(dialog);
            }
        });
    }

    private void handleLinking() {
        // The event name is inserted into the event_name string resource and the result is parsed
        // as HTML, so markup in that resource styles the label.
        tvScheduleValue.setText(Html.fromHtml(String.format(getString(R.string.event_name), mPresenster.getEventName())));
        // When true, the label replaces R.id.container with the ScheduleDetailFragment for the
        // presenter's event ID and location, and adds it to the back stack.
        if (isDeepLinking) {
            tvScheduleValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScheduleDetailFragment fragment = ScheduleDetailFragment.newInstance(mPresenster.getEventId(), mPresenster.getEventLocation());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "ScheduleDetailFragment")
                            .addToBackStack("ScheduleDetailFragment").commit();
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

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {
        if (mPresenster == null) return;
        tvTitle.setText(mPresenster.getSpeakerName());
        tvCompanyValue.setText(mPresenster.getCompany());
        // An empty job title leaves the label with whatever text the layout gives it.
        if (!TextUtils.isEmpty(mPresenster.getJobTitle()))
            tvPresenterTitleValue.setText(mPresenster.getJobTitle());

        // The image is made visible only when there is a picture URL; otherwise it keeps the
        // visibility set by the layout.
        if (!TextUtils.isEmpty(mPresenster.getPicture())) {
            Glide.with(this)
                    .load(mPresenster.getPicture())
                    .into(img);
            img.setVisibility(View.VISIBLE);
        }

        tvUrlValue.setText(mPresenster.getEmail());
        tvDesc.setText(mPresenster.getDescription());

        // With a video URL the button is shown and opens that URL in an ACTION_VIEW activity;
        // without one it is hidden.
        if (mPresenster!=null && !TextUtils.isEmpty(mPresenster.getVideoUrl())){
            view.findViewById(R.id.btnPresentationLink).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnPresentationLink).setOnClickListener(view-> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mPresenster.getVideoUrl()));
                startActivity(intent);
            });
        }else
            view.findViewById(R.id.btnPresentationLink).setVisibility(View.GONE);

        // Runs last because it reads the event name and ID from mPresenster, which both paths set
        // before calling initView.
        handleLinking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getView() returns null, which the fetch callback checks before calling
        // initView on the unbound fields.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Paired with onStop: the action bar is hidden while this screen is resumed and shown
        // again when it stops.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStop() {
        super.onStop();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
