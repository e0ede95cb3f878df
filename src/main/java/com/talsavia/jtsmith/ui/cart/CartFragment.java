/*
 * Shows the products saved for the current show as a shopping list and lets the user email that
 * list as a CSV attachment. On view creation it builds the list with an empty adapter, then loads
 * the products from the Room database on a background task and hands them to the adapter;
 * retryPageLoad runs the same load again. The email button uses the address stored in shared
 * preferences, or asks for one in a dialog, before building a send intent with a FileProvider URI.
 * The support action bar is hidden while the fragment is shown.
 */
package com.talsavia.jtsmith.ui.cart;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.products.FavoritesListAdapter;
import com.talsavia.jtsmith.ui.products.PaginationAdapterCallback;
import com.talsavia.jtsmith.util.AppLogger;
import com.talsavia.jtsmith.util.CSVUtil;
import com.talsavia.jtsmith.util.KeyboardUtils;

import java.io.File;
import java.util.List;

public class CartFragment extends BaseFragment implements PaginationAdapterCallback {

    /**
     * MIME type for an email message, so the chooser offers mail apps rather than every app that
     * accepts a send intent.
     */
    private static final String MESSAGE_RFC822 = "message/rfc822";
    RecyclerView productList;
    TextView emptyView;
    Button btnEmail;
    /**
     * Null until the first database load finishes; showHideEmptyView and the email button both
     * treat null like an empty list.
     */
    List<Product> arProducts;
    FavoritesListAdapter cartListAdapter;
    /**
     * Kept as a field so the prompt's own button listener can dismiss it.
     */
    AlertDialog dialog;
    int id;

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initViews(view);

        // The host must be MainActivity; its showID selects which show's products are loaded.
        fetchProducts(((MainActivity) getActivity()).showID);
        registerForContextMenu(productList);

        AppLogger.init();
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
        return view;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The only action taken is a toast; returning false lets the menu event continue to other
        // handlers.
        Toast.makeText(getActivity(), " User selected something ", Toast.LENGTH_LONG).show();
        return false;
    }

    private void initViews(View view) {

        productList = view.findViewById(R.id.product_list);
        emptyView = view.findViewById(R.id.emptyView);
        btnEmail = view.findViewById(R.id.btnEmail);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager);
        // This runs before any load, while arProducts is still null, so the empty view shows
        // first.
        showHideEmptyView();
        // The adapter starts with the null list; fetchProducts later supplies the real one through
        // setArProducts.
        cartListAdapter = new FavoritesListAdapter(arProducts, getActivity().getSupportFragmentManager(), this, null);
        productList.setAdapter(cartListAdapter);
        view.findViewById(R.id.imgBack).setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });


        // With no products, a toast is shown. Otherwise a stored address sends the CSV directly,
        // and an empty stored value (the default when none exists) opens the prompt instead.
        btnEmail.setOnClickListener(view1 -> {
            if (arProducts != null && !arProducts.isEmpty()) {
                String email = SharedPreferenceHelper.getSharedPreferenceString(getActivity(), "KeyEmail", "");
                if (TextUtils.isEmpty(email)) {
                    showAlertDialogButtonClicked();
                } else {
                    sendEmail(email, CSVUtil.createCsv(arProducts));
                }
            } else {
                Toast.makeText(getActivity(), "Add item in your shopping list", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void fetchProducts(int showID) {
        // The Room query runs in doInBackground, off the main thread; onPostExecute runs on the
        // main thread, so it can touch the views.
        new AsyncTask<Void, Void, List<Product>>() {
            @Override
            protected List<Product> doInBackground(Void... voids) {
                return RoomDB.getDatabase(getActivity()).productsDao().getShowsProducts(showID);
            }


            @Override
            protected void onPostExecute(List<Product> products) {
                super.onPostExecute(products);
                // The field, the empty view and the adapter are updated together, so visibility
                // matches what the adapter holds.
                arProducts = products;
                showHideEmptyView();
                cartListAdapter.setArProducts(products);
            }
        }.execute();
    }

    public void showAlertDialogButtonClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = getLayoutInflater().inflate(R.layout.alert_email, null);
        builder.setView(view);
        view.findViewById(R.id.btnEmail).setOnClickListener(view1 -> {
            final EditText editText = view.findViewById(R.id.edEmail);
            // Whatever text is in the field, including an empty string, is used as the recipient
            // and saved under KeyEmail for later sends; the dialog closes either way.
            if (editText != null && editText.getText() != null) {
                sendEmail(editText.getText().toString(), CSVUtil.createCsv(arProducts));
                SharedPreferenceHelper.setSharedPreferenceString(getActivity(), "KeyEmail", editText.getText().toString());
            }
            dialog.dismiss();
        });
        // create and show the alert dialog
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Send an email with the specified recipient email and attachment file to open the email app.
     */
    public void sendEmail(String emailAddress, File filePath) {
        // The authority is the package name plus .provider and must match a FileProvider declared
        // by the app; this call sits outside the try, so its exceptions reach the caller.
        Uri contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", filePath);

        try {
            // The read-grant flag lets the receiving mail app open the attachment's content URI.
            Intent emailIntent = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.setType(MESSAGE_RFC822);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shopping list");
            if (contentUri != null) {
                 emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            }
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, \n Your shopping list will be sent to you in an .csv file format that you can complete then upload to the Virtual Ordering platform. \n*Your email address will not be used or shared or any other purpose. \n Thanks");
            startActivity(Intent.createChooser(emailIntent, "Sending email..."));
        } catch (Throwable t) {
            Toast.makeText(getActivity(), "Request failed try again: " + t.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void showHideEmptyView() {
        // Null and empty lists both show the empty view in place of the RecyclerView.
        if (arProducts == null || arProducts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Paired with onStop: the bar is hidden while this fragment is visible and shown again
        // when it stops.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void retryPageLoad() {
        // Reloads from the database with the host's current showID.
        fetchProducts(((MainActivity) getActivity()).showID);
    }
}
