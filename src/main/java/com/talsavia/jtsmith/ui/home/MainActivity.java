/*
 * Hosts the main screen of a show: a navigation drawer, a toolbar with a cart action and one
 * fragment container that menu picks swap between the home, messages, help, profile and cart
 * screens. The current show id comes from the launch intent or from shared preferences. That same
 * id keys the notification count, the cart count, the stored user, the feature list and the device
 * registration sent with the Firebase token. onCreate reads the intent before building views,
 * because the drawer badge and the registration both read showID. A broadcast receiver, registered
 * in onStart and removed in onStop, redraws the badge when counts change, and ZXing scan results
 * are routed to the schedule detail fragment.
 */
package com.talsavia.jtsmith.ui.home;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talsavia.jtsmith.MyFireBaseMessagingService;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.app.AppEULA;
import com.talsavia.jtsmith.app.MyApplication;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.DeviceRegisterRequest;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseActivity;
import com.talsavia.jtsmith.ui.cart.CartFragment;
import com.talsavia.jtsmith.ui.exhibitors.ExhibitorsFragment;
import com.talsavia.jtsmith.ui.exhibitors.SortOptionListDialogFragment;
import com.talsavia.jtsmith.ui.info.InformationFragment;
import com.talsavia.jtsmith.ui.messages.MessagesFragment;
import com.talsavia.jtsmith.ui.products.ProductsFragment;
import com.talsavia.jtsmith.ui.profile.ProfileFragment;
import com.talsavia.jtsmith.ui.schedule.ScheduleDetailFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.shows.ShowsListActivity;
import com.talsavia.jtsmith.ui.widget.BadgeDrawerArrowDrawable;
import com.talsavia.jtsmith.util.AppUtils;
import com.talsavia.jtsmith.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Set;

