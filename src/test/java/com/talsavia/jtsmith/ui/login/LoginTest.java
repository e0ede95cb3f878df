/*
 * Tests the two login screens against the Backend rule's server. With passcode login, a right show
 * code opens home and saves the show's features and a per-show logged-in flag; a wrong or empty
 * code leaves an error on the field. With QR login, a bottom sheet offers a camera scan or a
 * picked photo. Each choice starts an activity for a result, and the test feeds that result back
 * itself, then checks the stored user and show code. Native graphics mode makes Bitmap pixels and
 * PNG compression real, so a generated QR image can be read back by the app.
 */
package com.talsavia.jtsmith.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.passcode.PasscodeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Passcode login and QR login (camera scan and picked photo). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    /**
     * The application context reads the same SharedPreferences that the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void rightShowCodeOpensHomeWithTheFeaturesSaved() {
        // The show id travels as the string "11" in EXTRA_TEXT, both into login and on to home.
        Intent home = TestApp.loginWithCode(11, "CNS2026");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("11", home.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(SharedPreferenceHelper.getSavedFeatures(context, 11).contains("Exhibitors"));
        // The logged-in flag is stored per show: its key is KEY_IS_LOGGED_IN with the show id
        // appended.
        assertTrue(SharedPreferenceHelper.getSharedPreferenceBoolean(context, SharedPreferenceHelper.KEY_IS_LOGGED_IN + 11, false));
    }

    @Test
    public void wrongOrEmptyShowCodeShowsLoginError() {
        Intent start = new Intent(context, PasscodeActivity.class).putExtra(Intent.EXTRA_TEXT, "11");
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, start).setup().get();
        EditText field = passcode.findViewById(R.id.edPwd);
        for (String code : new String[]{"FGM2026", ""}) {
            // Clearing the error first means the wait below sees this attempt's error and not the
            // error left by the previous code.
            field.setError(null);
            field.setText(code);
            passcode.findViewById(R.id.btnLogin).performClick();
            Backend.waitFor(() -> field.getError() != null);
            assertEquals("Login Error", field.getError().toString());
        }
        assertFalse(passcode.isFinishing());
        // getSavedFeatures returns null for show 11 because neither attempt stored anything.
        assertEquals(null, SharedPreferenceHelper.getSavedFeatures(context, 11));
    }

    private LoginOptionActivity loginOptions() {
        Intent start = new Intent(context, LoginOptionActivity.class).putExtra(Intent.EXTRA_TEXT, "11");
        return Robolectric.buildActivity(LoginOptionActivity.class, start).setup().get();
    }

    /** Picks an entry of the QR bottom sheet and returns the request it starts for a result. */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult pick(Activity activity, int entry) {
        // Opens the QR bottom sheet, then taps the chosen entry in the newest dialog. The return
        // value is the next activity started for a result.
        activity.findViewById(R.id.btnLoginQR).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void assertLoggedInAsUser(LoginOptionActivity activity, String confirmationNo) {
        // The home intent is only recorded once the activity finishes, so the test waits for that
        // first.
        Backend.waitFor(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The user is stored as JSON under show 11 and parsed back here with Gson.
        UserInfo user = new Gson().fromJson(SharedPreferenceHelper.getUser(context, 11), UserInfo.class);
        assertEquals(confirmationNo, user.getConfirmationNo());
    }

    @Test
    public void cameraScanLogsInByConfirmationNumber() {
        LoginOptionActivity activity = loginOptions();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = pick(activity, R.id.tvCamera);
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        // The scanned text carries the show code and the confirmation number. The assertions below
        // expect "CNS2026" to be saved under SHOW_CODE_11 and "CNS-1001" to be saved as the user.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://shows.example/CNS2026/CNS-1001"));
        assertLoggedInAsUser(activity, "CNS-1001");
        assertEquals("CNS2026", SharedPreferenceHelper.getSharedPreferenceString(context, "SHOW_CODE_11", ""));
    }

    @Test
    public void cameraDeniedIsAskedForAgainUntilTheUserSaysNotToAsk() {
        Intent start = new Intent(context, LoginOptionActivity.class).putExtra(Intent.EXTRA_TEXT, "11");
        LoginOptionActivity login = Robolectric.buildActivity(LoginOptionActivity.class, start).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // The answer comes back as Android delivers it, as the result of the permission screen.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", camera)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // setup() alone has already asked for the camera, so this is the request made at start.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // A rationale of true marks a plain denial, after which the activity may ask again.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The "@android:requestPermissions:" key routes the answer to the activity's permission
        // callback under the first request's code.
        shadowOf(login).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        ShadowActivity.PermissionsRequest again = shadowOf(login).getLastRequestedPermission();
        // A different request object proves the activity asked a second time.
        assertNotSame(asked, again);
        // Denied with "don't ask again": Android answers at once, so asking again would never end.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        shadowOf(login).internalCallDispatchActivityResult("@android:requestPermissions:", again.requestCode, Activity.RESULT_OK, answer);
        // The same object is still the last request, so no new request was made.
        assertSame(again, shadowOf(login).getLastRequestedPermission());
    }

    @Test
    public void cancelledScanSaysCancelled() {
        LoginOptionActivity activity = loginOptions();
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = pick(activity, R.id.tvCamera);
        // A cancelled result with no data must show the "Cancelled" toast and leave the activity
        // open.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedPhotoOfAQrCodeLogsIn() throws Exception {
        // Encodes the login text into a 300 by 300 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode("https://shows.example/CNS2026/CNS-1003", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            // Each set module becomes an opaque black pixel and every other module an opaque white
            // one, so a decoder sees full contrast.
            for (int y = 0; y < 300; y++) image.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/42");
        // The content resolver will serve these PNG bytes when the activity opens this Uri. A
        // ByteArrayInputStream can be read only once.
        shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

        LoginOptionActivity activity = loginOptions();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = pick(activity, R.id.tvPhotoAlbum);
        // The photo entry starts a gallery pick, and the picked Uri comes back as the result's
        // data.
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertLoggedInAsUser(activity, "CNS-1003");
    }
}
