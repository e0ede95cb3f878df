package com.talsavia.jtsmith.ui.deals;

import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.DealsEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * A single deal row. Toggling the checkbox updates the shared map, tells the fragment, and writes
 * a DealsEntity row on a background thread.
 */
public class DealsViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.tvAttendeeName)
    TextView tvAttendeeName;

    @BindView(R.id.tvAttendeeType)
    TextView tvAttendeeType;

    @BindView(R.id.tvDesgTitle)
    TextView tvDesgTitle;

    @BindView(R.id.tvMobile)
    TextView tvMobile;
    @BindView(R.id.checkFavorites)
    CheckBox cbFav;
    @BindView(R.id.imgDeals)
    ImageView imgDeal;
    private FragmentManager fragmentManager;
    public List<Deals> deals;
    RoomDB roomDB;
    HashMap<String, Boolean> dealsEntityMap;
    DoFavourite doFavourite;
    Deals deal;


    public DealsViewHolder(View itemView, FragmentManager fragmentManager, List<Deals> deals, DoFavourite doFavourite, RoomDB roomDB, HashMap<String, Boolean> dealsEntityMap) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fragmentManager = fragmentManager;

        this.deals = deals;
        this.doFavourite = doFavourite;
        this.roomDB = roomDB;
        this.dealsEntityMap = dealsEntityMap;

        // The lambda writes to the map given by the last bind, which may be newer than the one
        // given at creation. The deal is the one bound last: the list given at creation stays the
        // full list while the adapter may show the favourites only. Because setChecked in bind
        // fires this listener when the state changes, binding a recycled row also writes that
        // row's flag to the map and the database.
        cbFav.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            int dealId = deal.getDealId();
            this.dealsEntityMap.put("" + dealId, isChecked);
            doFavourite.makeFavourite(this.dealsEntityMap);
            AsyncTask.execute(() -> roomDB.dealsDao().insertDeal(new DealsEntity(dealId, isChecked)));
        });


    }

    /**
     * A null item leaves the row showing its previous content.
     */
    public void bind(Deals item, HashMap<String, Boolean> dealsEntityHashMap) {
        if (item != null) {
            deal = item;
            Glide.with(imgDeal.getContext()).load(item.getLogoFile()).into(imgDeal);
            this.dealsEntityMap = dealsEntityHashMap;
            tvAttendeeName.setText("" + item.getDealTitle());
            tvDesgTitle.setText("" + item.getDealDescription());
            tvAttendeeType.setText("From: " + item.getCompany());
            tvMobile.setText("Booth: " + item.getBooth());
            // A deal missing from the map counts as not favourite.
            cbFav.setChecked(item != null && dealsEntityHashMap.containsKey("" + item.getDealId()) ? dealsEntityHashMap.get("" + item.getDealId()) : false);
            cbFav.setButtonDrawable(R.drawable.checkbox_selector);

        }
    }

    /**
     * Lets a row hand its updated favourite map back to the fragment.
     */
    public interface DoFavourite {
        void makeFavourite(HashMap<String, Boolean> dealsEntityMap);
    }
}
