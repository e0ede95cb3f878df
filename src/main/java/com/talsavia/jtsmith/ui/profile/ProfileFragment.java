/*
 * Shows the user's profile from a parcelable UserInfo, along with a QR code image for the user's
 * confirmation number. newInstance stores the UserInfo in the fragment arguments, and onCreateView
 * reads it back and passes the inflated view to initViews. initViews fills each text view and
 * hides the label of any field that is missing. The image address is built from a show code kept
 * in shared preferences under the host MainActivity's showID. The support action bar is hidden on
 * resume and shown again on stop.
 */
package com.talsavia.jtsmith.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.bumptech.glide.Glide;

public class ProfileFragment extends Fragment {

    /**
     * Labels are paired with value views, but only a label's visibility changes when its value is
     * missing, so the value view keeps the text the layout gives it.
     */
    private TextView tvEmail, tvFullName, tvConfirmationNo, tvCity, tvState, tvCountry, tvZipCode, tvCompany, tvMailingAddress,
            tvContactNo, tvCustNo, tvUserType, tvEmailLabel, tvConfLabel, tvAddressLabel, tvNameLabel, tvCompLabel, tvMailingAddressLabel,
            tvPhoneLabel, tvCustNoLabel, tvTypeLabel, tvBuyerNoValue;

    private UserInfo userInfo;
    /**
     * Arguments key that newInstance writes and onCreateView reads; both must stay the same.
     */
    private static final String KEY = "UserInfo";
    private ImageView imgView;
    /**
     * Base of the QR image address; initViews appends the show code, a slash, the confirmation
     * number and ".png".
     */
    private String url = "https://qrcodes.example/appmgr/Images/QRCodes/";

    public static ProfileFragment newInstance(UserInfo userInfo) {
        ProfileFragment myFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY, userInfo);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance survives configuration changes, but userInfo is still read again from the
        // arguments on each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Left null when no parcelable is stored under KEY, and initViews then returns at
            // once.
            userInfo = bundle.getParcelable(KEY);
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        // Without user info nothing is bound, not even the back click listener, so the layout
        // shows as inflated.
        if (userInfo == null)
            return;

        view.findViewById(R.id.imgBack).setOnClickListener((e) -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        tvFullName = view.findViewById(R.id.rvFullName);
        tvNameLabel = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvEmailLabel = view.findViewById(R.id.tvEmailLabel);
        tvConfirmationNo = view.findViewById(R.id.tvConfID);
        tvConfLabel = view.findViewById(R.id.tvConfIDLabel);
        tvAddressLabel = view.findViewById(R.id.tvCityLabel);
        tvCity = view.findViewById(R.id.tvCity);
        tvState = view.findViewById(R.id.tvState);
        tvCountry = view.findViewById(R.id.tvCountry);
        tvZipCode = view.findViewById(R.id.tvZip);
        tvCompany = view.findViewById(R.id.tvCompany);
        tvCompLabel = view.findViewById(R.id.tvCompanyLabel);
        tvCustNo = view.findViewById(R.id.tvCustNo);
        tvCustNoLabel = view.findViewById(R.id.tvCustNoLabel);
        tvUserType = view.findViewById(R.id.tvType);
        tvTypeLabel = view.findViewById(R.id.tvTypeLabel);
        tvMailingAddress = view.findViewById(R.id.tvMailingAddress);
        tvMailingAddressLabel = view.findViewById(R.id.tvMailingAddressLabel);
        tvContactNo = view.findViewById(R.id.tvPhone);
        tvPhoneLabel = view.findViewById(R.id.tvPhoneLabel);
        imgView = view.findViewById(R.id.imgLogo);
        tvBuyerNoValue = view.findViewById(R.id.tvBuyerNoVal);

        //nullValidationsNDSettingValues
        if (userInfo.getFirstName() != null && !userInfo.getFirstName().isEmpty()) {
            // The last name is appended after a space only when it is non-null: "Ann" and "Lee"
            // give "Ann Lee", and "Ann" and null give "Ann". An empty last name still adds a
            // trailing space, and with no first name the last name is not shown at all.
            tvFullName.setText(userInfo.getFirstName() + (userInfo.getLastName() != null ? " " + userInfo.getLastName() : ""));
            tvNameLabel.setVisibility(View.VISIBLE);
        } else
            tvNameLabel.setVisibility(View.GONE);

        if (userInfo.getMailingAddress() != null && !userInfo.getMailingAddress().isEmpty()) {
            tvMailingAddress.setText(userInfo.getMailingAddress());
            tvMailingAddressLabel.setVisibility(View.VISIBLE);
        } else
            tvMailingAddressLabel.setVisibility(View.GONE);


        // The buyer number has no label to toggle, so an empty value leaves the layout text.
        if (userInfo.getBuyerNo() != null && !userInfo.getBuyerNo().isEmpty()) {
            tvBuyerNoValue.setText(userInfo.getBuyerNo());
        }


        if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()) {
            tvEmail.setText(userInfo.getEmail());
            tvEmailLabel.setVisibility(View.VISIBLE);
        } else
            tvEmailLabel.setVisibility(View.GONE);

