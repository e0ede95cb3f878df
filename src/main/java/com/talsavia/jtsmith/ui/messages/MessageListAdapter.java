/*
 * RecyclerView adapter that shows Alert items as rows with description, start date, start time and
 * notes, and lets the user delete one through its delete icon. Each delete click shows a blocking
 * spinner, asks APIInteractor to delete the alert by id, and on success removes it from arMessages
 * and rebinds every row. The list reference is shared with MessagesFragment, which replaces it
 * through addMsg, and that fragment's activity is the context for the dialog and the request.
 */
package com.talsavia.jtsmith.ui.messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.models.Alert;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;

import java.util.List;

class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    /**
     * May be null until addMsg is called; getItemCount then reports zero rows.
     */
    public List<Alert> arMessages;
    FragmentManager fragmentManager;
    MessagesFragment messagesFragment;
    /**
     * Holds the dialog of the latest delete so the callbacks can dismiss it; a newer click
     * overwrites it.
     */
    private ProgressDialog progressDialog;

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user waits until a callback calls hideProgressDialog.
     */
    public ProgressDialog showLoader(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public MessageListAdapter(List<Alert> arMessages, FragmentManager fragmentManager, MessagesFragment messagesFragment) {
        this.arMessages = arMessages;
        this.fragmentManager = fragmentManager;
        this.messagesFragment = messagesFragment;
    }

    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent,

                                         int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msgs, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final Alert item = arMessages.get(i);

        // A null entry leaves the row's text views unchanged.
        if (item != null) {
            viewHolder.msgDesc.setText(item.getAlertDescription());
            viewHolder.tvDate.setText(item.getAlertStartDate());
            viewHolder.tvTime.setText(item.getAlertStartTime());
            viewHolder.tvName.setText(item.getAlertNotes());
        }

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override

    public int getItemCount() {
        return arMessages != null ? arMessages.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.msgDesc)
        TextView msgDesc;


        @BindView(R.id.noteDate)
        TextView tvDate;

        @BindView(R.id.msgTitle)
        TextView tvName;

        @BindView(R.id.noteTime)
        TextView tvTime;

        @BindView(R.id.imgDelete)
        ImageView imgDelete;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The holder handles delete clicks itself and uses its current adapter position to
            // find the alert.
            imgDelete.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            Alert notification= arMessages.get(getAdapterPosition());
            if(notification!=null) {
                progressDialog = showLoader(messagesFragment.getActivity(), messagesFragment.getActivity().getResources().getString(R.string.loading));
                APIInteractor apiInteractor = new APIInteractor();
                apiInteractor.deleteNotification(messagesFragment.getActivity(), notification.getAlertId(), new ApiCallbacks<DeviceRegisterResponse>() {
                    @Override
                    public void onSuccess(DeviceRegisterResponse data) {
                        hideProgressDialog(progressDialog);
                        // The position is read again when the response arrives, and
                        // notifyDataSetChanged then rebinds every row, not only the shifted ones.
                        arMessages.remove(getAdapterPosition());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideProgressDialog(progressDialog);
                    }
                });
            }


        }
    }


    /**
     * Keeps the caller's list reference instead of copying it, so removals here change the
     * caller's list too.
     */
    public void addMsg(List<Alert> messages) {
        this.arMessages = messages;
        notifyDataSetChanged();
    }
}
