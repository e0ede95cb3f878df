/*
 * Tests the licence dialog on three starts of MainActivity with the same login intent. Declining
 * finishes the activity, accepting keeps it open, and the acceptance is remembered so that the
 * third start shows no dialog.
 */
package com.talsavia.jtsmith.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The licence dialog on MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class AppEULATest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void acceptingIsRememberedAndCancelCloses() {
        Intent home = TestApp.loginWithCode(11, "CNS2026");
        // The activity is built directly rather than through openHome, because openHome would
        // accept the licence on its own.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        AlertDialog licence = TestApp.licenceDialog();
        // The negative button declines, and idling the looper lets the resulting finish take
        // effect.
        licence.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());

        // The same intent is reused; the dialog shows again because declining recorded nothing.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        TestApp.acceptLicence();
        assertFalse(second.isFinishing());

        // Shown dialogs are counted before the third start; an unchanged count means that start
        // opened no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals("no licence dialog once accepted", shown, ShadowDialog.getShownDialogs().size());
    }
}
