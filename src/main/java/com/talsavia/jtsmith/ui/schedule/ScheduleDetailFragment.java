/*
 * Shows one schedule session in detail, with favourite, booth-map, speaker, video and
 * QR-attendance controls. The session arrives as a parcel through newInstance(Schedule, boolean),
 * or is fetched from the API by id after newInstance(String, String); in that case the favourite
 * checkbox is hidden. Once the session is known, updateUI fills the text views and calls
 * handleLinking and updateAttendanceButton, which wire the speaker link and the two scan buttons.
 * Scans are built on the hosting activity, so their results return there, and the public
 * requestCode records which kind of scan was started. The action bar is hidden while the fragment
 * is resumed and shown again when it stops.
 */
package com.talsavia.jtsmith.ui.schedule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.db.ScheduleEntity;
import com.talsavia.jtsmith.data.models.AttendanceResponse;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.maps.MapFragment;
import com.talsavia.jtsmith.ui.presensters.PresenterDetailFragment;
import com.talsavia.jtsmith.ui.products.PictureInPictureActivity;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;

public class ScheduleDetailFragment extends BaseFragment {

    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvTime)
    TextView tvTime;
    Schedule mSchedule;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Favourite flag from the first factory; false when the id-based factory was used.
     */
    boolean isFavourite;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.btnLocation)
    Button btnLocation;
    @BindView(R.id.checkFavorites)
    CheckBox cbFav;
    @BindView(R.id.btnPresentation)
    Button btnWatchPresentation;
    /**
     * Stays true unless the API fetch succeeds. It decides whether tapping the speaker opens that
     * speaker's detail or just goes back.
     */
    boolean isDeepLinking = true;
    @BindView(R.id.speaker)
    TextView tvSpeaker;
    @BindView(R.id.btnAttendance)
    Button btnAttendance;
    ProgressDialog progressDialog;
    @BindView(R.id.btnTakeAttendance)
    Button btnTakeAttendance;
    public APIInteractor mAPIIneractor = new APIInteractor();
    private String eventId;
    private String eventLocation;
    /**
     * Ties the request in checkCameraPermission to its answer in onRequestPermissionsResult.
     */
    private int CAMERA_REQUEST_CODE = 101;
    UserInfo userInfo;
    Unbinder unbinder;
    /**
     * Code of the latest scan, set just before it starts; 0 until a scan is started.
     */
    public int requestCode = 0;

    public ScheduleDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are stored under Intent extra keys: EXTRA_TEXT holds the session and EXTRA_TITLE
     * the favourite flag. onCreateView reads them back with the same keys.
     */
    public static ScheduleDetailFragment newInstance(Schedule schedule, boolean isFavourite) {
        ScheduleDetailFragment fragment = new ScheduleDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, schedule);
        args.putBoolean(Intent.EXTRA_TITLE, isFavourite);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stores only the event id and location. The session itself is fetched later unless the id is
     * empty or "0".
     */
    public static ScheduleDetailFragment newInstance(String eventId, String eventLocation) {
        ScheduleDetailFragment fragment = new ScheduleDetailFragment();
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_KEY_EVENT, eventId);
        args.putString("EventLocation", eventLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_scheduledetail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        View imgBack = rootView.findViewById(R.id.imgBack);
        // The back arrow hides the keyboard first, then goes back through the activity.
        imgBack.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        // Each factory sets only its own keys, so the keys it did not set read back as null or
        // false here.
        mSchedule = getArguments().getParcelable(Intent.EXTRA_TEXT);
        isFavourite = getArguments().getBoolean(Intent.EXTRA_TITLE);
        eventId = getArguments().getString(Intent.EXTRA_KEY_EVENT);
        cbFav.setButtonDrawable(R.drawable.fav_selector);
        // Set before the listener below is attached, so restoring the flag writes nothing to the
        // database.
        cbFav.setChecked(isFavourite);
        eventLocation = getArguments().getString("EventLocation");

        handleUIFromSchedule();

        // Only a passed-in session gets a favourite listener. For a fetched one, mSchedule is
        // still null here and the checkbox is hidden and disabled.
        if (mSchedule != null)
            cbFav.setOnCheckedChangeListener((buttonView, isChecked) -> {
                AsyncTask.execute(() -> {
                    RoomDB.getDatabase(getContext())
                            .scheduleDao().insertSchedule(new ScheduleEntity(mSchedule.getEventId(), isChecked));
                });

            });

        // Runs after handleUIFromSchedule. For a passed-in session, its map icon replaces the
        // video icon set by updateUI; a fetch that answers later sets updateUI's icon over it.
        handleMaps();

        return rootView;
    }


    private void playVideo() {
        Intent i = new Intent();
        i.setClass(getActivity(), PictureInPictureActivity.class);
        i.putExtra("videoUrl", "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4");
        getActivity().startActivity(i);

    }

    private void handleMaps() {
        // The button appears only when the show's stored feature list mentions Map.
        if (isMapsAvailable()) {
            btnLocation.setVisibility(View.VISIBLE);
            if (mSchedule != null)
                btnLocation.setText("BOOTH " + mSchedule.getEventLocation());
            else if (eventLocation != null)
                btnLocation.setText("BOOTH " + eventLocation);
            btnLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map, 0, 0, 0);
            btnLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Replaces the host's container and adds the change to the back stack, so Back
                    // returns to this session.
                    MapFragment fragment = MapFragment.newInstance(true);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "MapFragment")
                            .addToBackStack("MapFragment")
                            .commit();


                }
            });
        } else {
            btnLocation.setVisibility(View.GONE);
        }
    }

    private boolean isMapsAvailable() {
        // The key is the feature-list prefix plus the hosting MainActivity's show id, so this
        // fragment must run inside MainActivity or the cast fails.
        String keyProduct = Show.KEY_FEATURE_LIST + ((MainActivity) getActivity()).showID;

        String featureStr = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), keyProduct, "");
        if (!TextUtils.isEmpty(featureStr)) {

            // A plain substring test: a missing or empty string gives false, and any text
            // containing Map gives true.
            if (featureStr.contains("Map")) {

                return true;
            }
        }
        return false;
    }

    private void handleUIFromSchedule() {
        // An empty id or "0" means the session was passed in; any other id is loaded from the API.
        if (TextUtils.isEmpty(eventId) || eventId.equals("0")) {
            updateUI();
        } else {
            cbFav.setVisibility(View.GONE);
            cbFav.setEnabled(false);
            getScheduleDetail();
        }

    }

    private void getScheduleDetail() {
        // Kept in a local variable so both callbacks hide exactly the dialog opened here.
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.fetchScheduleDetails(getActivity(), eventId, new ApiCallbacks<BaseResponse<Schedule>>() {
            @Override
            public void onSuccess(BaseResponse<Schedule> data) {
                hideProgressDialog(progressDialog);
                // A reply after the view is gone (back or rotation) has no views to fill.
                if (getView() == null) return;
                // Only the first session of a non-empty reply is used; an empty or null reply
                // leaves the screen unfilled.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    mSchedule = data.getData().get(0);
                    // Marks the session as fetched, which makes a speaker tap go back rather than
                    // open the speaker.
                    isDeepLinking = false;
                    updateUI();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);
                if (getView() != null) Toast.makeText(getActivity(), "Error while loading the session", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Does nothing while mSchedule is null, for example before a fetch has answered.
     */
    private void updateUI() {
        if (mSchedule != null) {
            tvTitle.setText(mSchedule.getEventName());
            tvDesc.setText(mSchedule.getEventDescription());
            tvTime.setText(mSchedule.getEventOpenTime() + "—" + mSchedule.getEventClosingTime());
            tvDate.setText(mSchedule.getEventOpenDate());
            btnLocation.setText("BOOTH " + mSchedule.getEventLocation());
            btnLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_video, 0, 0, 0);

            // The video button hands the URL to whatever app handles ACTION_VIEW for it.
            if (mSchedule != null && !TextUtils.isEmpty(mSchedule.getVideoUrl())) {
                btnWatchPresentation.setVisibility(View.VISIBLE);
                btnWatchPresentation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(mSchedule.getVideoUrl()));
                        startActivity(i);
                    }
                });
            } else {
                btnWatchPresentation.setVisibility(View.GONE);
            }
            handleLinking();
            updateAttendanceButton(mSchedule);

        }

    }

    private void updateAttendanceButton(Schedule schedule) {
        // The user is read from a per-show JSON string in shared preferences. userInfo is null
        // when nothing is stored, and the click handlers treat that as logged out.
        String userStr = SharedPreferenceHelper.getUser(getActivity(), ((MainActivity) getActivity()).showID);
        userInfo = new Gson().fromJson(userStr, UserInfo.class);
        // Camera permission is asked for as soon as a QR-enabled session is shown, before any
        // scan.
        if (schedule.isQrCodeEnabled()) {
            checkCameraPermission();
            btnAttendance.setVisibility(View.VISIBLE);
            btnTakeAttendance.setVisibility(View.VISIBLE);
        } else {
            btnAttendance.setVisibility(View.GONE);
            btnTakeAttendance.setVisibility(View.GONE);
        }

        // With no user, stored data is cleared and the activity finishes; otherwise an event-code
        // scan starts to register attendance.
        btnAttendance.setOnClickListener(view -> {
            if (userInfo == null) {
                SharedPreferenceHelper.clearData(getActivity());
                Toast.makeText(getActivity(), getString(R.string.login_via_qr_code), Toast.LENGTH_LONG).show();
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().finish();
            } else {
                initiateScan("Scan event QR Code", MainActivity.REQUEST_CODE_REGISTER_ATTENDANCE);
            }
        });

        btnTakeAttendance.setOnClickListener(view -> {
            if (userInfo == null) {
                SharedPreferenceHelper.clearData(getActivity());
                Toast.makeText(getActivity(), getString(R.string.login_via_qr_code), Toast.LENGTH_LONG).show();
                KeyboardUtils.hideSoftInput(getActivity());
                getActivity().finish();
            } else {
                // An event scanned earlier is kept in shared preferences. A user scan starts only
                // when that id matches this session's id, ignoring case; otherwise the event must
                // be scanned first.
                String scannedEventId = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_SCANNED_EVENT, "");
                // Overwrites the eventId field with this session's id, which later code in this
                // fragment also sees.
                eventId = schedule.getEventId();
                if (scannedEventId != null && !scannedEventId.isEmpty()) {
                    if (scannedEventId.equalsIgnoreCase(eventId)) {
                        initiateScan("Scan user QR Code", MainActivity.REQUEST_CODE_USER_SCAN);
                    } else {
                        Toast.makeText(getActivity(), "Please scan the right event!", Toast.LENGTH_LONG).show();
                        initiateScan("Scan event QR Code", MainActivity.REQUEST_CODE_EVENT_SCAN);
                    }
                } else {
                    initiateScan("Scan event QR Code", MainActivity.REQUEST_CODE_EVENT_SCAN);
                }
            }
        });
    }


    /**
     * An empty attendeeId falls back to the logged-in user's confirmation number, which is also
     * sent as the second id. userInfo must already be set by updateAttendanceButton.
     */
    public void callAttendanceAPI(String eventId, String attendeeId) {
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        if (attendeeId == null || attendeeId.isEmpty()) {
            attendeeId = userInfo.getConfirmationNo();
        }
        mAPIIneractor.registerAttendance(getActivity(), eventId, attendeeId, userInfo.getConfirmationNo(), new ApiCallbacks<AttendanceResponse>() {
            @Override
            public void onSuccess(AttendanceResponse data) {
                hideProgressDialog(progressDialog);
                // Success requires a status code of exactly 200; anything else, including a null
                // reply, shows the generic error.
                if (data != null && data.getStatusCode() != null && data.getStatusCode().intValue() == 200) {
                    Toast.makeText(getActivity(), "" + data.getResponceDescription()
                            , Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Error while adding attendance", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);
                Toast.makeText(getActivity(), "Error while adding attendance", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void checkCameraPermission() {
        // Asks only when the permission is denied; nothing is done when it is already granted.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Asked through this fragment, so its onRequestPermissionsResult gets the answer.
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty result array, as from a cancelled request, is treated as a denial, and a
            // denial asks for the permission again unless the user chose not to be asked again.
            if (grantResults.length != 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(), "Permission granted", Toast.LENGTH_SHORT).show();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) checkCameraPermission();
                Toast.makeText(getActivity(), "You need to camera permission to use this app", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a zxing scan on the host activity with camera id 0, a locked orientation and a beep,
     * and tags it with requestCode in the SCAN_TYPE extra.
     */
    private void initiateScan(String prompt, int requestCode) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.setPrompt(prompt);
        intentIntegrator.setCameraId(0);
        intentIntegrator.addExtra("SCAN_TYPE", requestCode);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setBeepEnabled(true);
        // Stored before the scan starts, so the result can be matched to the kind of scan.
        this.requestCode = requestCode;
        intentIntegrator.initiateScan();
    }


    private void handleLinking() {
        // The speaker line is filled only when a name exists, using the presenter_name format
        // string rendered as HTML.
        if (!TextUtils.isEmpty(mSchedule.getSpeakerName())) {
            tvSpeaker.setText(Html.fromHtml(String.format(getString(R.string.presenter_name), mSchedule.getSpeakerName())));
        }

        // A passed-in session links to the speaker's detail screen; a fetched one just goes back.
        if (isDeepLinking) {
            tvSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when the session has no speaker id.
                    if (!TextUtils.isEmpty(mSchedule.getSpeakerId())) {
                        PresenterDetailFragment fragment = PresenterDetailFragment.newInstance(mSchedule.getSpeakerId());
                        Log.d("speakerID", "insidescechdie->" + mSchedule.getSpeakerId());
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, fragment, "PresenterDetailFragment")
                                .addToBackStack("PresenterDetailFragment")
                                .commit();
                    }
                }
            });
        } else {
            tvSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(getActivity());
                    getActivity().onBackPressed();
                }
            });
        }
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
        // Hidden while this screen is showing and shown again in onStop, so the next screen gets
        // its action bar back.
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
        // Releases the ButterKnife bindings made in onCreateView; the bound views should not be
        // used after this.
        unbinder.unbind();
    }

    public void onButtonPressed(Uri uri) {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
