/*
 * Connects the passcode field and the login button in the activity's layout to PasscodeActivity.
 * The field is stored in edtPasscode, and taps on the button call doShowLogin. unbind detaches
 * both.
 */
package com.talsavia.jtsmith.ui.passcode;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsavia.jtsmith.R;

public class PasscodeActivity_ViewBinding implements Unbinder {
  private PasscodeActivity target;

  private View btnLoginView;

  public PasscodeActivity_ViewBinding(PasscodeActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PasscodeActivity_ViewBinding(final PasscodeActivity target, View source) {
    this.target = target;

    View view;
    target.edtPasscode = Utils.findRequiredViewAsType(source, R.id.edPwd, "field 'edtPasscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'doShowLogin'");
    btnLoginView = view;
    // Debouncing drops a second tap that follows too soon, which limits repeated login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShowLogin();
      }
    });
  }

  @Override
  public void unbind() {
    PasscodeActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPasscode = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
