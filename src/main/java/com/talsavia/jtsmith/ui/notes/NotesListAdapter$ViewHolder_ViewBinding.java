/*
 * Looks up the row's three text views and its delete icon by id and stores them in the holder's
 * fields. Taps on the delete icon are routed to onNoteDelete. unbind clears these fields and the
 * listener.
 */
package com.talsavia.jtsmith.ui.notes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class NotesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotesListAdapter.ViewHolder target;

  private View imgDeleteView;

  public NotesListAdapter$ViewHolder_ViewBinding(final NotesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given type; the quoted text names the
    // field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.noteTitle, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.noteDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.noteTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'onNoteDelete'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    // The debouncing listener drops a click that follows another one too closely, which limits
    // repeated deletes from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoteDelete();
      }
    });
  }

  @Override
  public void unbind() {
    NotesListAdapter.ViewHolder target = this.target;
    // A second unbind fails because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvTime = null;
    target.imgDelete = null;

    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
  }
}
