/*
 * The launcher activity is found by querying the package manager for MAIN and LAUNCHER in this
 * package, so no class name is written here, and it is built through its full lifecycle with that
 * same intent. The main looper is then idled repeatedly while network threads deliver their
 * replies. After that, texts() walks the decor view for visible, non-empty TextViews, and the view
 * is drawn into a bitmap. The server is stopped in finally, whatever fails.
 */
package com.talsavia.jtsmith;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsavia.jtsmith.data.network.ServiceGenerator;
import com.talsavia.jtsmith.stubs.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: `mvn -B test -Dtest=StartApp`. Starts the back-end stand-in on localhost, points
 * the app at it, launches the manifest's launcher activity under Robolectric as Android would,
 * prints the text on its screen and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl carries the port it chose.
        BackendStub backend = BackendStub.start(0);
        // Set before the activity is built, so that any request it makes sees this base URL.
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, backend.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match; if the manifest has no launcher activity, this throws
            // IndexOutOfBoundsException.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
            View screen = activity.getWindow().getDecorView();
            // Network replies arrive on other threads and are posted to the main looper.
            for (int i = 0; i < 200; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            System.out.println("== " + type.getSimpleName() + " (back-end " + backend.baseUrl() + ") ==");
            for (String line : texts(screen, new ArrayList<>())) System.out.println(line);

            // Drawn at the decor view's size, on the 360x640 dp xhdpi screen that the class's
            // qualifiers set.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File file = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality argument of 100 has no effect for PNG, which is lossless.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file + " ==");
        } finally {
            backend.stop();
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // isShown checks every ancestor as well, so a hidden view is skipped together with its
        // whole subtree.
        if (!view.isShown()) return out;
        // The walk is depth-first, so a view's text is printed before its children's, and the
        // lines follow the layout tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
