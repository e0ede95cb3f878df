package com.talsavia.jtsmith.ui.reports;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;

/**
 * Loads one page in a WebView: the URL from the arguments if given, otherwise the host activity's
 * report URL.
 */
public class WebViewFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    FragmentManager fragmentManager;

    private ProgressBar mProgress;
    private ProgressDialog progressDialog;

    WebView mWebView;


    public static WebViewFragment newInstance(String title, String urlMatch) {

        WebViewFragment myFragment = new WebViewFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, urlMatch);

        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_newup, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();

        setDynamicData(view);
        return view;
    }

    /**
     * Must be created through newInstance. Without arguments, mWebView stays null, and onResume,
     * onPause and onStop dereference it.
     */
    private void setDynamicData(View view) {
        String title, urlMatch;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(KEY_TITLE);
            urlMatch = bundle.getString(KEY_URL);

            setActionBar(view, title);

            mWebView = view.findViewById(R.id.imgDashboard);
            View img = view.findViewById(R.id.imgBack);
            if (img != null) {
                img.setOnClickListener((view13) -> {
                    KeyboardUtils.hideSoftInput(getActivity());
                    getActivity().onBackPressed();
                });
            }

            // Set webview data if available, otherwise fall back to the activity's report URL
            if (!TextUtils.isEmpty(urlMatch)) {
                startWebView(urlMatch);
            } else {
                // A null or empty argument URL falls back to this one, which requires the host to
                // be MainActivity.
                startWebView(((MainActivity) getActivity()).showReportURl);
            }
        }
    }

    private void startWebView(String url) {

        // Enable Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Prefer cached content over the network
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached copies are served even when stale. Because onStop clears the cache, cached
            // content lasts only until the fragment stops.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // Enable zooming
        mWebView.getSettings().setBuiltInZoomControls(true);

        // Enable responsive layout
        mWebView.getSettings().setUseWideViewPort(true);

        // Zoom out if the content width is greater than the width of the viewport
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Allow network loads
        mWebView.getSettings().setBlockNetworkLoads(false);

        // Enable local storage
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        // Before KitKat, the database path has to be set for setDatabaseEnabled to take effect.
        // Later versions manage the location themselves.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setDatabasePath("/data/data/" + mWebView.getContext().getPackageName() + "/databases/");
        }

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A new dialog is created on each call, and it is dismissed in onPageFinished or onDetach.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        mWebView.setWebViewClient(new WebViewClient() {
                                       @Override
                                       public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                           // The request overload forwards to the string overload,
                                           // so every API level takes the same path.
                                           return shouldOverrideUrlLoading(view, request.getUrl().toString());
                                       }

                                       @Override
                                       public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                           // A link to a report, a phone number or a mail address
                                           // opens in an external viewer, once per tap; scripts,
                                           // images and styles a page loads never come here.
                                           if (!TextUtils.isEmpty(url) && (url.contains("Reports") || url.startsWith("tel:") || url.startsWith("mailto:"))) {
                                               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                               startActivity(intent);
                                               return true;
                                           }
                                               // Every other navigation stays in this WebView, and
                                               // returning true tells it the app handled the load.
                                               view.loadUrl(url);
                                           return true;
                                       }


                                       @Override
                                       public void onLoadResource(WebView view, String url) {
                                          Log.d("URL->",""+url);
                                       }

                                       @Override
                                       public void onPageFinished(WebView webView, String url) {
                                           if (progressDialog.isShowing()) {
                                               progressDialog.dismiss();
                                           }
                                       }

                                       @Override
                                       public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                           // The WebView's context outlives the fragment's detach.
                                           Toast.makeText(view.getContext(), "Error:" + description, Toast.LENGTH_SHORT).show();
                                       }
                                   }

        );
        mWebView.loadUrl(url);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hide the actionbar while this fragment is shown
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Forwarding the lifecycle lets the WebView pause and resume its own processing along with
        // the fragment.
        mWebView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Show the actionbar again when leaving this fragment
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // Passing true also deletes the disk cache, so the next visit fetches from the network
        // despite the cache-first mode.
        mWebView.clearCache(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A page left before it finished would keep its dialog over a destroyed activity.
        if (progressDialog != null) progressDialog.dismiss();
    }

}
