/*
 * Shows one remote file inside a WebView, taking its URL from the arguments written by
 * newInstance. onCreateView binds the views, reads the URL and calls initView. initView routes
 * .doc, .docx and .pdf links through an embedded document viewer prefix and loads anything else
 * directly; startWebView configures the WebView and performs the actual load. The lifecycle
 * callbacks and setUserVisibleHint pause and resume the WebView, so a page in a pager stops work
 * while hidden, and onDestroyView destroys it. The ImageView is hidden on both paths through
 * initView.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class DocumentFragment extends BaseFragment {
    View view;
    Unbinder unbinder;
    /**
     * URL of the file to show, read from the "VideoUrl" argument in onCreateView; the key must
     * match the one newInstance writes.
     */
    String videoUrl;

    @BindView(R.id.webViewVideos)
    WebView webView;
    @BindView(R.id.image)
    ImageView image;

    public static DocumentFragment newInstance(String fileUrl) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putString("VideoUrl", fileUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.doc_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The URL has to be read before initView, which branches on it.
        videoUrl = getArguments().getString("VideoUrl");
        Log.d("Doc->", videoUrl);
        initView();
        return view;
    }

    /**
     * Reloads the current URL and toggles the views the same way initView does. For documents it
     * calls loadUrl directly with a different viewer prefix, keeping whatever client startWebView
     * installed earlier.
     */
    private void refreshPage() {
        if (isDoc(videoUrl)) {
            image.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + videoUrl);
        } else {
            image.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(videoUrl);
            startWebView(videoUrl);
        }

    }

    private void initView() {
        // All later steps dereference webView and image, so nothing is done if binding did not
        // produce the WebView.
        if (webView == null) return;
        if (isDoc(videoUrl)) {
            image.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Example: a URL ending in report.PDF matches isDoc, so the viewer page is loaded with
            // the raw file URL appended as its url parameter.
            startWebView("https://drive.google.com/viewerng/viewer?embedded=true&url=" + videoUrl);
        } else {
            image.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            startWebView(videoUrl);
        }
    }


    /**
     * Turns on JavaScript and built-in zoom, installs a client and then loads url. The client is
     * set before loadUrl so that errors from the very first load already reach onReceivedError.
     */
    private void startWebView(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(true);

        //Client used to evaluate and dispatch request from Web view
        webView.setWebViewClient(new WebViewClient() {

            // Links are loaded in this same WebView instead of being handed to another app; true
            // tells the WebView this load is the only one.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error shows a short toast with the description the WebView supplies.
                Toast.makeText(getActivity(), "Error:" + description, Toast.LENGTH_SHORT).show();
            }

            public void onPageFinished(WebView view, String url) {

            }
        });

        webView.loadUrl(url);
    }


    /**
     * Alternative display path that swaps the visibility of the two views and fills the ImageView
     * through Glide. A spinning CircularProgressDrawable is the placeholder until the bitmap
     * arrives, and the bitmap is cached on disk under DiskCacheStrategy.ALL.
     */
    private void renderImage(String videoUrl) {
        image.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(view.getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        Glide.with(this)
                .asBitmap()
                .load("Your Network Image Path")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter().placeholder(circularProgressDrawable)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        image.setImageBitmap(resource);
                        image.buildDrawingCache();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

    }

    /**
     * Takes everything from the last dot to the end and compares it case-insensitively. So
     * "files/Guide.DOCX" yields ".DOCX" and matches, while "file.pdf?x=1" yields ".pdf?x=1" and
     * does not. A URL without any dot is never a document, and a null url throws
     * NullPointerException at contains.
     */
    private boolean isDoc(String url) {
        if (url.contains(".")) {
            String fileExt = url.substring(url.lastIndexOf("."));
            if (fileExt.equalsIgnoreCase(".doc") ||
                    fileExt.equalsIgnoreCase(".docx") ||
                    fileExt.equalsIgnoreCase(".pdf")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same last-dot suffix test as isDoc, matching .jpg, .jpeg, .png and .gif in any letter case.
     */
    private boolean isImage(String url) {
        if (url.contains(".")) {
            String fileExt = url.substring(url.lastIndexOf("."));
            if (fileExt.equalsIgnoreCase(".jpg") ||
                    fileExt.equalsIgnoreCase(".jpeg") ||
                    fileExt.equalsIgnoreCase(".png") ||
                    fileExt.equalsIgnoreCase(".gif")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Pager adapters call this when the page becomes or stops being the visible one. It can arrive
     * before onCreateView, hence the null check on webView. A hidden page pauses its WebView and
     * the page being shown resumes it.
     */
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (webView == null) return;
        if (!visible) {
            Log.d("Video->", " webView.onPause();");
            webView.onPause();
        }

        if (visible) {
            Log.d("Video->", " webView.onResume();");
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Video->", "onPause");
        // Pauses the WebView together with the fragment; onResume undoes this after the superclass
        // call.
        webView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Video->", "onStop");
    }

    @Override
    public void onResume() {
        Log.d("Video->", "oResume");
        super.onResume();
        webView.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before unbind, because unbinding clears the bound fields and
        // webView would no longer be reachable afterwards.
        webView.destroy();
        unbinder.unbind();
    }

}
