/*
 * Room access to cart products in the Products table: lookup and delete by id, listing all
 * products, listing one event's products sorted by title, and inserts.
 */
package com.talsavia.jtsmith.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.talsavia.jtsmith.data.models.Product;

import java.util.List;

@Dao
public interface ProductsDao {

    @Query("SELECT * FROM Products WHERE id=:id")
    Product getProductsInCart(int id);

    @Query("SELECT * FROM Products")
    List<Product> getAllProductsInCart();

    /**
     * Uses Room's default ABORT conflict strategy, so inserting a product whose key already exists
     * throws.
     */
    @Insert
    void insertProduct(Product product);

    @Query("DELETE FROM Products WHERE id=:id")
    void deleteProduct(int id);

    @Query("SELECT * FROM products WHERE eventId=:id ORDER BY title")
    List<Product> getShowsProducts(int id);
}
