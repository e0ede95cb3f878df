/*
 * Fragment base class that carries an API interactor for network calls and helpers to show and
 * dismiss a blocking spinner dialog and to set a toolbar title. Subclasses call showLoader before
 * a request and pass the returned dialog to hideProgressDialog in its callbacks.
 */
package com.talsavia.jtsmith.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.google.android.material.tabs.TabLayout;

public class BaseFragment extends Fragment {


    /**
     * Each fragment instance creates its own interactor when it is constructed.
     */
    public APIInteractor mAPIIneractor = new APIInteractor();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The view must contain a TextView with id title; otherwise the lookup returns null and
     * setText throws.
     */
    public void setActionBar(View view, String msg) {
        TextView tv = view.findViewById(R.id.title);
        tv.setText(msg);
    }


    public ProgressDialog showLoader(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void setTabTheme(TabLayout tabLayout) {
    }
}
