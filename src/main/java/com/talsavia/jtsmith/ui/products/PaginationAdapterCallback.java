/*
 * Lets the adapter's loading row ask its host to retry loading.
 */
package com.talsavia.jtsmith.ui.products;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
