/*
 * Shows the notes saved in the Room database as a list and lets the user add notes through a
 * dialog. onCreate starts a background fetch, and onCreateView builds the list and its adapter.
 * When the fetch returns, onPostExecute hands the stored notes to that adapter. After that, the
 * notes field and the adapter share one list object, so adds here and deletes in the adapter
 * change the same data. List changes happen on the main thread first and the matching Room writes
 * follow on AsyncTask's background executor, so rows appear or vanish without waiting for the
 * database.
 */
package com.talsavia.jtsmith.ui.notes;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.NotesEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.util.DateUtil;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends BaseFragment {

    RecyclerView notesList;
    FloatingActionButton fab;
    NotesListAdapter notesListAdapter;
    RoomDB roomDB;
    /**
     * Null until the fetch returns or the first note is added; after addNote the adapter holds
     * this same object.
     */
    List<NotesEntity> notes;
    TextView emptyView;


    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static NotesFragment newInstance() {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Stored before the fetch starts because the task's background step reads roomDB.
        roomDB = RoomDB.getDatabase(getContext());
        // onPostExecute later uses notesListAdapter and emptyView, which are assigned in
        // onCreateView.
        new FetchNotesAsyncTask().execute();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;
        view = inflater.inflate(R.layout.fragment_notes, container, false);

        fab = view.findViewById(R.id.floatingActionButton);

        fab.setOnClickListener(v -> openDialog());

        initViews(view);
        return view;
    }

    private void openDialog() {
        final EditText taskEditText = new EditText(getActivity());
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Add a new Note")
                .setMessage("What do you want to do?")
                .setView(taskEditText)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final NotesEntity notesEntity = new NotesEntity();
                        // The text is saved exactly as typed, so an empty note can be added.
                        notesEntity.setNote(taskEditText.getText().toString());
                        notesEntity.setDate(DateUtil.getTime());
                        if (notes == null) {
                            notes = new ArrayList<>();
                        }
                        // The in-memory list and the adapter are updated before the insert, so the
                        // new row shows at once.
                        notes.add(notesEntity);
                        notesListAdapter.addNote(notes);
                        showHideEmptyView();
                        // Room rejects main-thread queries by default, so the insert runs on
                        // AsyncTask's serial background executor. The generated id is kept, so a
                        // delete in the same visit (queued after this) finds the row.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                notesEntity.setId((int) roomDB.notesDao().insertNote(notesEntity));
                            }
                        });
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    private void initViews(View view) {
        notesList = view.findViewById(R.id.product_list);
        emptyView = view.findViewById(R.id.emptyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        notesList.setLayoutManager(layoutManager);
        // notes may still be null here if the fetch has not returned; onPostExecute or the first
        // add later supplies the list through addNote.
        notesListAdapter = new NotesListAdapter(notes, getActivity().getSupportFragmentManager(), this);
        notesList.setAdapter(notesListAdapter);
        showHideEmptyView();
        notesListAdapter.notifyDataSetChanged();
        // Hides the keyboard before going back so it does not stay open over the previous screen.
        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
    }

    /**
     * The list shows only when it holds at least one note; a null list or size 0 shows the empty
     * view instead.
     */
    public void showHideEmptyView() {
        if (notes != null && notes.size() >= 1) {
            emptyView.setVisibility(View.GONE);
            notesList.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            notesList.setVisibility(View.GONE);
        }
    }

    private class FetchNotesAsyncTask extends AsyncTask<Void, Void, List<NotesEntity>> {
        public FetchNotesAsyncTask() {
        }

        @Override
        protected List<NotesEntity> doInBackground(Void... voids) {
            // Runs off the main thread, where Room allows the query.
            return roomDB.notesDao().getAllNotes();
        }

        @Override
        protected void onPostExecute(List<NotesEntity> storedNotes) {
            // Adopts the fetched list, so later adds and deletes act on the same object the
            // adapter holds. Notes added before the fetch came back are kept at its end.
            if (notes != null) storedNotes.addAll(notes);
            notes = storedNotes;
            // addNote swaps the adapter's list reference and redraws every row.
            notesListAdapter.addNote(storedNotes);
            showHideEmptyView();
        }
    }

    @Override
    public void onResume() {
        // Paired with onStop, which shows the action bar again when the screen leaves view.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }
}