        if (userInfo.getConfirmationNo() != null && !userInfo.getConfirmationNo().isEmpty()) {
            tvConfirmationNo.setText(userInfo.getConfirmationNo());
            tvConfLabel.setVisibility(View.VISIBLE);
        } else
            tvConfLabel.setVisibility(View.GONE);

        if (userInfo.getCity() != null && !userInfo.getCity().isEmpty()) {
            tvAddressLabel.setVisibility(View.VISIBLE);
        } else
            tvAddressLabel.setVisibility(View.GONE);

        // State, country and zip have no labels of their own (the address label above heads their
        // line and follows the city), so a missing value leaves the layout text in place.
        if (userInfo.getCity() != null && !userInfo.getCity().isEmpty())
            tvCity.setText(userInfo.getCity());

        if (userInfo.getState() != null && !userInfo.getState().isEmpty())
            tvState.setText(userInfo.getState());

        if (userInfo.getCountry() != null && !userInfo.getCountry().isEmpty())
            tvCountry.setText(userInfo.getCountry());

        if (userInfo.getZipCode() != null && !userInfo.getZipCode().isEmpty())
            tvZipCode.setText(userInfo.getZipCode());

        if (userInfo.getCompany() != null && !userInfo.getCompany().isEmpty()) {
            tvCompany.setText(userInfo.getCompany());
            tvCompLabel.setVisibility(View.VISIBLE);
        } else
            tvCompLabel.setVisibility(View.GONE);

        // Checked only for null, not emptiness; concatenating with "" turns the value into text
        // whatever its type.
        if (userInfo.getType() != null) {
            tvUserType.setText("" + userInfo.getType());
            tvTypeLabel.setVisibility(View.VISIBLE);
        } else
            tvTypeLabel.setVisibility(View.GONE);

        if (userInfo.getCustomerNumber() != null && !userInfo.getCustomerNumber().isEmpty()) {
            tvCustNo.setText(userInfo.getCustomerNumber());
            tvCustNoLabel.setVisibility(View.VISIBLE);
        } else
            tvCustNoLabel.setVisibility(View.GONE);

        if (userInfo.getPhoneNumber() != null && !userInfo.getPhoneNumber().isEmpty()) {
            tvContactNo.setText(userInfo.getPhoneNumber());
            tvPhoneLabel.setVisibility(View.VISIBLE);
        } else
            tvPhoneLabel.setVisibility(View.GONE);


        // Must run after the confirmation number was set above, because the path reads it back
        // from tvConfirmationNo.
        if (userInfo.getConfirmationNo() != null && !userInfo.getConfirmationNo().isEmpty()) {
            // The cast requires a MainActivity host, and a missing entry yields the string "null",
            // which goes into the path. Example: showID 7 reads key "SHOW_CODE_7", and a stored
            // "ABC" with confirmation "123" loads url + "ABC/123.png".
            String showCode = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "SHOW_CODE_" + ((MainActivity) getActivity()).showID, "null");
            Glide.with(getActivity()).load(url + showCode + "/" + tvConfirmationNo.getText() + ".png").into(imgView);
        }

    }

    @Override
    public void onResume() {
        // Hidden on every resume and shown again in onStop, so the bar comes back once this screen
        // stops.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        // Both this and onResume assume an AppCompatActivity host with a support action bar.
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }


}
