/*
 * Shows one exhibitor's details and links out to its catalog, map location, image, video and
 * document sliders. All of it comes from the Exhibitor passed in the arguments, along with a
 * favourite flag and a category label. onCreateView reads the arguments, wires the favourite
 * checkbox to a background Room write, fills the views through initView and then picks the visible
 * shortcuts in showHideOptions. Each shortcut replaces the activity's container with another
 * fragment and adds the transaction to the back stack, so back returns here. Map access depends on
 * a feature list stored in shared preferences for the current show.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.db.ExhibitorEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.maps.MapFragment;
import com.talsavia.jtsmith.ui.products.PictureInPictureActivity;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ExhibitorDetailFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCatValue)
    TextView tvCatValue;
    @BindView(R.id.tvUrlValue)
    TextView tvUrlValue;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvCatalog)
    TextView tvCatalog;

    /**
     * Favourite state as passed in; it only sets the checkbox initially, and later toggles go to
     * the database instead.
     */
    boolean isFavourite;
    @BindView(R.id.icCart)
    ImageView btnLocation;
    @BindView(R.id.checkFavorites)
    CheckBox cbFavorite;
    @BindView(R.id.imgLogoExh)
    ImageView imgExhibitor;
    @BindView(R.id.imgLogoPres)
    ImageView imgSponsor;
    /**
     * Looked up with findViewById in onCreateView rather than bound, and they must be assigned
     * before showHideOptions runs.
     */
    ImageView imgVideo, imgImages, imgDoc;

    /**
     * Exhibitor read from the arguments; the sliders, the catalog, the video player and initView
     * all take their links from it.
     */
    Exhibitor mExhibitor;
    String category;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The Intent extra constants serve only as bundle keys, and onCreateView reads the same three
     * keys back, so the two places must stay in step.
     */
    public static ExhibitorDetailFragment newInstance(Exhibitor exhibitor, boolean isFavorite, String category) {
        ExhibitorDetailFragment fragment = new ExhibitorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(Intent.EXTRA_TEXT, exhibitor);
        args.putBoolean(Intent.EXTRA_TITLE, isFavorite);
        args.putString(Intent.EXTRA_KEY_EVENT, category);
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
        View view = inflater.inflate(R.layout.fragment_exhibitor_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.imgBack).setOnClickListener(view1 -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        isFavourite = getArguments().getBoolean(Intent.EXTRA_TITLE);
        mExhibitor = getArguments().getParcelable(Intent.EXTRA_TEXT);
        category = getArguments().getString(Intent.EXTRA_KEY_EVENT);
        // The checked state is set before the listener is attached, so restoring the flag does not
        // trigger a database write.
        cbFavorite.setChecked(isFavourite);
        cbFavorite.setButtonDrawable(R.drawable.fav_selector);
        cbFavorite.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            Log.d("DB FAV", mExhibitor.getExhibitorID() + "--" + isChecked);
            // Room rejects queries on the main thread by default, so the write runs on AsyncTask's
            // background executor. Each toggle inserts an ExhibitorEntity pairing the exhibitor ID
            // with the new checked state.
            AsyncTask.execute(new Runnable() {
                               @Override
                               public void run() {
                                RoomDB.getDatabase(getContext()).exhibitorDao().insertExhibitor(new ExhibitorEntity(mExhibitor.getExhibitorID(), isChecked));
                               }
                           }
            );
        });
        initView();
        // Set after initView, so this listener replaces the one initView may have installed on the
        // same view. The visibility chosen from isMapsAvailable still decides whether the button
        // can be seen and tapped.
        view.findViewById(R.id.icCart).setOnClickListener(view1 -> {
            MapFragment nextFrag = MapFragment.newInstance(true);
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, nextFrag, "MapFragment").addToBackStack("MapFragment").commit();
        });

        imgVideo = view.findViewById(R.id.icVideo);
        imgVideo.setOnClickListener(view1 -> showVideoSlider());
        imgImages = view.findViewById(R.id.icChat);
        imgImages.setOnClickListener(view1 -> showImageSlider());
        imgDoc = view.findViewById(R.id.icDoc);
        imgDoc.setOnClickListener(view1 -> showDocumentSlider());

        // Needs the three shortcut views assigned above, so it must stay after their lookups.
        showHideOptions();

        return view;
    }

    private void showImageSlider() {
        // Copied into a new ArrayList because the slider factories take an ArrayList argument.
        ArrayList<String> images = new ArrayList<>(mExhibitor.getImageLinkArray());
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ImageListFragment.newInstance(images), "ImageListFragment")
                .addToBackStack("ImageListFragment")
                .commit();
    }

    private void showDocumentSlider() {
        // The receiving fragment works on this copy, not the exhibitor's own list. That matters
        // because DocumentListFragment removes null and empty entries from the list it receives.
        ArrayList<String> docs = new ArrayList<>(mExhibitor.getFileLinkArray());
        DocumentListFragment nextFrag = DocumentListFragment.newInstance(docs);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, nextFrag, "DocumentListFragment").addToBackStack("DocumentListFragment").commit();
    }

    private void showVideoSlider() {
        ArrayList<String> videos = new ArrayList<>(mExhibitor.getVideoLinkArray());
        VideoListFragment nextFrag = VideoListFragment.newInstance(videos);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, nextFrag, "VideoListFragment").addToBackStack("VideoListFragment").commit();
    }

    /**
     * The catalog link is a single string. A document link, as judged by isDoc, is wrapped in the
     * embedded viewer prefix and anything else opens as is, in a WebViewFragment titled with the
     * catalog string. Example: a link ending in .pdf opens through the viewer, one ending in .html
     * opens directly.
     */
    private void openCatalog() {
        String url = mExhibitor.getCatalogLinkArray();
        if (isDoc(mExhibitor.getCatalogLinkArray())) {
            url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + mExhibitor.getCatalogLinkArray();
        }
        Log.d("pdfURL->", mExhibitor.getCatalogLinkArray());
        getFragmentManager().beginTransaction().replace(R.id.container, WebViewFragment.newInstance(getString(R.string.catalog), url), "DocFragment").addToBackStack(null).commit();

    }

    /**
     * Same last-dot suffix check as in DocumentFragment: .doc, .docx or .pdf in any letter case.
     * Anything after the extension, such as a query string, makes it fail.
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
     * Links containing youtu.be go to whatever app handles ACTION_VIEW for them. Any other video
     * URL plays in PictureInPictureActivity under the "videoUrl" extra. Nothing happens when the
     * exhibitor or its video URL is null.
     */
    private void playVideo(){
        if(mExhibitor!=null && mExhibitor.getVideoUrl()!=null) {
            if(mExhibitor.getVideoUrl().contains("youtu.be")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mExhibitor.getVideoUrl()));
                startActivity(intent);
                return;
            }
            Intent intent=new Intent();
            intent.setClass(getActivity(), PictureInPictureActivity.class);
            intent.putExtra("videoUrl", mExhibitor.getVideoUrl());
            getActivity().startActivity(intent);
        }
    }

    private void initView() {
        if (mExhibitor != null) {
            tvTitle.setText(mExhibitor.getExhibitorName());
            tvCatValue.setText(category);
            tvUrlValue.setText(mExhibitor.getOriginalURL());
            tvDesc.setText(mExhibitor.getDescription());
            // Each logo is only made visible and loaded when its URL is non-empty;
            // TextUtils.isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(mExhibitor.getExhibitorLogo())) {
                imgExhibitor.setVisibility(View.VISIBLE);
                Glide.with(this).load(mExhibitor.getExhibitorLogo()).into(imgExhibitor);
            }
            if (!TextUtils.isEmpty(mExhibitor.getSponsorLogo())) {
                imgSponsor.setVisibility(View.VISIBLE);
                Glide.with(this).load(mExhibitor.getSponsorLogo()).into(imgSponsor);
            }
            tvCatalog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCatalog();
                }
            });
            // isMapsAvailable is evaluated twice, once for visibility and once for the listener;
            // both calls read the same preference.
            btnLocation.setVisibility(isMapsAvailable() ? View.VISIBLE : View.GONE);
            if (isMapsAvailable()) {
                btnLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapFragment nextFrag = MapFragment.newInstance(true);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, nextFrag, "MapFragment").addToBackStack("MapFragment").commit();
                    }
                });
            }
        }
    }

    /**
     * The preference key is the feature-list prefix joined with the current show ID, so each show
     * keeps its own list; the host must be MainActivity for the cast to succeed. The check is a
     * case-sensitive substring test: "Agenda,Map" gives true, "agenda,maps" gives false. A missing
     * entry falls back to the empty default and also gives false.
     */
    private boolean isMapsAvailable() {
        String featureList = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), Show.KEY_FEATURE_LIST + ((MainActivity) getActivity()).showID, "");
        if (!TextUtils.isEmpty(featureList)) {
            return featureList.contains("Map");
        }
        return false;
    }

    /**
     * Each shortcut is hidden when its link list is null or empty and shown otherwise. The catalog
     * instead tests its single link string with TextUtils.isEmpty.
     */
    private void showHideOptions() {
        if (TextUtils.isEmpty(mExhibitor.getCatalogLinkArray())) {
            tvCatalog.setVisibility(View.GONE);
        } else {
            tvCatalog.setVisibility(View.VISIBLE);
        }
        if (mExhibitor.getFileLinkArray() == null || mExhibitor.getFileLinkArray().isEmpty()) {
            imgDoc.setVisibility(View.GONE);
        } else {
            imgDoc.setVisibility(View.VISIBLE);
        }
        if (mExhibitor.getVideoLinkArray() == null || mExhibitor.getVideoLinkArray().isEmpty()) {
            imgVideo.setVisibility(View.GONE);
        } else {
            imgVideo.setVisibility(View.VISIBLE);
        }
        if (mExhibitor.getImageLinkArray() == null || mExhibitor.getImageLinkArray().isEmpty()) {
            imgImages.setVisibility(View.GONE);
        } else {
            imgImages.setVisibility(View.VISIBLE);
        }
    }


    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the action bar while the detail screen is resumed; onStop shows it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
