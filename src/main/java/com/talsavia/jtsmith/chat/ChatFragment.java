/*
 * Runs one buyer–vendor chat over a SignalR hub using long polling. newInstance packs the chat
 * settings into arguments. onCreateView reads them together with the show code from preferences,
 * builds the hub URL, registers the incoming-message handler, then starts HubConnectionTask. That
 * task connects off the main thread, starts the chat and sends an invitation. Once connected, the
 * history is loaded into the shared MessageAdapter, and a greeting is sent if the list stays
 * empty. Sent and received messages are appended to the same adapter and scrolled into view; the
 * connection is stopped in onDestroyView.
 */
package com.talsavia.jtsmith.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.chat.vendor.ChatRecord;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.util.AppLogger;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.microsoft.appcenter.utils.HandlerUtils;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.TransportEnum;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ThreadLocalRandom;

public class ChatFragment extends BaseFragment {


    List<Message> messages = new ArrayList<>();
    /**
     * Holds every message shown. sendMessage, the hub handler and fetchHistory all append to it,
     * each on the main thread.
     */
    MessageAdapter messageAdapter;
    /**
     * Built in onCreateView, then used by send, receive, the connect task and onDestroyView.
     */
    HubConnection hubConnection;
    Context context;
    private ProgressDialog progressDialog;
    private RecyclerView listView;
    Disposable disposable;
    /**
     * Filled from the fragment arguments in onCreateView. mUserName and mStoreNumber together form
     * the sender name (user@store) and the conversation code.
     */
    private String mUserName, mStoreNumber, vendorName, vendorID, videoUrl, chatUrl;
    private ImageView imgVideoCall;
    private boolean isChatEnabled, isVideoChatEnabled;
    private static final String KEY_USERNAME = "userName";
    private static final String KEY_STORE_NUMBER = "StoreNum";
    private static final String KEY_RECEIVER_ID = "receiverID";
    private static final String KEY_VENDOR_NAME = "vendorName";
    private static final String KEY_CHAT_ENABLED = "chatEnabled";
    private static final String KEY_VIDEO_CHAT_ENABLED = "videoChatEnabled";
    private static final String KEY_VIDEO_URL = "videoUrl";
    private static final String KEY_CHAT_URL = "chatURL";

    /**
     * Show code looked up by the current show id. It is upper-cased into the conversation code, so
     * it must be non-null before any send or history call.
     */
    String showCode;

