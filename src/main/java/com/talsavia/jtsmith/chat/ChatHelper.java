/*
 * Opens the chat screen for a vendor. startChat reads the user name and store number saved for the
 * show, chooses the hub URL, and passes everything to initiateChat. initiateChat swaps a new
 * ChatFragment into the activity's container and records the swap on the back stack.
 */
package com.talsavia.jtsmith.chat;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.ui.base.BaseFragment;

public class ChatHelper {

    /**
     * Default hub prefix; ChatFragment appends the user and query parameters after buyerName=. It
     * is replaced on this instance whenever startChat gets a non-empty chatUrl.
     */
    private String HUB_URL = "https://vendorapi.example/NotificationUserHub?buyerName=";

    public static String KEY_CHAT_USER_NAME = "keyUserName";
    public static String KEY_STORE_NAME = "keyStoreName";

    public void startChat(BaseFragment fragment, String vendorID, String vendorName,
                          boolean isChatEnabled, boolean isVideoChatEnabled, String videoUrl, String chatUrl, int showId) {
        // Keys are suffixed with the show id, for example keyUserName5 for show 5; missing values
        // come back as empty strings.
        String userName = SharedPreferenceHelper.getSharedPreferenceString(fragment.getActivity(), KEY_CHAT_USER_NAME + showId, "");
        String storeNum = SharedPreferenceHelper.getSharedPreferenceString(fragment.getActivity(), KEY_STORE_NAME + showId, "");
        if (!TextUtils.isEmpty(chatUrl)) {
            // A chatUrl X becomes X/NotificationUserHub?buyerName=, the same shape as the default.
            HUB_URL = chatUrl + "/NotificationUserHub?buyerName=";
        }
        initiateChat(fragment, userName, storeNum, vendorID, vendorName, isChatEnabled, isVideoChatEnabled, videoUrl, HUB_URL);
    }

    private void initiateChat(BaseFragment fragment, String userName, String storeNum, String receiverID,
                              String vendorName, boolean isChatEnabled, boolean isVideoChatEnabled, String videoUrl, String chatUrl) {

        FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        Fragment secFragment = ChatFragment.newInstance(userName, storeNum, receiverID, vendorName, isChatEnabled, isVideoChatEnabled, videoUrl, chatUrl);
        // replace removes the fragment currently in R.id.container. The back-stack entry lets back
        // undo the swap and return to it.
        fragmentTransaction.replace(R.id.container, secFragment, "CartFragment").addToBackStack(ChatFragment.class.getName()).commit();
    }

}
