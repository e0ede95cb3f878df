/*
 * Draws one feature button and turns a tap on it into a screen change. bind stores the feature
 * name, sets the button text to the display name when one is given, and picks a built-in icon by
 * name. For features whose stored type is Web, Glide then replaces that icon with one loaded from
 * a stored URL, or a placeholder is shown when no URL is stored. onClick replaces R.id.container
 * with the matching screen and adds it to the back stack, then passes the name to
 * handleWebTypeFeatureClick, which opens a WebViewFragment for Web-type features. The feature
 * field set by bind is what onClick and the Glide callback read, and showID keys every
 * SharedPreferenceHelper lookup.
 */
package com.talsavia.jtsmith.ui.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.chat.vendor.VendorFragment;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.ui.attendee.AttendeesFragment;
import com.talsavia.jtsmith.ui.deals.DealsFragment;
import com.talsavia.jtsmith.ui.exhibitors.ExhibitorsFragment;
import com.talsavia.jtsmith.ui.maps.MapFragment;
import com.talsavia.jtsmith.ui.notes.NotesFragment;
import com.talsavia.jtsmith.ui.presensters.PresentersFragment;
import com.talsavia.jtsmith.ui.products.ProductsFragment;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;
import com.talsavia.jtsmith.ui.schedule.ScheduleFragment;
import com.talsavia.jtsmith.ui.widget.SquareButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import java.util.List;

