/*
 * Helpers that drive the app through Robolectric the way a user would. loginWithCode and
 * homeAsUser go through a login screen and return the intent that screen started. openHome starts
 * MainActivity with that intent, accepts the licence dialog if it is showing, and waits until a
 * fragment has a view. tile, fragment, layout and texts then read the home screen. layout has to
 * run before a RecyclerView's children are read, because rows exist only after a measure and
 * layout pass.
 */
package com.talsavia.jtsmith;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;

import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.login.LoginOptionActivity;
import com.talsavia.jtsmith.ui.passcode.PasscodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would: logs in through its screens and opens home behind the licence. */
public final class TestApp {

    /**
     * Everything here is static, so the class is never instantiated.
     */
    private TestApp() {
    }

    /** Logs in with the show code on PasscodeActivity; returns the intent it starts MainActivity with. */
    public static Intent loginWithCode(int showId, String code) {
        // The show id travels as a string in EXTRA_TEXT; "" + showId turns 11 into "11".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "" + showId);
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, start).setup().get();
        ((EditText) passcode.findViewById(R.id.edPwd)).setText(code);
        passcode.findViewById(R.id.btnLogin).performClick();
        // Login completes asynchronously, so this waits until the passcode screen is finishing. By
        // then it has started its next activity, and the intent read below is not missing.
        Backend.waitFor(passcode::isFinishing);
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would not return it again.
        return shadowOf(passcode).getNextStartedActivity();
    }

    /** Starts MainActivity with the login's intent and accepts the licence through its button when it asks. */
    public static MainActivity openHome(Intent intent) {
        return openHome(Robolectric.buildActivity(MainActivity.class, intent));
    }

    /** The same with a controller that the test keeps, to leave the app and come back. */
    public static MainActivity openHome(ActivityController<MainActivity> controller) {
        // setup drives create, start and resume, and visible attaches the window so the home views
        // can be laid out.
        MainActivity main = controller.setup().visible().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The licence dialog appears only until it has been accepted, so later starts skip this
        // step. A null latest dialog fails the instanceof check and is skipped as well.
        if (dialog instanceof AlertDialog && dialog.isShowing()) acceptLicence();
        // Both the fragment and its view are checked, because a committed fragment can exist
        // before its view is created.
        Backend.waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null);
        return main;
    }

    public static MainActivity home(int showId, String code) {
        return openHome(loginWithCode(showId, code));
    }

    /** Logs in to show 11 by scanning the user's QR code on LoginOptionActivity and opens home. */
    public static MainActivity homeAsUser(String confirmationNo) {
        // The QR path always logs in to show 11.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class).putExtra(Intent.EXTRA_TEXT, "11");
        LoginOptionActivity login = Robolectric.buildActivity(LoginOptionActivity.class, start).setup().get();
        login.findViewById(R.id.btnLoginQR).performClick();
        // The QR button opens a dialog whose camera entry starts a scanner for a result. The next
        // line answers that request with RESULT_OK and a scan text that ends in the confirmation
        // number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://shows.example/CNS2026/" + confirmationNo));
        Backend.waitFor(login::isFinishing);
        return openHome(shadowOf(login).getNextStartedActivity());
    }

    /** The home grid's tile with this text. */
    public static TextView tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.featureList);
        // Without this pass the grid would have no children and every lookup would fall through to
        // the error below.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // contentEquals compares the name with the CharSequence from getText, whatever its
            // concrete type, and each child is cast to TextView.
            if (name.contentEquals(((TextView) grid.getChildAt(i)).getText())) return (TextView) grid.getChildAt(i);
        }
        // Throws an AssertionError so the test fails with the name of the missing tile.
        throw new AssertionError("no tile " + name);
    }

    public static AlertDialog licenceDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When no dialog was shown, the latest dialog is null, instanceof is false, and the
        // assertion fails with this message.
        assertTrue("the licence dialog shows", dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    public static void acceptLicence() {
        licenceDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as dismissing the dialog,
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The fragment MainActivity shows under this tag, once its view exists. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, String tag) {
        // Callers must pass a MainActivity; any other activity fails on this cast.
        MainActivity main = (MainActivity) activity;
        Backend.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        // The fragment is looked up again after the wait; assertNotNull reports the tag if it is
        // missing.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return (T) fragment;
    }

    /** Lays a view out on a phone-sized screen so that lists create their rows. */
    public static void layout(View view) {
        // Both specs are EXACTLY, so the view is forced to exactly 1080 by 1920 pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. EditText is a TextView, so typed input is collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first with the parent first, so a parent's text comes before its
            // children's texts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