/**
 * Acts as both the drawer's item listener and the sort dialog's listener, so choices from both
 * arrive here.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, SortOptionListDialogFragment.Listener {

    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ImageView imgLogo;
    Toolbar toolbar;
    /**
     * Network client exposed through a public field; in this class it is used only to send the
     * device registration.
     */
    public APIInteractor mAPIIneractor = new APIInteractor();
    private ActionBarDrawerToggle toggle;
    /**
     * -1 means no show is known yet. handleIntent sets it from the launch intent, and the token
     * callback falls back to the stored Show.KEY_SHOW_ID while it is still -1.
     */
    public int showID = -1;
    public String showCode;
    /**
     * Report URL of the current show, taken either from the intent extra or from the preference
     * stored under SharedPreferenceHelper.KEY_SHOW_URL plus the id.
     */
    public String showReportURl;
    private boolean openFromNotification = false;
    /**
     * Social links saved by showHideSocialItems and opened later when the matching drawer item is
     * tapped; they are null until that method runs.
     */
    private String fbURL, twitterUrl, instaUrl, linkedINUrl;
    /**
     * Last menu handed to onPrepareOptionsMenu.
     */
    Menu menu;
    /**
     * Broadcast action that MyReceiver listens for to redraw the notification badge.
     */
    public static final String COUNT_UPDATE_ACTION = "com.jtsmith.updateCountAction";


    /**
     * Scan kinds that onActivityResult compares against ScheduleDetailFragment.requestCode to
     * decide what a scanned code means.
     */
    public static final int REQUEST_CODE_REGISTER_ATTENDANCE = 19990;
    public static final int REQUEST_CODE_USER_SCAN = 19991;
    public static final int REQUEST_CODE_EVENT_SCAN = 19992;

    /**
     * Created in onCreate so it already exists when the first onStart registers it.
     */
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The answer arrives later through requestPermissionLauncher, so asking here does not hold
        // up the rest of onCreate.
        askNotificationPermission();
        openFromNotification = false;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_main);
        // Runs before doInitialization because setActionBar reads showID for the badge count and
        // the token callback sends it to the server. With no extras, showID stays -1.
        handleIntent(getIntent());
        AppEULA eULA = new AppEULA(this);
        eULA.show();
        // Passing the saved state lets doInitialization skip adding the home fragment after
        // recreation, because the fragment manager restores the previous one.
        doInitialization(savedInstanceState);
        // Registered in onStart.
        receiver = new MyReceiver(new Handler());


    }

    /**
     * Registered as a field, before the activity is started, because AndroidX rejects
     * registerForActivityResult after that point. The result is only logged.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    Log.d("Notification->", "Notification granted");
                    // FCM SDK (and your app) can post notifications.
                } else {
                    Log.d("Notification->", "App will not show notification");
                }
            });

    /**
     * On API 33 and later, prompts for POST_NOTIFICATIONS only when it is neither granted nor due
     * a rationale. Older versions have no runtime prompt for notifications.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // The user declined before; the permission is not requested again.
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Handles two kinds of launch. A numeric EXTRA_TEXT carries the show id and its report URL
     * directly. A "showId" extra marks a notification launch, and the report URL is then looked up
     * under "KeySHowUrl" + id. Either way that show becomes the current one (Show.KEY_SHOW_ID), as
     * picking it in the show list makes it. If the id is not a number, the exception is swallowed
     * and showID keeps its earlier value.
     */
    private void handleIntent(Intent intent) {
        try {
            String intentData = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(intentData)) {
                // For example, EXTRA_TEXT "42" makes showID 42 and stores 42 as the current show.
                showID = Integer.parseInt(intentData);
                SharedPreferenceHelper.setSharedPreferenceInt(this, Show.KEY_SHOW_ID, showID);
                showReportURl = intent.getStringExtra("KeySHowUrl");
                openFromNotification = false;
            } else {
                String showId = intent.getStringExtra(MyFireBaseMessagingService.KEY_SHOW_ID);
                if (!TextUtils.isEmpty(showId)) {
                    openFromNotification = true;
                    showID = Integer.parseInt(showId);
                    SharedPreferenceHelper.setSharedPreferenceInt(this, Show.KEY_SHOW_ID, showID);
                    // For id "42" the key is KEY_SHOW_URL followed by "42"; when nothing was
                    // stored, the result is an empty string.
                    showReportURl = SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.KEY_SHOW_URL + showId, "");
                    Log.d("Notification->", "showID direct" + showID);
                    Log.d("Notification->", "shoe direct" + showID);

                }
            }
            Log.d("Notification->", "showID direct-" + showID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: setActionBar must set up the toolbar and toggle before
     * setActionBarTitleCenterAligned reads getSupportActionBar. The drawer header must also be
     * inflated before refreshDrawerImage uses imgLogo.
     */
    private void doInitialization(Bundle savedInstanceState) {
        setActionBar();
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.inflateHeaderView(R.layout.drawer_header);
        imgLogo = header.findViewById(R.id.imgShowURL);
        if (savedInstanceState == null) {
            addReplaceFragments();
        }
        // Token fetching is asynchronous, so its listener fires after onCreate has returned.
        handleNotificationRegistration();
        findViewById(R.id.showpro).setOnClickListener(view -> {
            CommonUtils.handleVisitJTSmithPage(MainActivity.this);
        });


        setActionBarTitleCenterAligned();
    }

    /**
     * Uses replace with no back stack entry, so home becomes the base screen and any earlier
     * fragment in the container is dropped. The tag lets other code find it by name.
     */
    private void addReplaceFragments() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeFragmentNew.newInstance(null, null), "HomeFragmentNew").commit();
    }

    /**
     * Skipped once KEY_IS_NOTIFICATION_REGISTERED is true. That flag is set only after the server
     * answers 200, so a failed attempt is tried again on the next creation.
     */
    private void handleNotificationRegistration() {
        boolean isRegistered = SharedPreferenceHelper.getSharedPreferenceBoolean(this, SharedPreferenceHelper.KEY_IS_NOTIFICATION_REGISTERED, false);
        if (!isRegistered) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w("Notification", "Fetching FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            // A plain launch leaves showID at -1, so the stored current show is
                            // used instead; if that is also absent, -1 is sent.
                            if (showID == -1) {
                                showID = SharedPreferenceHelper.getSharedPreferenceInt(MainActivity.this, Show.KEY_SHOW_ID, -1);
                            }
                            Log.d("Notification", "FCM message token" + token);
                            sendRegistrationToServer(token, showID);
                        }
                    });
        }
    }


    /**
     * Reached when the running activity is launched again, for example from a notification. It
     * rereads the show id, redraws the badge on the existing toggle, swaps home back in and
     * refreshes the cart count for that show.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        setNotificationCounter(null);
        addReplaceFragments();
        updateItemCount();
    }

    /**
     * Replaces the default title with a custom view centred across the bar, and turns the default
     * title off so the two do not appear side by side.
     */
    private void setActionBarTitleCenterAligned() {
        ActionBar mActionBar = getSupportActionBar();
        // Disable the default and enable the custom
        View customView = getLayoutInflater().inflate(R.layout.abs_layout, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(// Center the textview in the ActionBar !
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView textviewTitle = customView.findViewById(R.id.tvTitle);
        textviewTitle.setText(R.string.main_menu);

        mActionBar.setCustomView(customView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setHomeButtonEnabled(true);
    }


    /**
     * Sends the token in both token fields of the request. On status 200 it stores the registered
     * flag and the token; errors and other statuses leave the flag false.
     */
    private void sendRegistrationToServer(final String token, int showID) {
        mAPIIneractor.doDeviceRegistration(this, new DeviceRegisterRequest(token, token, showID), new ApiCallbacks<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse data) {
                if (data != null && data.getStatus() == 200) {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(MainActivity.this, SharedPreferenceHelper.KEY_IS_NOTIFICATION_REGISTERED, true);
                    Log.d("PUSH", "Registration status success: " + data.getStatus());
                    SharedPreferenceHelper.setSharedPreferenceString(MainActivity.this, "Token", token);
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The toolbar menu has no cart item until onCreateOptionsMenu inflates it, hence the null
     * check.
     */
    public void showHideCartMenu(boolean showCart) {
        MenuItem menuItemCart = toolbar.getMenu().findItem(R.id.cart);
        if (menuItemCart != null) {
            menuItemCart.setVisible(showCart);
        }
    }

    /**
     * Shows the drawer header logo and loads url into it with Glide. An exception thrown while
     * starting the load is logged, and the view stays visible.
     */
    public void refreshDrawerImage(String url) {
        imgLogo.setVisibility(View.VISIBLE);
        try {
            Glide.with(this).load(url).into(imgLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the four URLs for the drawer click handlers and shows each social item only when its
     * URL is non-empty. For example, fbUrl "" hides the Facebook item while a non-empty twitterUrl
     * shows the Twitter one. The profile item shows only when userInfo is non-null.
     */
    public void showHideSocialItems(String fbUrl, String twitterUrl, String instaUrl, String linkedInUrl, UserInfo userInfo) {
        Menu menu = navigationView.getMenu();
        this.fbURL = fbUrl;
        this.twitterUrl = twitterUrl;
        this.instaUrl = instaUrl;
        this.linkedINUrl = linkedInUrl;
        if (TextUtils.isEmpty(fbUrl)) {
            menu.findItem(R.id.socialFB).setVisible(false);
        } else {
            menu.findItem(R.id.socialFB).setVisible(true);
        }
        if (TextUtils.isEmpty(twitterUrl)) {
            menu.findItem(R.id.socialTwitter).setVisible(false);
        } else {
            menu.findItem(R.id.socialTwitter).setVisible(true);
        }
        if (TextUtils.isEmpty(instaUrl)) {
            menu.findItem(R.id.socialInsta).setVisible(false);
        } else {
            menu.findItem(R.id.socialInsta).setVisible(true);
        }
        if (TextUtils.isEmpty(linkedInUrl)) {
            menu.findItem(R.id.socialLinkedIn).setVisible(false);
        } else {
            menu.findItem(R.id.socialLinkedIn).setVisible(true);
        }

        if (userInfo == null) {
            menu.findItem(R.id.userProfile).setVisible(false);
        } else {
            menu.findItem(R.id.userProfile).setVisible(true);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Marks the picked item as checked before switching. Every case then closes the drawer and
        // returns true so the selection is kept.
        item.setChecked(true);
        FragmentManager manager = getSupportFragmentManager();
        switch (item.getItemId()) {
            case R.id.nav_item_notification:
                MessagesFragment messagesFragment = MessagesFragment.newInstance();
                //stop notification pop up
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Cancels all notifications this app has posted, since the user is opening the
                // messages screen.
                nm.cancelAll();
                getSupportFragmentManager().beginTransaction().replace(R.id.container, messagesFragment, MessagesFragment.class.getSimpleName()).addToBackStack(null).commit();


                break;
            case R.id.nav_item_help:
                InformationFragment informationFragment = new InformationFragment();
                manager.beginTransaction().replace(R.id.container, informationFragment, InformationFragment.class.getSimpleName()).addToBackStack(InformationFragment.class.getName()).commit();
                break;
            case R.id.logout:
                // Clears the stored preferences and closes this screen.
                SharedPreferenceHelper.clearData(this);
                finish();
                break;
            case R.id.userProfile:

                // The stored user is looked up per show and parsed from JSON with Gson; a null or
                // empty string yields a null UserInfo, which is passed to the profile screen.
                String userStr = SharedPreferenceHelper.getUser(this, showID);
                UserInfo userInfo = new Gson().fromJson(userStr, UserInfo.class);
                ProfileFragment profileFragment = ProfileFragment.newInstance(userInfo);
                manager.beginTransaction().replace(R.id.container, profileFragment, ProfileFragment.class.getSimpleName()).addToBackStack(ProfileFragment.class.getName()).commit();
                break;
            case R.id.socialFB:
                // Facebook goes through openSocial, which tries an app-specific page URL first.
                openSocial("KeySHowFBUrl");
                break;

            case R.id.socialTwitter:
                // Opens the stored URL with whatever app handles ACTION_VIEW for it.
                Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                startActivity(twitter);
                break;
            case R.id.socialInsta:
                Intent instaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instaUrl));
                startActivity(instaIntent);
                break;
            case R.id.socialLinkedIn:
                Intent linkedIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedINUrl));
                startActivity(linkedIntent);
                break;
            default:
                // Any other item puts a fresh home screen in the container without a back stack
                // entry.
                HomeFragmentNew homeFragmentNew = new HomeFragmentNew();
                manager.beginTransaction().replace(R.id.container, homeFragmentNew, HomeFragmentNew.class.getSimpleName()).commit();
        }


        drawerLayout.closeDrawer(Gravity.START);
        return true;

    }

    /**
     * Lets a visible ProductsFragment refresh its own count, then writes the cart total for the
     * current show into the badge text inside the cart item's action view. The toolbar menu must
     * already be inflated, because the cart item is read directly.
     */
    public void updateItemCount() {
        Fragment current = getCurrentFragment();
        if (current != null) {
            if (current instanceof ProductsFragment) {
                ((ProductsFragment) current).updateCount();
            }
        }
        FrameLayout frameLayoutCartIcon = (FrameLayout) toolbar.getMenu().findItem(R.id.cart).getActionView();
        TextView itemCount = frameLayoutCartIcon.findViewById(R.id.tvTotalItemCount);
        MyApplication.getTotalCount(itemCount, showID);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, which only closes it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // When this is the only activity in the task, the show list is started first, so
            // finishing here lands the user on that list instead of leaving the app.
            if (isTaskRoot()) {
                Intent shows = new Intent(this, ShowsListActivity.class);
                startActivity(shows);
            }
            super.onBackPressed();
        }
    }

    /**
     * Chooses how to open a social link by key. For Facebook it first tries the URL from
     * AppUtils.getFacebookPageURL and, if starting that throws, opens the plain fbURL.
     */
    private void openSocial(String provider) {
        switch (provider) {
            case "KeySHowTwitterUrl":
            case "KeySHowINSTAUrl":
            case "KeySHowLinkedInUrl":
                try {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbURL));
                    startActivity(fbIntent);
                } catch (Exception e) {

                }

                break;
            case "KeySHowFBUrl":
                try {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getFacebookPageURL(MainActivity.this, fbURL)));
                    startActivity(fbIntent);
                } catch (Exception e) {
                    Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbURL));
                    startActivity(fbIntent);
                }
                break;


        }


    }


    /**
     * Sets the toolbar as the support action bar and wires the drawer toggle to it. The second
     * toggle replaces the first as drawer listener and is the one kept in toggle. It invalidates
     * the options menu whenever the drawer opens or closes, so onPrepareOptionsMenu runs again.
     */
    private void setActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_view);


        toggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(toggle);
        // Passing the new toggle applies the badge to it directly.
        setNotificationCounter(toggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The cart item uses a custom action view that takes the clicks itself, so its listener
        // forwards them to onOptionsItemSelected.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            View actionView = MenuItemCompat.getActionView(menuItem);
            if (menuItem.getItemId() == R.id.cart) {
                if (actionView != null) {
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onOptionsItemSelected(menuItem);
                        }
                    });
                }
                // The cart badge can be filled only now that the menu exists.
                updateItemCount();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home button opens the drawer explicitly.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.cart:
                // Cart is added to the back stack, so back returns to the previous screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, CartFragment.newInstance(), CartFragment.class.getSimpleName()).addToBackStack(CartFragment.class.getName()).commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //zxing code
    //Qr code scan result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when the result is not a ZXing scan, so other results skip all the handling
        // below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (result != null) {
            String contents = result.getContents();
            if (contents == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
            } else {
                // The meaning of the scan comes from the requestCode saved on the fragment tagged
                // ScheduleDetailFragment, not from the requestCode argument.
                ScheduleDetailFragment fragment = (ScheduleDetailFragment) getSupportFragmentManager().findFragmentByTag("ScheduleDetailFragment");
                int scanType = fragment.requestCode;
                Log.d("SCAN_TYPE", "->" + scanType);

                if (scanType == REQUEST_CODE_EVENT_SCAN) {
                    Log.d("SCAN_TYPE", "->REQUEST_CODE_EVENT_SCAN" + scanType);
                    String eventId = contents;
                    Log.d("SCAN_TYPE", "->eventID" + eventId);
                    // An event scan only stores the event id. A later user scan reads it back, so
                    // the event must be scanned first.
                    SharedPreferenceHelper.setSharedPreferenceString(this, SharedPreferenceHelper.KEY_SCANNED_EVENT, eventId);
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.containerLayout), getString(R.string.scanned_event), Snackbar.LENGTH_LONG);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        snackbar.getView().setBackgroundColor(getColor(R.color.colorPrimary));
                    }
                    snackbar.show();
                } else if (scanType == REQUEST_CODE_USER_SCAN) {
                    Log.d("SCAN_TYPE", "->REQUEST_CODE_USER_SCAN" + scanType);
                    String eventId = SharedPreferenceHelper.getSharedPreferenceString(this, SharedPreferenceHelper.KEY_SCANNED_EVENT, "");
                    // Only the last path segment is the user code: "x/y/ABC" splits into three
                    // parts and gives "ABC", and text with no slash is used whole.
                    String[] value = contents.split("/");
                    if (value != null) {
                        String userCode = value[value.length - 1];
                        // With no stored event id, the attendance call is skipped.
                        if (userCode != null && eventId != null && !eventId.isEmpty()) {
                            fragment.callAttendanceAPI(eventId, userCode);
                        }
                    }
                } else if (scanType == REQUEST_CODE_REGISTER_ATTENDANCE) {
                    Log.d("SCAN_TYPE", "->REQUEST_CODE_REGISTER_ATTENDANCE" + scanType);
                    String eventId = contents;
                    if (eventId != null) {
                        // Registration passes a null user code, unlike a user scan.
                        fragment.callAttendanceAPI(eventId, null);
                    }
                }
            }
        }
    }

    /**
     * Returns whatever fragment occupies the container, or null if there is none.
     */
    public Fragment getCurrentFragment() {
        try {
            return getSupportFragmentManager().findFragmentById(R.id.container);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with hide and unregisterReceiver in onStop. The overload that takes receiver flags
        // exists only from API 33. Older versions use the flagless call.
        getSupportActionBar().show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(COUNT_UPDATE_ACTION), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(COUNT_UPDATE_ACTION));
        }
    }

    /**
     * On API 23 and later, when the stored count for the current show is above zero, swaps the
     * drawer arrow for a badge showing that count, so a count of 3 shows "3". A zero count leaves
     * the current drawable as it is. A null t makes it use the toggle field.
     */
    private void setNotificationCounter(ActionBarDrawerToggle t) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getCountOfNotifications(showID) > 0) {
                final BadgeDrawerArrowDrawable badgeDrawable = new BadgeDrawerArrowDrawable(getSupportActionBar().getThemedContext());
                if (t != null) {
                    t.setDrawerArrowDrawable(badgeDrawable);
                } else {
                    toggle.setDrawerArrowDrawable(badgeDrawable);
                }
                badgeDrawable.setText("" + getCountOfNotifications(showID));
            }
        }


    }

    /**
     * Puts a plain drawer arrow on the toggle, dropping any badge that setNotificationCounter set.
     * The stored count is not changed.
     */
    public void resetCounter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && toggle.getDrawerArrowDrawable() != null) {
            DrawerArrowDrawable badgeDrawable = new DrawerArrowDrawable(toolbar.getContext());
            toggle.setDrawerArrowDrawable(badgeDrawable);
        }
    }


    /**
     * Counts are kept per show under KEY_COUNT plus the id, so show 42 reads KEY_COUNT followed by
     * "42". The result is 0 when nothing is stored.
     */
    private int getCountOfNotifications(int showID) {
        return SharedPreferenceHelper.getSharedPreferenceInt(this, MyFireBaseMessagingService.KEY_COUNT + showID, 0);
    }

    private int getFilteredCountOfNotifications(int showID, StatusBarNotification[] statusBarNotification) {

        Bundle bundle = statusBarNotification[0].getNotification().extras;
        //this is debug code to see values present in bundle
        Set<String> keys = bundle.keySet();
        for (String k : keys) {
            Log.d("Notification->", "KEY" + k + ",Value" + bundle.get(k));
        }
        if (bundle != null) {
            Log.d("Notification->", "bundle not null");
            try {
                String showIdStr = bundle.getString("subText");
                Log.d("Notification->", " showIdStr" + showIdStr);

                if (!TextUtils.isEmpty(showIdStr)) {
                    int notificationShowId = Integer.parseInt(showIdStr);
                    Log.d("Notification->", "notification show id" + notificationShowId);

                    if (showID == notificationShowId) {

                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.d("Notification->", "  NumberFormatException");

                return 0;
            }
        } else {
            Log.d("Notification->", "bundle  null");

        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Together with onStart, this keeps the action bar and the receiver active only while the
        // activity is visible.
        getSupportActionBar().hide();
        unregisterReceiver(receiver);
    }

    /**
     * Listens for COUNT_UPDATE_ACTION and redraws the drawer badge from the stored count.
     */
    public class MyReceiver extends BroadcastReceiver {
        private final Handler handler; // Handler used to execute on the main thread

        public MyReceiver(Handler handler) {
            this.handler = handler;
        }


        // Called when the BroadcastReceiver gets an Intent it's registered to receive
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The badge update is posted instead of run inline; the handler was built in onCreate
            // on the main looper, so the views are touched on that thread.
            handler.post(new Runnable() {
                @Override
                public void run() {


                    setNotificationCounter(null);


                    Toast.makeText(context, "Toast from broadcast receiver", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Forwards the chosen sort option to the exhibitors screen, found by its tag.
     */
    @Override
    public void onSortOptionClicked(int option) {
        ExhibitorsFragment fragment = (ExhibitorsFragment) getSupportFragmentManager().findFragmentByTag("ExhibitorsFragment");
        fragment.doSortingByOption(option);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu it is given. This runs again after each invalidateOptionsMenu from the
        // drawer toggle.
        this.menu = menu;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.cart) {
                // The cart shows only while the current show's features include products.
                menuItem.setVisible(isCartAvailable());
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * True only when the stored feature list of the current show contains FeatureSet.PRODUCTS as a
     * substring. An empty or absent list gives false.
     */
    private boolean isCartAvailable() {
        String features = SharedPreferenceHelper.getSharedPreferenceString(this, Show.KEY_FEATURE_LIST + showID, "");
        if (TextUtils.isEmpty(features)) {
            return false;
        } else {
            return features.contains(FeatureSet.PRODUCTS);
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public boolean enterPictureInPictureMode(PictureInPictureParams params) {
        return super.enterPictureInPictureMode(params);
    }
}