public class FeaturesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.btnFeature)
    SquareButton squareButtonFeature;
    public List<String> features;

    /**
     * Last non-null name given to bind, and null until then. onClick switches on it and the Glide
     * callback compares against it.
     */
    String feature;
    private FragmentManager fragmentManager;
    int showID;





    /**
     * The listener is on the whole item view, so onClick receives itemView.
     */
    public FeaturesViewHolder(View view, FragmentManager fragmentManager, List<String> features,int showID) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragmentManager = fragmentManager;
        this.features = features;
        view.setOnClickListener(this);
        this.showID=showID;

    }

    public void bind(final String feature,final String displayName) {
        // A null name changes nothing, so a recycled holder keeps its earlier text, icon and
        // feature.
        if (feature != null) {
            this.feature = feature;
            squareButtonFeature.setVisibility(View.VISIBLE);
            setImages(feature, squareButtonFeature);
            String buttonText=feature;
            // A null or empty display name falls back to the feature name: ("Attendee", "Guests")
            // shows Guests, and ("Attendee", "") shows Attendee.
            if(!TextUtils.isEmpty(displayName)){
                buttonText=displayName;
            }

            squareButtonFeature.setText(buttonText);
        }

    }

    /**
     * Set drawables to each feature button.
     *
     * @param feature           - Feature name
     * @param squareButtonFeature - Button widget
     */
    private void setImages(String feature, SquareButton squareButtonFeature) {
        // String switch matching is exact and case-sensitive, and an unlisted name leaves whatever
        // drawables the button already had.
        switch (feature) {
            case FeatureSet.MAPS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_map, 0, 0);
                break;
            case FeatureSet.EXHIBITORS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_exhibitor_new, 0, 0);
                break;
            case FeatureSet.PRESENTERS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_presenter_new, 0, 0);
                break;
            case FeatureSet.SCHEDULE:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_schedule, 0, 0);
                break;
            case FeatureSet.ATTENDEES:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_attendees, 0, 0);
                break;
            case FeatureSet.DEALS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_local_offer_24px, 0, 0);
                break;
            case FeatureSet.PRODUCTS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_featured_product, 0, 0);
                break;
            case FeatureSet.NOTES:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_notes, 0, 0);
                break;
            case FeatureSet.CHAT:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_white, 0, 0);
                break;
            case FeatureSet.ORDERS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_orders, 0, 0);
                break;
            case FeatureSet.REPORTS:
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_report_old, 0, 0);
                break;
            default:
                break;
        }

        // Runs after the switch so that a Web-type feature's icon replaces the built-in one.
        setDynamicIconIfWebFeature(feature,squareButtonFeature,showID);

    }

    private void setDynamicIconIfWebFeature(String feature, SquareButton squareButtonFeature, int showId) {
        //Fetch the Type of feature , if type is web then update the dynamic icon
        if(itemView!=null){
        String featureType = SharedPreferenceHelper.getFeatureType(itemView.getContext(),feature,showId);
        // Web matches in any letter case, and a missing type leaves the built-in icon.
        if(featureType!=null && featureType.equalsIgnoreCase("Web")){
            String webIconUrl =  SharedPreferenceHelper.getFeatureWebIconURL(itemView.getContext(),feature,showId);
            // The download is asynchronous, so the built-in icon stays until the bitmap arrives; a
            // null or empty URL switches to the placeholder at once.
            if(webIconUrl!=null && !webIconUrl.isEmpty()){
                //Load the Image
                Glide
                        .with(itemView.getContext())
                        .asBitmap()
                        .load(webIconUrl)
                        .apply(new RequestOptions().override(100, 100))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // A holder recycled for another feature meanwhile keeps its icon.
                                if (!feature.equals(FeaturesViewHolder.this.feature)) return;
                                // Wrapping the bitmap with the item's Resources lets the drawable
                                // scale for screen density.
                                BitmapDrawable icon = new BitmapDrawable(itemView.getResources(), resource);
                                // Passing null for left, right and bottom clears them and puts the
                                // loaded icon on top, as the resource-id calls do.
                                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                            }
                        });
            }else{
                squareButtonFeature.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_feature_placeholder, 0, 0);
            }
        }
        }

    }


    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so this check passes whenever fragmentManager is non-null,
        // whatever the view is.
        if ((v != null && v instanceof SquareButton || fragmentManager != null)) {
            // Switching on a null String throws NullPointerException, so a click needs bind to
            // have stored a name first.
            switch (feature) {
                case FeatureSet.MAPS:
                    // Each case replaces what R.id.container holds and adds the change to the back
                    // stack, so Back returns to the previous contents.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, MapFragment.newInstance(false), "MapFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.EXHIBITORS:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, ExhibitorsFragment.newInstance(), "ExhibitorsFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.PRESENTERS:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, PresentersFragment.newInstance(), "PresentersFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.SCHEDULE:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, ScheduleFragment.newInstance(), "ScheduleFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.NOTES:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, NotesFragment.newInstance(), "NotesFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.ATTENDEES:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, AttendeesFragment.newInstance(), "AttendeesFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.DEALS:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, DealsFragment.newInstance(), "DealsFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.PRODUCTS:
                    // Tagged FavoritesFragment, so any lookup by tag for this screen must use that
                    // name.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, ProductsFragment.newInstance(), "FavoritesFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.CHAT:
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, VendorFragment.newInstance(), "VendorFragment")
                            .addToBackStack(null).commit();
                    break;
                case FeatureSet.REPORTS:
                    //These two features are web type specific features.Logic is handled by handleWebTypeFeatureClick method.
                    break;
                // Names not listed fall through the switch without a transaction.
                case FeatureSet.ORDERS:
                    break;
            }
            //Execute this code for the web feature
            handleWebTypeFeatureClick(feature);

        }
    }

    /**
     * Opens the stored web URL for a web-type feature in a WebViewFragment tagged "ReportFragment"
     * (which falls back to the show's report URL when it is empty), and adds it to the back stack.
     */
    void handleWebTypeFeatureClick(String featureName){
        // The URL and type are looked up with the feature field, while featureName only selects
        // the Leads case and goes to WebViewFragment; onClick passes the same value for both.
        String webUrl = SharedPreferenceHelper.getFeatureWebURL(itemView.getContext(),feature,showID);
        // equalsIgnoreCase on the constant side returns false for a null type, so a feature with
        // no stored type opens nothing here.
        if("Web".equalsIgnoreCase(SharedPreferenceHelper.getFeatureType(itemView.getContext(),feature,showID))){
            //Special Condition to handle the Leads tab URL , for vendor the url need to be appended with "/Home/Vendor?confirmationid="
            if(featureName.equals("Leads")){
                //Fetch the userInfo
                String userInfoJsonString = SharedPreferenceHelper.getUser(itemView.getContext(), showID);
                UserInfo userInfo =  new Gson().fromJson(userInfoJsonString,UserInfo.class);
                // Without stored user JSON, Gson returns null and the URL is used unchanged;
                // otherwise the confirmation number follows the vendor path.
                if(userInfo!=null){
                    webUrl = webUrl+"/Home/Vendor?confirmationid="+userInfo.getConfirmationNo();
                }
            }
            // Every Web-type feature uses the tag ReportFragment, so a lookup by tag cannot tell
            // them apart.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, WebViewFragment.newInstance(featureName,webUrl), "ReportFragment")
                    .addToBackStack(null).commit();

        }
    }


}
