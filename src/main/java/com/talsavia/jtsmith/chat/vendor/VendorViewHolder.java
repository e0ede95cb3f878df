/*
 * Shows one vendor row and opens a chat with that vendor when the row is tapped. bind stores the
 * vendor and the adapter's chat/video flags and URLs, and sets the name and a status icon. onClick
 * reads those stored values and passes them, along with the vendor's id, name and the holder's
 * showID, to ChatHelper.startChat. A click before any bind falls back to the list given at
 * construction, indexed by adapter position.
 */
package com.talsavia.jtsmith.chat.vendor;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.chat.ChatHelper;
import com.talsavia.jtsmith.data.models.VendorList;
import com.talsavia.jtsmith.ui.base.BaseFragment;

import java.util.List;

public class VendorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tvVendorName)
    TextView tvVendorName;

    @BindView(R.id.tvVendorTitle)
    TextView tvVendorTitle;

    @BindView(R.id.imgStatus)
    ImageView imgStatus;

    private FragmentManager fragmentManager;
    public List<VendorList> arVendor;
    private BaseFragment baseFragment;
    /**
     * The -1 default is overwritten by the constructor's showID.
     */
    private int showID = -1;
    private String videoUrl, chatUrl;
    // vendor currently shown by this holder (may come from a filtered list)
    private VendorList boundVendor;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isVideoChatEnabled() {
        return isVideoChatEnabled;
    }

    public void setVideoChatEnabled(boolean videoChatEnabled) {
        isVideoChatEnabled = videoChatEnabled;
    }

    public boolean isChatEnabled() {
        return isChatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        isChatEnabled = chatEnabled;
    }

    boolean isChatEnabled;
    boolean isVideoChatEnabled;


    /**
     * The whole row view is the click target, and this holder is its listener.
     */
    public VendorViewHolder(View itemView, FragmentManager fragmentManager, List<VendorList> vendors, BaseFragment baseFragment, int showID) {
        super(itemView);
        this.baseFragment = baseFragment;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        this.showID = showID;
        this.fragmentManager = fragmentManager;
        arVendor = vendors;
    }

    @Override
    public void onClick(View view) {
        // The bound vendor is preferred because a filtered row position need not match the full
        // list. For example, if a search leaves one row, its position is 0 even when that vendor
        // sits at index 3 in arVendor.
        VendorList vendor = boundVendor != null ? boundVendor : arVendor.get(getAdapterPosition());
        // A new ChatHelper is created on each tap; no helper state is kept between clicks.
        ChatHelper chatHelper = new ChatHelper();
        chatHelper.startChat(baseFragment, vendor.getVendorId(), vendor.getVendorName(), isChatEnabled, isVideoChatEnabled, videoUrl, chatUrl,showID);
    }

    /**
     * The flags and URLs are stored before the vendor check, so a click still uses the latest
     * settings. A null vendor also clears boundVendor, sending onClick back to the position
     * lookup.
     */
    public void bind(VendorList vendor, boolean isChatEnabled, boolean isVideoChatEnabled,String videoUrl, String chatUrl) {
        this.isChatEnabled = isChatEnabled;
        this.isVideoChatEnabled = isVideoChatEnabled;
        this.videoUrl = videoUrl;
        this.chatUrl = chatUrl;
        this.boundVendor = vendor;
        if (vendor != null) {

            tvVendorName.setText(vendor.getVendorName());
            // The status match ignores case. Any value other than online or offline hides the icon
            // and makes the name bold italic; a recycled row first gets the icon and plain name back.
            tvVendorName.setTypeface(null, Typeface.NORMAL);
            imgStatus.setVisibility(View.VISIBLE);
            if (vendor.getStatus().equalsIgnoreCase("online")) {
                imgStatus.setImageResource(R.drawable.ic_online);
            } else if (vendor.getStatus().equalsIgnoreCase("Offline")) {
                imgStatus.setImageResource(R.drawable.ic_offline);
            } else {
                tvVendorName.setTypeface(null, Typeface.BOLD_ITALIC);
                imgStatus.setVisibility(View.GONE);
            }
        }
    }


}
