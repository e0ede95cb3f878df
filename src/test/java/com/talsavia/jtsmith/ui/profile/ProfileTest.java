/*
 * Checks the profile screen of user CNS-1002, opened by passing the drawer's userProfile item
 * straight to the activity's navigation handler. The screen must show the user's name,
 * confirmation and buyer numbers and city, hide the labels of fields the user has no value for,
 * and hand Glide a QR image URL built from the show code and the confirmation number.
 */
package com.talsavia.jtsmith.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Profile: the user's fields, labels of empty fields hidden, the QR image of the confirmation number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final Backend backend = new Backend();


    /** The model Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) throws ReflectiveOperationException {
        // Glide keeps its request on the view itself, so a new target on the same view finds the
        // request the fragment started.
        Request request = new DrawableImageViewTarget(view).getRequest();
        // Reads the request's private model field by reflection; if the field is not there,
        // getDeclaredField throws NoSuchFieldException and the test fails.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUsersFieldsHidesEmptyOnesAndLoadsTheQrCode() throws Exception {
        MainActivity main = TestApp.homeAsUser("CNS-1002");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Calls the handler directly instead of opening the drawer and tapping the item.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.userProfile));
        View profile = TestApp.fragment(main, ProfileFragment.class.getSimpleName()).getView();

        assertEquals("Carl Diaz", text(profile, R.id.rvFullName));
        assertEquals("CNS-1002", text(profile, R.id.tvConfID));
        assertEquals("B-502", text(profile, R.id.tvBuyerNoVal));
        assertEquals("Peoria", text(profile, R.id.tvCity));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvName).getVisibility());
        // Each of these labels belongs to a field this user has no value for, so every one of them
        // must be GONE.
        for (int label : new int[]{R.id.tvEmailLabel, R.id.tvCompanyLabel, R.id.tvTypeLabel, R.id.tvCustNoLabel,
                R.id.tvPhoneLabel, R.id.tvMailingAddressLabel}) {
            assertEquals(View.GONE, profile.findViewById(label).getVisibility());
        }
        assertEquals("https://qrcodes.example/appmgr/Images/QRCodes/CNS2026/CNS-1002.png",
                glideModel(profile.findViewById(R.id.imgLogo)));
    }
}
