package com.talsavia.jtsmith.ui.info;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.AboutClient;
import com.bumptech.glide.Glide;

import java.nio.charset.StandardCharsets;

/**
 * Fragment that shows the about screen with the privacy policy.
 */
public class AboutFragment extends Fragment {
    @BindView(R.id.tvDesc)
    WebView webView;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    private static final String KEY = "PrivacyText";
    private AboutClient aboutClient;


    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }



    /**
     * Arguments survive fragment recreation, so the AboutClient is passed in a Bundle under KEY
     * instead of through a constructor.
     */
    public static AboutFragment newInstance(AboutClient privacyPolicy) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY,privacyPolicy);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The retained instance keeps its fields across configuration changes, but onCreateView
        // still runs again and rebinds the views.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Fills the @BindView fields, so it must run before webView or imgLogo is touched below.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        if (null != bundle) {
            aboutClient = bundle.getParcelable(KEY);


        }

        getActivity().setTitle(getActivity().getResources().getString(R.string.about));
        // A transparent WebView lets the layout background show behind the policy text.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // The privacy_policy resource holds the marker "#ss", and every occurrence is replaced
        // with the policy URL.
        String text = getString(R.string.privacy_policy).replace("#ss", aboutClient.getPrivacyPolicyUrl());
        // Sent as base64, so a hash, a percent sign or a non-ASCII character reaches the page as
        // written; the MIME type declares the charset so the decoded bytes are read as UTF-8.
        webView.loadData(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        Glide.with(this).load(R.drawable.showpro_bg).into(imgLogo);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}
