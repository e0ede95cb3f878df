/*
 * Logs a device into one show using a passcode. The show id arrives as text in the launching
 * intent. Tapping login sends the passcode and id through APIInteractor behind a spinner that
 * cannot be dismissed. A response with status 200 and a true data flag stores the show and its
 * features, opens MainActivity for that show and closes this screen; any other result, or an
 * error, marks the passcode field.
 */
package com.talsavia.jtsmith.ui.passcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.home.Feature;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.shows.ShowRequest;

import java.util.List;

public class PasscodeActivity extends AppCompatActivity {

    /**
     * Holds -1 only until onCreate parses the intent's value.
     */
    public int showID = -1;
    public APIInteractor mAPIIneractor;
    @BindView(R.id.edPwd)
    EditText edtPasscode;

    private String showCode;
    ProgressDialog progressDialog;
    List<Feature> features;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        mAPIIneractor = new APIInteractor();
        ButterKnife.bind(this);

        // parseInt throws NumberFormatException if the extra is absent or is not a decimal
        // integer.
        showID = Integer.parseInt(getIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @OnClick(R.id.btnLogin)
    public void doShowLogin() {
        showCode = edtPasscode.getText().toString();

        // Both callbacks dismiss this dialog before acting on the result.
        progressDialog = showLoader(PasscodeActivity.this, getString(R.string.loading));

        ShowRequest showRequest = new ShowRequest(showCode, showID);

        mAPIIneractor.doShowLogin(PasscodeActivity.this, showRequest, new ApiCallbacks<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse deviceRegisterResponse) {
                hideProgressDialog(progressDialog);
                // All three must hold: a body, status 200 and a true data flag; anything else
                // counts as a failed login.
                if (deviceRegisterResponse != null && deviceRegisterResponse.getStatus() == 200 && deviceRegisterResponse.getData()) {
                    Intent intent = new Intent(PasscodeActivity.this, MainActivity.class);
                    // The id is sent on as a string, the same form this activity reads from
                    // EXTRA_TEXT.
                    intent.putExtra(Intent.EXTRA_TEXT, "" + showID);
                    intent.putExtra("KeySHowUrl", deviceRegisterResponse.getReportsUrl());
                    // Show data and features are saved before MainActivity starts.
                    SharedPreferenceHelper.saveShowDataOnShowLogin(PasscodeActivity.this, showID, showCode, deviceRegisterResponse);

                    SharedPreferenceHelper.saveFeatures(PasscodeActivity.this, deviceRegisterResponse.getFeatures(), showID);

                    startActivity(intent);
                    // Finishing removes this screen, so pressing back in MainActivity does not
                    // return to the passcode prompt.
                    finish();
                } else {
                    edtPasscode.setError("Login Error");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog(progressDialog);
                edtPasscode.setError("Login Error");
            }
        });
    }

    private List<Feature> getFeatures(DeviceRegisterResponse deviceRegisterResponse) {
        if (deviceRegisterResponse == null) return null;
        return deviceRegisterResponse.getFeatures();
    }


    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The spinner is not cancelable, so the user cannot dismiss it while the request is pending.
     */
    public ProgressDialog showLoader(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

}
