/*
 * Shows each note as a row with its text, date, time and a delete icon. After addNote, the adapter
 * holds the fragment's own list object, so removing a row here also removes it from the fragment's
 * notes. A delete changes the list on the main thread and removes the database row on AsyncTask's
 * background executor.
 */
package com.talsavia.jtsmith.ui.notes;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.NotesEntity;
import com.talsavia.jtsmith.data.db.RoomDB;

import java.util.List;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.ViewHolder> {
    /**
     * Replaced wholesale by addNote; getItemCount reads its size, so it must be set before the
     * list lays out.
     */
    public List<NotesEntity> arNotes;
    FragmentManager fragmentManager;
    NotesFragment notesFragment;

    public NotesListAdapter(List<NotesEntity> items, FragmentManager fragmentManager, NotesFragment notesFragment) {
        arNotes = items;
        this.fragmentManager = fragmentManager;
        this.notesFragment = notesFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final NotesEntity note = arNotes.get(position);

        holder.tvName.setText(note.getNote());
        // Stored as "date#time"
        String dateTime = note.getDate();
        if (!TextUtils.isEmpty(dateTime)) {
            // For "a#b" the date shows "a" and the time shows "b"; with no '#', the whole string
            // becomes the date and the time text is left unchanged.
            String[] split = dateTime.split("#");
            if (split != null && split.length > 0) {
                holder.tvDate.setText(split[0]);
                if (split.length > 1) {
                    holder.tvTime.setText(split[1]);
                }

            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemCount() {
        return arNotes.size();
    }

    /**
     * Replaces the whole list rather than appending to it, then redraws every row.
     */
    public void addNote(List<NotesEntity> notes) {
        arNotes = notes;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.noteTitle)
        TextView tvName;
        @BindView(R.id.noteDate)
        TextView tvDate;
        @BindView(R.id.noteTime)
        TextView tvTime;
        @BindView(R.id.imgDelete)
        ImageView imgDelete;

        ViewHolder(View view) {
            super(view);
            // Fills the annotated fields and wires the delete icon's click to onNoteDelete.
            ButterKnife.bind(this, view);
        }
        @OnClick(R.id.imgDelete)
        protected void onNoteDelete() {
            int position = getAdapterPosition();
            // A row tapped again before the list relaid out after the last delete has no position.
            if (position == RecyclerView.NO_POSITION) return;
            // The entity removed here is the one deleted from the database, so it needs the id
            // Room assigned on insert or load.
            final NotesEntity notesEntity = arNotes.remove(position);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    RoomDB.getDatabase(notesFragment.getContext()).notesDao().deleteNote(notesEntity);
                }
            });
            // Redraws all rows, so the notes after the removed one move up by one position.
            notifyDataSetChanged();
        }
    }
}
