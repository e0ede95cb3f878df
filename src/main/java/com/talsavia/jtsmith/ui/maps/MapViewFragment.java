/*
 * Shows one map url full-page in a WebView. newInstance puts the url into the arguments, and
 * onCreateView sets up zooming and loads it. The lifecycle methods pass pause, resume and destroy
 * on to the WebView, so it stops its work along with the fragment.
 */
package com.talsavia.jtsmith.ui.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.base.BaseFragment;

/**
 * One map image, shown in a WebView so that it can be zoomed and panned. The image starts fitted
 * to the screen width.
 */
public class MapViewFragment extends BaseFragment {

    private static final String KEY_MAP_URL = "MapUrl";

    @BindView(R.id.img)
    WebView webView;

    Unbinder unbinder;

    public static MapViewFragment newInstance(String mapUrl) {
        MapViewFragment fragment = new MapViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MAP_URL, mapUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Together with the wide viewport, this zooms the page out so its full width fits on first
        // load.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Links stay in this WebView instead of opening another app.
        webView.setWebViewClient(new WebViewClient());
        // The arguments must be set, which newInstance does; a fragment created any other way
        // fails here.
        webView.loadUrl(getArguments().getString(KEY_MAP_URL));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the WebView pause its extra work while the fragment is paused.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * The WebView is destroyed before unbind clears the field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        unbinder.unbind();
    }
}
