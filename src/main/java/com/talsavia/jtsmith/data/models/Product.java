/*
 * A single class serves both as the parsed product of the show replies and as a stored
 * shopping-list row. SerializedName keeps the JSON keys while the field names stay readable. Only
 * id and title get explicit column names; the other fields keep their own names as columns. Room
 * fills a row through the no-argument constructor and the setters, and Gson sets the fields by
 * reflection, which is why every field has a getter and a setter. Changing a field name can
 * therefore change a column name as well as the JSON mapping.
 */
package com.talsavia.jtsmith.data.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of the show, read from JSON by Gson. The same object is a row of the Room table
 * "Products", which holds the shopping list; ProductsDao_Impl maps the columns.
 */
@Entity(tableName = "Products")
public class Product {

    /**
     * Primary key, column "id". It is the product's own id, so it is not generated; the
     * loading footer of the product list uses -1.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @Expose
    @SerializedName("productId")
    private int productId;
    /**
     * The show the product belongs to; the shopping list of a show selects on it.
     */
    @Expose
    @SerializedName("eventId")
    private int eventId;
    /**
     * Column "title", which the shopping list is sorted by.
     */
    @ColumnInfo(name = "title")
    @Expose
    @SerializedName("productTitle")
    private String productTitle;
    /**
     * This field and itemCode and companyName are plain text from the reply and are null when
     * their key is absent.
     */
    @Expose
    @SerializedName("productDescription")
    private String productDescription;
    @Expose
    @SerializedName("itemCode")
    private String itemCode;
    @Expose
    @SerializedName("companyName")
    private String companyName;
    /**
     * Only a value above 0 is shown.
     */
    @Expose
    @SerializedName("regularPrice")
    private double regularPrice;
    /**
     * A double, like regularPrice, so a missing key reads as 0.0.
     */
    @Expose
    @SerializedName("salePrice")
    private double salePrice;
    /**
     * The currency text that goes with both prices; null when the reply leaves it out.
     */
    @Expose
    @SerializedName("showCurrency")
    private String showCurrency;
    /**
     * Category names, stored as one JSON text column through Converters.
     */
    @Expose
    @SerializedName("category")
    private List<String> category;
    /**
     * This field, pdfUrl and videoUrl hold the links exactly as the reply gives them, and each
     * stays null when its key is absent.
     */
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("pdfUrl")
    private String pdfUrl;
    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * Both Gson and Room create instances through this constructor and then fill the fields.
     */
    public Product() {
    }

    public int getProductId() {
        return productId;
    }

    /**
     * Changing the id changes the primary key, so a later insert of this object targets a
     * different row.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public double getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(double regularPrice) {
        this.regularPrice = regularPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getShowCurrency() {
        return showCurrency;
    }

    public void setShowCurrency(String showCurrency) {
        this.showCurrency = showCurrency;
    }

    public List<String> getCategory() {
        return category;
    }

    /**
     * Stores the given list reference itself; it is not copied.
     */
    public void setCategory(List<String> category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
