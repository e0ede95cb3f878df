/*
 * Binds a list of Product rows into a RecyclerView as either a product card or, at the last
 * position while the footer flag is set, a progress-or-retry row. What the card's cart icon does
 * depends on the host fragment. Under ProductsFragment it inserts the product into the Room
 * database off the main thread. Under any other host it shows a remove icon, and under
 * CartFragment that icon or a long press confirms and then deletes from the database and the list.
 * The list passed in is stored, not copied, and the add, remove and footer methods change it and
 * send the matching notify calls.
 */
package com.talsavia.jtsmith.ui.products;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.data.models.ProductCategory;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.cart.CartFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;
import com.bumptech.glide.Glide;

import java.util.List;

public class FavoritesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; LOADING applies only to the last position while isLoadingAdded is true.
     */
    private static final int LOADING = 1;
    private static final int ITEM = 0;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter or clear; getItemViewType reads
     * it to decide whether the last entry is the loading row.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the loading row shows the error layout and message instead of the progress bar.
     */
    private boolean retryPageLoad = false;

    private String errorMsg;

    /**
     * Holds the caller's list itself, so changes made to it outside this adapter must be followed
     * by a notify call to keep rows in step.
     */
    public List<Product> arProducts;
    FragmentManager fragmentManager;
    private BaseFragment productsFragment;
    private PaginationAdapterCallback mCallback;
    List<ProductCategory> categories;

    public FavoritesListAdapter(List<Product> products, FragmentManager fragmentManager, BaseFragment productsFragment, List<ProductCategory> categories) {
        this.arProducts = products;
        this.fragmentManager = fragmentManager;
        this.productsFragment = productsFragment;
        // The host fragment must implement PaginationAdapterCallback or this cast throws
        // ClassCastException at construction; a null fragment passes the cast.
        this.mCallback = (PaginationAdapterCallback) productsFragment;
        this.categories = categories;
    }

    public void setCategories(List<ProductCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A viewType other than ITEM or LOADING leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM:
                View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
                viewHolder = new ViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The kind of row comes from the position, so with the footer added the last index binds
        // as loading even though it holds the placeholder Product.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case ITEM:
                Product product = arProducts.get(i);
                // A null entry returns early, leaving the recycled holder showing whatever it last
                // bound.
                if (product == null) {
                    return;
                }
                ViewHolder itemViewHolder = (ViewHolder) viewHolder;
                itemViewHolder.itemView.setLongClickable(true);
                itemViewHolder.tvName.setText(product.getProductTitle());
                itemViewHolder.tvPalletno.setText(product.getProductDescription());
                // Item code and company name are hidden when empty so they take no space; both
                // branches set visibility because holders are recycled across products.
                if (TextUtils.isEmpty(product.getItemCode())) {
                    itemViewHolder.tvItemCode.setVisibility(View.GONE);
                } else {
                    itemViewHolder.tvItemCode.setVisibility(View.VISIBLE);
                    itemViewHolder.tvItemCode.setText(product.getItemCode());
                }

                if (TextUtils.isEmpty(product.getCompanyName())) {
                    itemViewHolder.tvCompanyName.setVisibility(View.GONE);
                } else {
                    itemViewHolder.tvCompanyName.setVisibility(View.VISIBLE);
                    itemViewHolder.tvCompanyName.setText(product.getCompanyName());
                }

                // Positive prices are formatted to two decimals after the currency, for example
                // 12.5 with currency "$" gives "Standard Price: $12.50"; zero or negative leaves
                // only the label.
                if (product.getRegularPrice() > 0) {
                    String price = String.format("%.2f", product.getRegularPrice());
                    itemViewHolder.tvPrice.setText("Standard Price: " + product.getShowCurrency() + price);
                } else {
                    itemViewHolder.tvPrice.setText("Standard Price: ");
                }
                if (product.getSalePrice() > 0) {
                    String price = String.format("%.2f", product.getSalePrice());
                    itemViewHolder.tvSalePrice.setText("Show Price: " + product.getShowCurrency() + price);
                } else {
                    itemViewHolder.tvSalePrice.setText("Show Price: ");
                }

                // The category names are joined as "A, B"; a product with none gets no text.
                if (product != null && product.getCategory() != null && !product.getCategory().isEmpty()) {
                    itemViewHolder.tvCategoryName.setText(TextUtils.join(", ", product.getCategory()));
                } else {
                    itemViewHolder.tvCategoryName.setText(null);
                }
                // Glide loads the image asynchronously into the recycled ImageView and shows the
                // placeholder drawable until it arrives.
                Glide.with(itemViewHolder.tvName.getContext())
                        .load(product.getImage())
                        .placeholder(R.drawable.ic_image_24px)
                        .into(itemViewHolder.imageView);
                showHideOptions(itemViewHolder, i);
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) viewHolder;
                // An error state shows errorMsg, or a fixed message when errorMsg is null.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    "Error! try again");
                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * There is no product to look up for RecyclerView's "no position".
     */
    private void showHideOptions(ViewHolder holder, int pos) {
        if(pos==RecyclerView.NO_POSITION) return;
        // Each icon is shown only when its URL is non-empty, and the else branches reset views
        // reused from other products; the chat icon is hidden in every case.
        if(arProducts!= null && !TextUtils.isEmpty(arProducts.get(pos).getPdfUrl())){
            holder.icDoc.setVisibility(View.VISIBLE);
        }else {
            holder.icDoc.setVisibility(View.GONE);
        }
        if(arProducts!= null && !TextUtils.isEmpty(arProducts.get(pos).getVideoUrl())){
            holder.icVideo.setVisibility(View.VISIBLE);
        }else {
            holder.icVideo.setVisibility(View.GONE);
        }
        holder.icChat.setVisibility(View.GONE);


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder entry while the loading footer is present.
        return arProducts.size();
    }

    /**
     * Appends and notifies only the new last position, so existing rows are not rebound.
     */
    public void add(Product product) {
        arProducts.add(product);
        notifyItemInserted(arProducts.size() - 1);
    }

    /**
     * Sends one insert notification per product rather than a single range notification.
     */
    public void addAll(List<Product> products) {
        for (Product product : products) {
            add(product);
        }
    }

    /**
     * indexOf compares with Product.equals and finds only the first match; a product not in the
     * list is ignored.
     */
    public void remove(Product product) {
        int position = arProducts.indexOf(product);
        if (position > -1) {
            arProducts.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag, then removes from the front one entry at a time, each with its own
     * removal notification, until the list is empty.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // Set before add so that, when the new row is bound, getItemViewType already reports the
        // new last position as LOADING.
        isLoadingAdded = true;
        // Placeholder entry marked with id -1 for the loading row
        Product loadingProduct = new Product();
        loadingProduct.setProductId(-1);
        add(loadingProduct);
    }

    /**
     * Acts only while the flag is set, and removes the last entry only if its id is -1, so a real
     * product at the end is kept; the flag is cleared either way.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;

            int position = arProducts.size() - 1;
            Product result = getItem(position);

            if (result != null && result.getProductId() == -1) {
                arProducts.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside the list.
     */
    public Product getItem(int position) {
        return arProducts.get(position);
    }

    /**
     * Main list's content ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        AlertDialog dialog;
        TextView tvPalletno, tvPageno, tvIemno, tvName, tvDesc, tvPrice, tvSalePrice, tvCategoryName;
        TextView tvCompanyName, tvItemCode;
        CheckBox favourite;
        ImageView imageView;
        ImageView icCart, icChat, icVideo, icDoc;


        /**
         * tvCategoryName is bound to the pricePerBox view and tvSalePrice to pricePerItem, so
         * layout ids and field names differ here.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tvPalletno = itemView.findViewById(R.id.Palletno);
            tvPageno = itemView.findViewById(R.id.Pageno);
            tvIemno = itemView.findViewById(R.id.Itemno);
            tvName = itemView.findViewById(R.id.ProductName);
            tvDesc = itemView.findViewById(R.id.ProducDesc);
            tvPrice = itemView.findViewById(R.id.ProductPrice);
            favourite = itemView.findViewById(R.id.check_favourite);
            tvSalePrice = itemView.findViewById(R.id.pricePerItem);
            imageView = itemView.findViewById(R.id.productImage);
            icCart = itemView.findViewById(R.id.icCart);
            icChat = itemView.findViewById(R.id.icChat);
            icVideo = itemView.findViewById(R.id.icVideo);
            icDoc = itemView.findViewById(R.id.icDoc);
            tvCategoryName = itemView.findViewById(R.id.pricePerBox);
            tvCompanyName = itemView.findViewById(R.id.companyName);
            tvItemCode = itemView.findViewById(R.id.itemCode);
            itemView.setOnLongClickListener(this);
            // The host is fixed when the adapter is built, so each holder wires its cart icon
            // once: add-to-cart under ProductsFragment, remove with confirmation otherwise.
            if (productsFragment != null && productsFragment instanceof ProductsFragment) {
                icCart.setOnClickListener(view -> {
                    // The position is read at click time; during a removal or layout it can be
                    // NO_POSITION, and the click is then dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) new AddItemInCart().execute(arProducts.get(getAdapterPosition()));
                });
                icCart.setImageResource(R.drawable.ic_add_circle_outline);
            } else {
                icCart.setImageResource(R.drawable.ic_remove_circle_outline);
                icCart.setOnClickListener(view -> deleteHandle());
            }

            icVideo.setOnClickListener(view -> playVideo(view));
            icDoc.setOnClickListener(view -> viewDoc());
        }

        /**
         * Returns true in every case, consuming the long press even outside the cart screen, where
         * deleteHandle shows nothing.
         */
        @Override
        public boolean onLongClick(View view) {
            return deleteHandle();
        }

        /**
         * Shows a confirmation only under CartFragment; the position is read when Yes is pressed,
         * not when the dialog opens.
         */
        private boolean deleteHandle() {
            if (productsFragment instanceof CartFragment) {
                new AlertDialog.Builder(productsFragment.getActivity())
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation
                                deleteProductFromCart(getAdapterPosition());
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            return true;
        }

        /**
         * A position of NO_POSITION or past the end yields a null product, so nothing is deleted,
         * but the list still redraws and the count is still refreshed.
         */
        private void deleteProductFromCart(int position) {
            // The product is read here, on the main thread, and the database delete runs off it.
            // The list removal, the redraw and the count update happen after, on the main thread,
            // in onPostExecute, so the list never changes under a layout.
            Product product = position != RecyclerView.NO_POSITION && arProducts != null && arProducts.size() > position ? arProducts.get(position) : null;
            // The host activity must be MainActivity, and productsFragment must be CartFragment on
            // this path, or these casts throw. It is read now, as the screen may be left before
            // the delete ends.
            MainActivity mainActivity = (MainActivity) productsFragment.getActivity();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (product != null) {
                        // The database delete is keyed on the product id, not on the object.
                        RoomDB.getDatabase(mainActivity).productsDao().deleteProduct(product.getProductId());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (product != null) {
                        // Removes by equality rather than by the old position, so the right entry
                        // goes even if rows shifted during the delete.
                        arProducts.remove(product);
                    }
                    notifyDataSetChanged();

                    // The activity refreshes its item count after the database change.
                    mainActivity.updateItemCount();
                    // The host fragment updates its empty view only when the list ends up empty.
                    if (arProducts == null || arProducts.isEmpty()) {
                        ((CartFragment) productsFragment).showHideEmptyView();
                    }
                }
            }.execute();
        }

        private void showHideOptions() {
            if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
            if(arProducts!= null && !TextUtils.isEmpty(arProducts.get(getAdapterPosition()).getPdfUrl())){
                icDoc.setVisibility(View.VISIBLE);
            }else {
                icDoc.setVisibility(View.GONE);
            }
            if(arProducts!= null && !TextUtils.isEmpty(arProducts.get(getAdapterPosition()).getVideoUrl())){
                icVideo.setVisibility(View.VISIBLE);
            }else {
                icVideo.setVisibility(View.GONE);
            }
            icChat.setVisibility(View.GONE);

        }

        /**
         * Appends the product's PDF URL as a parameter to an online viewer address and opens it in
         * a WebViewFragment that replaces R.id.container; the back stack entry lets Back return to
         * the list.
         */
        private void viewDoc() {
            String pdf = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + arProducts.get(getAdapterPosition()).getPdfUrl();
            fragmentManager.beginTransaction().replace(R.id.container,
                    WebViewFragment.newInstance(productsFragment.getString(R.string.doc), pdf),
                    "DocFragment")
                    .addToBackStack(null)
                    .commit();
        }

        /**
         * URLs containing the short-link host checked below open through an ACTION_VIEW intent in
         * whatever app handles them; all other URLs play in PictureInPictureActivity, passed as
         * the "videoUrl" extra.
         */
        private void playVideo(View view) {
            Product product = arProducts.get(getAdapterPosition());
            if (product != null) {
                if (product.getVideoUrl() != null) {
                    if (!product.getVideoUrl().contains("youtu.be")) {
                        Intent pinp = new Intent();
                        pinp.setClass(productsFragment.getActivity(), PictureInPictureActivity.class);
                        pinp.putExtra("videoUrl", arProducts.get(getAdapterPosition()).getVideoUrl());
                        productsFragment.getActivity().startActivity(pinp);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getVideoUrl()));
                        view.getContext().startActivity(intent);
                    }
                }
            }
        }

        /**
         * Does the cart check and insert off the main thread and returns the product when it was
         * inserted, or null when it was already there; onPostExecute branches on that null.
         */
        private class AddItemInCart extends AsyncTask<Product, Void, Product> {
            @Override
            protected Product doInBackground(Product... params) {
                Product item = params[0];
                if (item != null) {
                    RoomDB database = RoomDB.getDatabase(productsFragment.getActivity());
                    // A non-null result means this product id is already in the cart, so nothing
                    // is inserted.
                    Product itemPresent = database.productsDao().getProductsInCart(item.getProductId());
                    if (itemPresent == null) {
                        database.productsDao().insertProduct(item);
                    } else {
                        item = null;
                    }
                }
                return item;
            }

            @Override
            protected void onPostExecute(Product item) {
                if (item == null) {
                    Toast.makeText(productsFragment.getActivity(), "Product is already added in shopping list", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(productsFragment.getActivity(), "Product added in shopping list.", Toast.LENGTH_SHORT).show();
                    // After a successful insert the list redraws and the activity's item count
                    // updates; the cast requires the host activity to be MainActivity.
                    notifyDataSetChanged();
                    MainActivity mainActivity = (MainActivity) productsFragment.getActivity();
                    mainActivity.updateItemCount();
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index can be LOADING, and only while the flag is set; for example, with
        // 11 entries and the footer added, index 10 is the loading row.
        return (position == arProducts.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Swaps in a new list and rebinds every row; isLoadingAdded is left as it is, so if it is set
     * the new list's last entry shows as loading.
     */
    public void setArProducts(List<Product> products) {
        this.arProducts = products;
        notifyDataSetChanged();
    }


    /**
     * The main list's loading more ViewHolder
     */
    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        /**
         * The retry button and the error layout both route to onClick.
         */
        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Either tap first resets the retry state, then asks the host fragment through the
            // callback to load the page again.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    showRetry(false, null);
                    mCallback.retryPageLoad();

                    break;
            }
        }
    }

    public void showRetry(boolean show, String errorMsg) {

    }


}
