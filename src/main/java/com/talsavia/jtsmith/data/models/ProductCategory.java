/*
 * Gson model of a product category. The two-argument constructor also lets code build entries
 * itself, such as the placeholder.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Product category of the filter spinner. The placeholder entry uses id 0.
 */
public class ProductCategory {

    /**
     * Primitive int, so a missing id reads as 0, the same as the placeholder.
     */
    @Expose
    @SerializedName("productCategoryID")
    private int productCategoryID;
    @Expose
    @SerializedName("productCategoryName")
    private String productCategoryName;

    /**
     * Because there is no no-argument constructor, Gson allocates parsed instances without running
     * this one and sets the fields directly.
     */
    public ProductCategory(int productCategoryID, String productCategoryName) {
        this.productCategoryID = productCategoryID;
        this.productCategoryName = productCategoryName;
    }

    public int getProductCategoryID() {
        return productCategoryID;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }
}
