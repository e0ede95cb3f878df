/*
 * Displays one show's description, address, location and icon, taken from a ShowInfo parcelable
 * that newInstance stores in the fragment arguments. onCreateView reads the arguments and passes
 * the value to setupData, which fills the views of the inflated layout. onResume hides the host's
 * support action bar, so the host must be an AppCompatActivity with an action bar.
 */
package com.talsavia.jtsmith.ui.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.ShowInfo;
import com.bumptech.glide.Glide;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShowInfoFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the parcelable, and onCreateView, which reads
     * it back.
     */
    private static final String SHOW_KEY = "showInfo";
    private ShowInfo showInfo;

    public ShowInfoFragment() {

    }

    /**
     * The data goes into the arguments bundle rather than a field, so the framework hands it back
     * when it recreates the fragment.
     */
    public static ShowInfoFragment newInstance(ShowInfo data) {
        ShowInfoFragment fragment = new ShowInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(SHOW_KEY,data);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is kept across configuration changes, so showInfo may already hold a value
        // when onCreateView runs again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_show_info, container, false);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments showInfo stays as it was, and setupData ignores null.
            showInfo = bundle.getParcelable(SHOW_KEY);
        }
        setupData(rootView,showInfo);
        return rootView;
    }

    /**
     * Returns early on null, leaving the views as the layout inflated them.
     */
    private void setupData(View rootView, ShowInfo showInfo) {
        if (showInfo == null)
            return;
        TextView tvShowInfo = rootView.findViewById(R.id.tvShowInfo);
        tvShowInfo.setText(showInfo.getShowDescription());

        // tvAddress1 shows the show address, and tvAddress2 (id tvEventLocation) shows the
        // location.
        TextView tvAddress1 = rootView.findViewById(R.id.tvAddress1);
        tvAddress1.setText(showInfo.getShowAddress());

        TextView tvAddress2 = rootView.findViewById(R.id.tvEventLocation);
        tvAddress2.setText(showInfo.getShowLocation());

        ImageView imageView = rootView.findViewById(R.id.imgLogo);
        // Glide loads the icon asynchronously into imgLogo, tied to this fragment's lifecycle.
        Glide.with(this).load(showInfo.getShowIcon()).into(imageView);


    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }



}
