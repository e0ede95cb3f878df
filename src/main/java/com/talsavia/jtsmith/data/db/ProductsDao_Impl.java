/*
 * Keeps products in the Products table and maps them to and from Product objects. insertProduct
 * binds all thirteen columns in the order of the INSERT column list, and deleteProduct removes one
 * row by id through a reusable prepared statement. The three readers each run a SELECT, look up
 * every column index by name and copy each row field by field into a new Product. Writes run in
 * their own transactions on the shared RoomDatabase, reads run outside one, and every call blocks
 * the calling thread.
 */
package com.talsavia.jtsmith.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talsavia.jtsmith.data.Converters;
import com.talsavia.jtsmith.data.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ProductsDao on Room's helpers. Product.productId is the column "id" and
 * Product.productTitle the column "title"; the category list is one JSON text column written and
 * read through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductsDao_Impl implements ProductsDao {
  // Shared with every other DAO of the same database; it supplies transactions and the statement
  // pool.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Product> __insertionAdapterOfProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  public ProductsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // No conflict strategy on insertProduct, so an id already in the table aborts the insert.
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Products` (`id`,`eventId`,`title`,`productDescription`,`itemCode`,`companyName`,`regularPrice`,`salePrice`,`showCurrency`,`category`,`image`,`pdfUrl`,`videoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // The id is bound as given, with no nullif, so a product keeps the id it already had, and
        // an id of 0 is stored as 0.
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getEventId());
        if (value.getProductTitle() == null) {
          // Text fields without a value are bound as NULL explicitly, because bindString does not
          // accept null.
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductTitle());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductDescription());
        }
        if (value.getItemCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getItemCode());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompanyName());
        }
        // The two prices are always bound with bindDouble and never as NULL, which suits the NOT
        // NULL REAL columns.
        stmt.bindDouble(7, value.getRegularPrice());
        stmt.bindDouble(8, value.getSalePrice());
        if (value.getShowCurrency() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShowCurrency());
        }
        final String _tmp;
        // Converters.fromArrayList turns the category list into one text value; when it returns
        // null the column gets NULL, otherwise the text is stored as it is.
        _tmp = Converters.fromArrayList(value.getCategory());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getImage() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImage());
        }
        if (value.getPdfUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPdfUrl());
        }
        if (value.getVideoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoUrl());
        }
      }
    };
    // Repeated deletes reuse this one compiled query instead of preparing a new one on each call.
    this.__preparedStmtOfDeleteProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite accepts the named parameter :id, and as the only parameter it takes index 1,
        // which deleteProduct binds.
        final String _query = "DELETE FROM Products WHERE id=:id";
        return _query;
      }
    };
  }

  @Override
  public void insertProduct(final Product product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A duplicate id makes SQLite throw a constraint exception, which leaves before
      // setTransactionSuccessful, so endTransaction rolls the transaction back.
      __insertionAdapterOfProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction it began, and commits only when setTransactionSuccessful was
      // reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProduct.acquire();
    int _argIndex = 1;
    // Bound before the transaction opens, so the statement is ready when executeUpdateDelete runs.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that is not stored changes nothing and is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to the shared pool in every case, after the transaction is closed.
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  @Override
  public Product getProductsInCart(final int id) {
    // Matches the primary key, so at most one row can come back.
    final String _sql = "SELECT * FROM Products WHERE id=:id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Reads are refused inside a suspending transaction, just as writes are.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Each index is looked up by name, and getColumnIndexOrThrow throws if the column is absent,
      // so renaming a table column breaks every read here.
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfRegularPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regularPrice");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfShowCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "showCurrency");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final Product _result;
      // Only the first row is read. When nothing matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Product();
        final int _tmpProductId;
        // The id is read back with getInt, matching the int the caller passed to the query.
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        _result.setProductId(_tmpProductId);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _result.setEventId(_tmpEventId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        _result.setProductTitle(_tmpProductTitle);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        _result.setProductDescription(_tmpProductDescription);
        final String _tmpItemCode;
        _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
        _result.setItemCode(_tmpItemCode);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _result.setCompanyName(_tmpCompanyName);
        final double _tmpRegularPrice;
        // Prices are NOT NULL in the table, so getDouble always reads a stored number here.
        _tmpRegularPrice = _cursor.getDouble(_cursorIndexOfRegularPrice);
        _result.setRegularPrice(_tmpRegularPrice);
        final double _tmpSalePrice;
        _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        _result.setSalePrice(_tmpSalePrice);
        final String _tmpShowCurrency;
        _tmpShowCurrency = _cursor.getString(_cursorIndexOfShowCurrency);
        _result.setShowCurrency(_tmpShowCurrency);
        final List<String> _tmpCategory;
        final String _tmp;
        // The raw column text, which may be null, goes to Converters.fromString; what comes back
        // for null is decided there.
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = Converters.fromString(_tmp);
        _result.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpPdfUrl;
        _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        _result.setPdfUrl(_tmpPdfUrl);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _result.setVideoUrl(_tmpVideoUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs both on the normal return and on a thrown exception, closing the cursor and returning
      // the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getAllProductsInCart() {
    // No WHERE and no ORDER BY: every stored product comes back, in SQLite's own row order.
    final String _sql = "SELECT * FROM Products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfRegularPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regularPrice");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfShowCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "showCurrency");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      // The capacity comes from the row count; with no products the list is empty, not null.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop ends after the last row.
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.setEventId(_tmpEventId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        _item.setProductTitle(_tmpProductTitle);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        _item.setProductDescription(_tmpProductDescription);
        final String _tmpItemCode;
        _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
        _item.setItemCode(_tmpItemCode);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final double _tmpRegularPrice;
        _tmpRegularPrice = _cursor.getDouble(_cursorIndexOfRegularPrice);
        _item.setRegularPrice(_tmpRegularPrice);
        final double _tmpSalePrice;
        _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        _item.setSalePrice(_tmpSalePrice);
        final String _tmpShowCurrency;
        _tmpShowCurrency = _cursor.getString(_cursorIndexOfShowCurrency);
        _item.setShowCurrency(_tmpShowCurrency);
        final List<String> _tmpCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        // Uses the same category conversion as getProductsInCart, so the two readers agree on what
        // an unset category looks like.
        _tmpCategory = Converters.fromString(_tmp);
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpPdfUrl;
        _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        // Each row gets its own new Product, so no object is shared between list items.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Product> getShowsProducts(final int id) {
    // SQLite matches table names without regard to case, so products here reaches the Products
    // table. ORDER BY title uses binary text order: products with a NULL title come first, and
    // "Zebra" sorts before "apple" because capitals precede lower case.
    final String _sql = "SELECT * FROM products WHERE eventId=:id ORDER BY title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is matched against eventId, not the product's own id; an eventId with no
    // products gives an empty list.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfRegularPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "regularPrice");
      final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "salePrice");
      final int _cursorIndexOfShowCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "showCurrency");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPdfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pdfUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      // Rows already arrive sorted by title, and appending them keeps that order.
      final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Product _item;
        _item = new Product();
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.setEventId(_tmpEventId);
        final String _tmpProductTitle;
        _tmpProductTitle = _cursor.getString(_cursorIndexOfProductTitle);
        _item.setProductTitle(_tmpProductTitle);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        _item.setProductDescription(_tmpProductDescription);
        final String _tmpItemCode;
        _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
        _item.setItemCode(_tmpItemCode);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        _item.setCompanyName(_tmpCompanyName);
        final double _tmpRegularPrice;
        _tmpRegularPrice = _cursor.getDouble(_cursorIndexOfRegularPrice);
        _item.setRegularPrice(_tmpRegularPrice);
        final double _tmpSalePrice;
        _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
        _item.setSalePrice(_tmpSalePrice);
        final String _tmpShowCurrency;
        _tmpShowCurrency = _cursor.getString(_cursorIndexOfShowCurrency);
        _item.setShowCurrency(_tmpShowCurrency);
        final List<String> _tmpCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategory);
        _tmpCategory = Converters.fromString(_tmp);
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpPdfUrl;
        _tmpPdfUrl = _cursor.getString(_cursorIndexOfPdfUrl);
        _item.setPdfUrl(_tmpPdfUrl);
        final String _tmpVideoUrl;
        _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        _item.setVideoUrl(_tmpVideoUrl);
        _result.add(_item);
      }
      // The list holds only products of the requested eventId, in title order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
