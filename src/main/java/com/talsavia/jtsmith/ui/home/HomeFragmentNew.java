/*
 * Shows the home screen for the current show: a three-column grid of features, a header banner,
 * and a footer banner that shows either one image or a rotating list. When the view is created,
 * everything is filled from values saved in preferences for the show id. A swipe refresh calls the
 * show-login API; on success it saves the returned features and show data, reloads the grid,
 * replaces the banners and updates the activity's drawer and cart menu. A runnable drives the
 * banner rotation: onResume posts it, onPause removes it, and it reads the footerBannerList and
 * timer fields that setupSwitcher sets, so a new list or timing takes effect on its next run.
 */
package com.talsavia.jtsmith.ui.home;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.FooterBannerArray;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.shows.ShowRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Parallel lists of feature keys and their display names, both read from preferences in
     * setupFeatureList and handed together to the adapter.
     */
    List<String> features, featuresDisplayName;
    private static final int BANNER_ROTATION_TIME = 4000;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.imageSwitcher1)
    ImageSwitcher imgSwitcher;
    @BindView(R.id.imgHeader)
    ImageView imgHeader;
    @BindView(R.id.footer_visit_ll)
    ImageView imgFooter;
    @BindView(R.id.imgbG)
    ImageView imgbG;
    /**
     * Banners the rotation runnable cycles through; setupSwitcher replaces it only with a
     * non-empty list.
     */
    List<FooterBannerArray> footerBannerList;
    FragmentManager fragmentManager;
    /**
     * Delay in milliseconds between banner changes, set alongside footerBannerList.
     */
    int timer;

    @BindView(R.id.featureList)
    RecyclerView recyclerView;
    FeatureListAdapter featureListAdapter;
    /**
     * Id of the show whose saved data and preference keys this screen uses, copied from
     * MainActivity.
     */
    int showID;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;

    public HomeFragmentNew() {
        // Required empty public constructor
    }

    /**
     * Rotates the footer banner. Each run shows banner i, tags the footer with its link for the click
     * handler, advances i and posts itself again after timer ms. It keeps running until onPause
     * removes it.
     */
    private Runnable runnable = new Runnable() {
        // Index of the next banner to show; it is not reset when the list is replaced, only
        // wrapped to 0 once it reaches the list size.
        volatile int i = 0;

        @Override
        public void run() {
            if (footerBannerList != null && i < footerBannerList.size()) {
                try {
                    // The thumbnail loads the drawable already in the footer, so the old banner
                    // stays visible while the new image loads; any exception here is printed and
                    // the loop still posts its next run.
                    Glide.with(getActivity()).load(footerBannerList.get(i).getBannerImageUrl()).thumbnail(Glide.with(getActivity()).load(imgFooter.getDrawable()).fitCenter()).into(imgFooter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Switcher ->", "Selected timer->" + timer);
                Log.d("Switcher ->", "Selected banner link->" + footerBannerList.get(i).getBannerLink());
                // The shown banner's link is stored on the view and not captured, so a click opens
                // whichever banner is showing at that moment, also after the list was replaced.
                imgFooter.setTag(R.id.footer_visit_ll, footerBannerList.get(i).getBannerLink());
                imgFooter.setOnClickListener(view -> {
                    handleFooterClickString(view);
                });
                i++;
            }

            // This will make the slideshow continuosly, also after a shorter list replaced it
            if (i >= footerBannerList.size()) {
                i = 0;
            }
            // Uses the timer value read now, so a timer changed by setupSwitcher applies from the
            // next wait onward.
            imgFooter.postDelayed(this, timer);
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragmentNew.
     */
    public static HomeFragmentNew newInstance(String param1, String param2) {
        HomeFragmentNew fragment = new HomeFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setHasOptionsMenu(true);
        // MainActivity is required as the host; the cast fails with any other activity.
        showID = ((MainActivity)getActivity()).showID;
    }

    private void setUpSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
    }

    /**
     * Logs the device in to the show with the saved user's confirmation number, or else with a
     * refer id saved under the show id as key (show 12 reads key "12"); either callback stops the
     * refresh spinner.
     */
    public void doShowLogin() {
        String userObject = SharedPreferenceHelper.getUser(getActivity(), showID);
        Gson gson = new Gson();
        UserInfo userInfo = gson.fromJson(userObject, UserInfo.class);
        ShowRequest showRequest;
        if (userInfo != null && userInfo.getConfirmationNo() != null) {
            showRequest = new ShowRequest(showID, userInfo.getConfirmationNo());
        } else {
            String referID = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), showID + "", "");
            showRequest = new ShowRequest(referID, showID);
        }
        mAPIIneractor.doShowLogin(getActivity(), showRequest, new ApiCallbacks<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse data) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a response with status 200 and a true data flag updates the screen; any
                // other reply is ignored after the spinner stops.
                if (data != null && data.getStatus() == 200 && data.getData()) {
                    refreshFeatureList(data);
                }
            }

            @Override
            public void onError(Throwable t) {
                mSwipeRefreshLayout.setRefreshing(false);
                Log.e("Error on home fragment", "" + t.getMessage());
            }
        });
    }

    private void refreshFeatureList(DeviceRegisterResponse data) {
        if (data != null && data.getFeatures() != null) {
            // Saves and reloads the features first, so the contains check for PRODUCTS below sees
            // the new list.
            saveFeatureList(data.getFeatures(), showID);
            // Persists the response for this show, so later local loads can read its saved values.
            SharedPreferenceHelper.saveShowDataOnShowLogin(getActivity(), showID, null, data);

            setBanner(data);
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showHideSocialItems(data.getFacebookUrl(), data.getTwitterUrl(), data.getInstagramUrl(), data.getLinkedInUrl(), data.getUserInfo());
                ((MainActivity) getActivity()).refreshDrawerImage(data.getAppLogo());
                ((MainActivity) getActivity()).showHideCartMenu(features.contains(FeatureSet.PRODUCTS));
            }
        }
    }

    /**
     * Stores the new features for the show, then rereads both lists from preferences so the
     * adapter shows exactly what was saved.
     */
    private void saveFeatureList(List<Feature> featureList, int showID) {
        if (featureList != null) {
            SharedPreferenceHelper.saveFeatures(getContext(),  featureList, showID);
        }
        setupFeatureList();
        featureListAdapter.refreshFeatures(features, featuresDisplayName);
    }

    /**
     * A null response takes the local path that reads banners from preferences; otherwise the
     * header loads from the response URL when it is non-empty and the fragment is attached, and
     * the footer is set by handleImages.
     */
    private void setBanner(DeviceRegisterResponse networkData) {
        if (networkData != null) {
            if (!TextUtils.isEmpty(networkData.getBannerUrl())) {
                if (isAdded()) {
                    Glide.with(getActivity())
                            .load(networkData.getBannerUrl())
                            .fitCenter()
                            .into(imgHeader);
                }
            }

            handleImages(networkData);
        } else {
            handleLocalImages();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views must be bound before initViews and setBanner, which use the bound fields.
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, view);
        getActivity().setTitle(getActivity().getResources().getString(R.string.main_menu));
        // Kept for handleFooterClick, which opens links through this manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        showID = ((MainActivity)getActivity()).showID;


        initViews(view);
        Glide.with(getActivity())
                .load(R.drawable.bg)
                .into(imgbG);

        setUpSwipeRefresh();
        // Passing null takes the local branch, filling the header and footer from preferences.
        setBanner(null);
        // Stored social URLs default to an empty string when a show has none saved.
        setLeftSliderForSocial(showID);
        return view;


    }

    /**
     * Fills the drawer's social items and logo from the values saved for this show, the same items
     * refreshFeatureList updates from a live response.
     */
    private void setLeftSliderForSocial(int showID) {
        String fbURL = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_SHOW_FB_URL + showID, "");
        if (getActivity() instanceof MainActivity) {
            String userObject = SharedPreferenceHelper.getUser(getActivity(), showID);
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userObject, UserInfo.class);
            ((MainActivity) getActivity()).showHideSocialItems(fbURL, SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_SHOW_TWITTER_URL + showID, ""),
                    SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_SHOW_INSTA_URL + showID, ""),
                    SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_SHOW_LINKEDIN_URL + showID, ""),
                    userInfo);
            ((MainActivity) getActivity()).refreshDrawerImage(SharedPreferenceHelper.getSharedPreferenceString(getActivity(), SharedPreferenceHelper.KEY_APP_LOGO_URL + showID, ""));
        }
    }

    private void initViews(View view) {
        setupFeatureList();
        // The adapter needs setupFeatureList to have run first so it gets the saved lists.
        featureListAdapter = new FeatureListAdapter(features, featuresDisplayName, getActivity().getSupportFragmentManager(), showID);

        recyclerView.setAdapter(featureListAdapter);

        // Three columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        featureListAdapter.notifyDataSetChanged();
        handleLocalImages();
        if (getActivity() instanceof MainActivity) {
            // The cart menu is shown only when the saved features include PRODUCTS.
            if (features != null) {
                ((MainActivity) getActivity()).showHideCartMenu(features.contains(FeatureSet.PRODUCTS));
            }
        }
    }

    /**
     * The show id comes from the Show.KEY_SHOW_ID preference, not from the field; if it is missing
     * (-1) both lists keep their earlier values.
     */
    private void setupFeatureList() {
        int showID = SharedPreferenceHelper.getSharedPreferenceInt(getActivity(), Show.KEY_SHOW_ID, -1);

        if (showID != -1) {
            features = SharedPreferenceHelper.getSavedFeatures(getActivity(), showID);
            //Confirm display name of feature
            featuresDisplayName = SharedPreferenceHelper.getSavedFeaturesDisplayName(getActivity(), showID);
        }
    }

    /**
     * With a banner list in the response, the footer rotates through it at the response's rotation
     * time in ms (3 gives 3000; 0 or less gives the 4000 default). Otherwise it shows the single
     * footer banner, and a click opens the footer banner URL.
     */
    private void handleImages(DeviceRegisterResponse response) {

        if (response != null && response.getFooterBannerArray() == null || response.getFooterBannerArray().isEmpty()) {
            if (!TextUtils.isEmpty(response.getFooterBanner())) {
                Glide.with(getActivity())
                        .load(response.getFooterBanner())
                        .into(imgFooter);
            }
            imgFooter.setOnClickListener(view -> {
                handleFooterClick(response.getFooterBannerUrl());
            });
        } else {
            setupSwitcher(response.getFooterBannerArray(),
                    response.getBannerRotationTime() > 0 ? (response.getBannerRotationTime() * 1000) : BANNER_ROTATION_TIME);

        }

    }

    /**
     * A detached fragment, or a null or empty list, leaves the previous list and timer in place.
     * The animations are set only on the switcher, while the runnable loads banners into
     * imgFooter.
     */
    private void setupSwitcher(List<FooterBannerArray> footerBannerListAPI, int timer) {
        if (isAdded() && footerBannerListAPI != null && !footerBannerListAPI.isEmpty()) {
            this.footerBannerList = footerBannerListAPI;
            this.timer = timer;
            Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
            Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
            imgSwitcher.setInAnimation(in);
            imgSwitcher.setOutAnimation(out);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A delay of 0 shows the first banner as soon as the fragment resumes.
        imgSwitcher.postDelayed(runnable, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation so it does not run while the fragment is not resumed, and onResume
        // starts a single one again.
        imgSwitcher.removeCallbacks(runnable);
    }

    /**
     * Header and footer come from values saved per show: the header from the banner URL key, and
     * the footer from the banner lists with a rotation time in seconds (5 gives 5000 ms, 0 falls
     * back to 4000).
     */
    private void handleLocalImages() {
        String keyHeaderImgUrl = SharedPreferenceHelper.KEY_SHOW_BANNER_URL + showID;
        String headerImgUrl = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), keyHeaderImgUrl, "");

        if (isAdded()) {
            Glide.with(getActivity())
                    .load(headerImgUrl)
                    .into(imgHeader);
        }

        int rotationTime = SharedPreferenceHelper.getSharedPreferenceInt(getActivity(), SharedPreferenceHelper.KEY_BANNER_ROTATION_TIMER + showID, 0);
        if (rotationTime > 0) {
            rotationTime = rotationTime * 1000;
        } else {
            rotationTime = BANNER_ROTATION_TIME;
        }
        setupSwitcher(createFooterBanners(), rotationTime);
    }

    /**
     * Rebuilds the banners from per-show preferences. Image URLs and links are "#"-separated and
     * paired by position, so "a#b" with "x#y" gives (a, x) and (b, y). Links keep their empty
     * ones, so "a#b" with "x#" gives (a, x) and (b, "").
     */
    private List<FooterBannerArray> createFooterBanners() {
        String keyBottomBannerImage = SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_ICON_URL + showID;
        String keyBottomBannerLink = SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + showID;
        String bottomBannerImagesString = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), keyBottomBannerImage, "");
        String bottomBannerLinksString = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), keyBottomBannerLink, "");
        String[] imagesArr = bottomBannerImagesString.split("#");
        // The -1 limit keeps trailing empty links, so the links line up by index with the images.
        String[] linksArr = bottomBannerLinksString.split("#", -1);
        List<FooterBannerArray> bannerObjectList = new ArrayList<>();
        if (imagesArr != null && imagesArr.length > 0) {
            for (int i = 0; i < imagesArr.length; i++) {
                FooterBannerArray banner = new FooterBannerArray();
                banner.setBannerImageUrl(imagesArr[i]);
                banner.setBannerLink(linksArr[i]);
                bannerObjectList.add(banner);
            }

        } else {
            // Reached when the images string has only separators, such as "#", which split turns
            // into an empty array; setupSwitcher then keeps its old list.
            return null;
        }
        return bannerObjectList;
    }

    /**
     * A view without this tag yields null, which handleFooterClick ignores.
     */
    public void handleFooterClickString(View view) {
        // The tag is the link of the banner the rotation runnable shows.
        handleFooterClick((String) view.getTag(R.id.footer_visit_ll));


    }

    public void handleFooterClick(String url) {
        Log.d("Clicked url", "->" + url);

        // Null or empty links do nothing, so banners without a link are not clickable targets.
        if (!TextUtils.isEmpty(url)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            WebViewFragment f = WebViewFragment.newInstance(getContext().getString(R.string.app_name), url);
            // Adding instead of replacing keeps the home fragment underneath, and the back stack
            // entry lets Back close the web view.
            fragmentTransaction.add(R.id.container, f, "WebViewFragment").addToBackStack("WebViewFragment").commit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped by either API callback in doShowLogin.
        mSwipeRefreshLayout.setRefreshing(true);
        doShowLogin();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