    /**
     * Values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, rather than into fields.
     */
    public static ChatFragment newInstance(String userName, String storeNumber,
                                           String vendorID, String vendorName, boolean chatEnabled,
                                           boolean videoChatEnabled, String videoUrl, String chatUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_USERNAME, userName);
        args.putString(KEY_STORE_NUMBER, storeNumber);
        args.putString(KEY_RECEIVER_ID, vendorID);
        args.putString(KEY_VENDOR_NAME, vendorName);
        args.putBoolean(KEY_CHAT_ENABLED, chatEnabled);
        args.putBoolean(KEY_VIDEO_CHAT_ENABLED, videoChatEnabled);
        args.putString(KEY_VIDEO_URL, videoUrl);
        args.putString(KEY_CHAT_URL, chatUrl);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment, container, false);
        mStoreNumber = getArguments().getString(KEY_STORE_NUMBER);
        mUserName = getArguments().getString(KEY_USERNAME);
        vendorID = getArguments().getString(KEY_RECEIVER_ID);
        vendorName = getArguments().getString(KEY_VENDOR_NAME);
        isChatEnabled = getArguments().getBoolean(KEY_CHAT_ENABLED);
        isVideoChatEnabled = getArguments().getBoolean(KEY_VIDEO_CHAT_ENABLED);
        videoUrl = getArguments().getString(KEY_VIDEO_URL);
        chatUrl = getArguments().getString(KEY_CHAT_URL);
        // With no stored show id, -1 is used. The show code is then looked up under the key "-1"
        // and falls back to the "noshowcode" default passed here.
        int showId = SharedPreferenceHelper.getSharedPreferenceInt(getActivity(), Show.KEY_SHOW_ID, -1);
        showCode = SharedPreferenceHelper.getSharedPreferenceString(getActivity(),
                showId + "", "noshowcode");
        Log.d("Chat->", "Showcode" + showCode);
        Log.d("Chat->", "Showid" + showId);


        TextView tvTitle = view.findViewById(R.id.title);
        if (tvTitle != null) {
            String title = "Chat with " + vendorName;
            tvTitle.setText(title);
        }
        // chatUrl already ends in a query key, as built by ChatHelper. For user "buyer", store
        // "42", vendor "v1", code "ab" and show 5, the appended tail is
        // buyer@42&chatId=v1&storeNo=42&uniqueId=AB_buyer_42&showId=5.
        String url = chatUrl + mUserName + "@" + mStoreNumber + "&chatId=" + vendorID + "&storeNo=" + mStoreNumber +
                "&uniqueId=" + showCode.toUpperCase() + "_" + mUserName + "_" + mStoreNumber + "&showId=" + showId;
        Log.d("CHAT->", "url->" + url);
        // Long polling is forced as the transport. The connection is only built here;
        // HubConnectionTask starts it later.
        hubConnection = HubConnectionBuilder.create(url)
                .withTransport(TransportEnum.LONG_POLLING)
                .build();

        listView = view.findViewById(R.id.lvMessages);


        ImageButton bSend = view.findViewById(R.id.bSend);
        EditText etMessageText = view.findViewById(R.id.etMessageText);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);

        messageAdapter = new MessageAdapter(getActivity());
        listView.setAdapter(messageAdapter);
        listView.smoothScrollToPosition(messageAdapter.getItemCount());

        // The keyboard is hidden before popping, so it does not stay open over the previous
        // screen.
        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        // The handler is registered before the task starts the connection, so messages arriving
        // right after connecting already have a receiver.
        receiveMessage(hubConnection);


        // The field is cleared before sending; an empty text is still passed to sendMessage.
        bSend.setOnClickListener(v -> {
            String message = etMessageText.getText().toString();
            etMessageText.setText("");
            sendMessage(hubConnection, message);

        });
        // Connecting blocks inside the task's background thread, so the main thread stays free
        // while the progress dialog shows.
        new HubConnectionTask().execute(hubConnection);
        AppLogger.init();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
        imgVideoCall = view.findViewById(R.id.imgVideoCall);
        imgVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends a 9-digit random number so each call link differs. The link is sent to
                // the vendor as a chat message when a connection exists, then opened with
                // ACTION_VIEW.
                String videoUrlFinal = videoUrl + generateRandomNumber(9);
                if (hubConnection != null) {
                    sendMessage(hubConnection, videoUrlFinal);
                }
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(videoUrlFinal)));

            }
        });
        imgVideoCall.setVisibility(isVideoChatEnabled ? View.VISIBLE : View.GONE);
        // With chat disabled, the field cannot take focus, so nothing can be typed into it; the
        // send button keeps its listener.
        etMessageText.setFocusable(isChatEnabled);
        etMessageText.setFocusableInTouchMode(isChatEnabled);

        return view;
    }

    // Random number with exactly charLength digits
    private long generateRandomNumber(int charLength) {
        // For charLength 9, lowerBound is 10^8 = 100000000 and the exclusive upper bound is
        // 1000000000, so the result always has nine digits.
        long lowerBound = (long) Math.pow(10.0, charLength - 1);
        return ThreadLocalRandom.current().nextLong(lowerBound, 10L * lowerBound);
    }

    /**
     * Sends through the hub without waiting for the server's result, then shows the text at once
     * as the user's own message. Anything thrown synchronously is logged, and the message is then
     * not added.
     */
    private void sendMessage(HubConnection hubConnection, String message) {
        try {
            // The same conversation code as the URL's uniqueId and the history lookup, for example
            // AB_buyer_42.
            String code = (showCode.toUpperCase() + "_" + mUserName + "_" + mStoreNumber);
            hubConnection.invoke("SendMessage", vendorID, message,
                    mUserName + "@" + mStoreNumber, code);
            Message chatMessage = new Message(message, new MemberData(), true);
            messageAdapter.add(chatMessage);
            messageAdapter.notifyDataSetChanged();
            Log.e("CHAT->", "message sent:" + message);
            doScroll();
        } catch (Exception e) {
            Log.e("CHAT->", "error" + e.getMessage());
            e.printStackTrace();
        }
    }


    private void receiveMessage(HubConnection hubConnection) {
        // The hub calls this with the message text and sender name on its own thread, so the
        // adapter is touched only inside runOnUiThread.
        hubConnection.on("sendToUser", (msg, sender) -> {
            Log.d("CHAT->", "msg:" + msg);
            Log.d("CHAT->", "sender:" + sender);
            HandlerUtils.runOnUiThread(() -> {
                MemberData data = new MemberData();
                data.setName(sender);
                Message message = new Message(msg, data, false);
                messageAdapter.add(message);
                messageAdapter.notifyDataSetChanged();
                doScroll();

            });
        }, String.class, String.class);
    }

    /**
     * Posting defers the scroll until the RecyclerView has handled the newly added rows.
     */
    private void doScroll() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                listView.smoothScrollToPosition(messageAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onResume() {
        // Hidden again on every resume, because onStop shows the action bar.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * The action bar hidden in onResume is shown again on every stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            disposable.dispose();
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * The connection made in onCreateView is stopped with its view, so it still runs after the
     * screen comes back from the background.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hubConnection != null) {
            hubConnection.stop();
        }
    }


    /**
     * Opens the hub connection behind a progress dialog, then loads the history on the main
     * thread once it is connected.
     */
    class HubConnectionTask extends AsyncTask<HubConnection, Void, Void> {

        /**
         * The connection passed to execute; onPostExecute and fetchHistory use this reference.
         */
        HubConnection hubConnection;
        boolean isChatHistory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the fragment's field so onPostExecute can hide it.
            progressDialog = showLoader(getContext(), "Initiating Chat..");
        }

        @Override
        protected Void doInBackground(HubConnection... hubConnections) {
            hubConnection = hubConnections[0];
            try {
                // blockingAwait holds this background thread until the connection has started or
                // has failed; failures surface as runtime exceptions, which are caught below.
                hubConnection.start().blockingAwait();
                // 20000 ms: the client gives up on the server after 20 s without hearing from it.
                hubConnection.setServerTimeout(20000);
                hubConnection.invoke("InitiateChat").blockingAwait();
                // Sent only after InitiateChat has completed; the invitation's own result is not
                // awaited.
                hubConnection.invoke("SendChatInvitation", vendorID, showCode);

            } catch (CancellationException e) {
                // Errors are only logged, so onPostExecute still runs, hides the loader and checks
                // the connection state.
                Log.e("Error", "-->" + e.getMessage());
            } catch (RuntimeException e) {
                Log.e("Error", "timeout-->" + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressDialog(progressDialog);
            Log.d("-->state", "" + hubConnection.getConnectionState());
            // History is fetched only when connected; otherwise the loader closes and nothing else
            // happens.
            if (hubConnection.getConnectionState() == HubConnectionState.CONNECTED) {
                fetchHistory();
            }

        }

        private void fetchHistory() {

            // Asks for the history by vendor and conversation code as a ChatRecord array. Both the
            // success and error handlers move to the main thread before touching the adapter.
            hubConnection.invoke(ChatRecord[].class, "GetChatHistory", vendorID,
                    showCode.toUpperCase() + "_" + mUserName + "_" + mStoreNumber).subscribeOn(Schedulers.io()).
                    doOnSuccess(record -> HandlerUtils.runOnUiThread(() -> {
                        Log.d("ChatMessage->", "-" + record);
                        Log.d("ChatMessage->", "-" + record.length);

                        // Records are added only when at least one came back. The greeting follows
                        // only if the list is still empty afterwards, where the delayed task below
                        // has not sent it already.
                        if (record != null && record.length >= 1) {
                            isChatHistory = true;
                            messageAdapter.addAll(Message.getMessage(record, vendorName));
                            if (messageAdapter.getItemCount() < 1) {
                                sendMessage(hubConnection, "Hi there, I am " + mUserName + ", my store# is " + mStoreNumber);
                            }
                            doScroll();
                        } else if (messageAdapter.getItemCount() < 1) {
                            sendMessage(hubConnection, "Hi there, I am " + mUserName + ", my store# is " + mStoreNumber);
                        }


                    })).doOnError(throwable -> HandlerUtils.runOnUiThread(() -> {
                Log.d("error#->", "" + throwable.getMessage());
                if (messageAdapter.getItemCount() < 1) {
                    sendMessage(hubConnection, "Hi there, I am " + mUserName + ", my store# is " + mStoreNumber);
                }

            })).subscribe(record -> { }, throwable -> { }); // doOnError has handled a failure
            // This Handler is bound to the main looper, since onPostExecute runs there. After 3000
            // ms the greeting is sent if the list is still empty, whether or not the history reply
            // has arrived.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (messageAdapter == null || messageAdapter.getItemCount() < 1) {
                        sendMessage(hubConnection, "Hi there, I am " + mUserName + ", my store# is " + mStoreNumber);
                        Log.d("send message->", "->" + messageAdapter.getItemCount());
                    }
                }
            }, 3000);
        }
    }

}
