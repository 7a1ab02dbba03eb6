/*
 * Keeps a food cart in the SQLite file "myfoodcart", in the table product_list, with one row per
 * insert and every value stored as text. One shared instance is handed out by
 * getSingletonFoodMyCart, which also opens a writable connection on first use. Rows are matched by
 * productid. insertData, updateQuantity and deleteproduct call the registered CartUpdateListener
 * after writing, while deleteAllData does not. Query methods return open cursors that the caller
 * must close.
 */
package com.rentenix.shopsave.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FoodCartDatabase {
    private static final String TAG = FoodCartDatabase.class.getSimpleName();
    /**
     * The shared instance. It keeps the Context passed on the first call, and later calls reuse it
     * whatever context they pass.
     */
    private static FoodCartDatabase foodCartDatabase;
    final Context context;
    static final String DATABASE_NAME = "myfoodcart";
    static final int DATABASE_VERSION = 1;
    final DatabaseHelper dbHelper;
    SQLiteDatabase db;
    private CartUpdateListener cartUpdateListener;

    private FoodCartDatabase(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);
    }

    /**
     * Creates the instance on the first call and opens the database whenever db is still null, so
     * callers get a ready connection.
     */
    public static FoodCartDatabase getSingletonFoodMyCart(Context context) {
        if (foodCartDatabase == null)
            foodCartDatabase = new FoodCartDatabase(context);
        if (foodCartDatabase.db == null)
            foodCartDatabase.open();
        return foodCartDatabase;
    }

    public CartUpdateListener getCartUpdateListener() {
        return cartUpdateListener;
    }

    public void setCartUpdateListener(CartUpdateListener cartUpdateListener) {
        this.cartUpdateListener = cartUpdateListener;
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the connection but leaves db set. getSingletonFoodMyCart therefore will not reopen
     * it, and open() must be called again before further use.
     */
    public void close() {
        db.close();
    }


    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. productid is not unique in the
     * schema, so adding the same product twice gives two rows.
     */
    public long insertData(String productId, String productName, String productImage, String productPrice, String productOurPrice, String productQuantity, String productMerchantId) {
        ContentValues val = new ContentValues();
        val.put("productid", productId);
        val.put("productname", productName);
        val.put("productimage", productImage);
        val.put("productprice", productPrice);
        val.put("productourprice", productOurPrice);
        val.put("productquantity", productQuantity);
        val.put("product_merchant_id", productMerchantId);
        long insert = db.insert("product_list", null, val);
        if (cartUpdateListener != null)
            cartUpdateListener.onCartItemUpdate();
        return insert;
    }

    /**
     * Changes the quantity on every row with this productid, not only the first one.
     */
    public void updateQuantity(String productid, String quantity) {
        ContentValues cv = new ContentValues();
        cv.put("productquantity", quantity);
        db.update("product_list", cv, "productid=?", new String[]{String.valueOf(productid)});
        if (cartUpdateListener != null)
            cartUpdateListener.onCartItemUpdate();
    }

    /**
     * Returns distinct rows sorted by productname.
     */
    public Cursor getAllData() {
        return db.query(true, "product_list", new String[]{"id", "productid", "productname", "productimage", "productprice", "productourprice", "productquantity", "product_merchant_id"},
                null, null, null, null, "productname ASC", null);
    }
    public Cursor getSingleData(String productId) {
        return db.query(true, "product_list", new String[]{"id", "productid", "productname", "productimage", "productprice",
                        "productourprice", "productquantity", "product_merchant_id"}, "productid =?",
                new String[]{String.valueOf(productId)}, null, null, null, null);
    }

    /**
     * Applies no WHERE clause, so it returns every row, distinct and in no set order.
     */
    public Cursor getSingleDatamerchant() {
        return db.query(true, "product_list", new String[]{"id", "productid", "productname", "productimage", "productprice",
                        "productourprice", "productquantity", "product_merchant_id"}, null, null,
                null, null, null, null);
    }

    /**
     * Empties the table without notifying the listener, so any view driven by onCartItemUpdate is
     * not refreshed here.
     */
    public void deleteAllData() {
        db.delete("product_list", null, null);
    }

    /**
     * Returns 1 if at least one row has this productid, otherwise 0, and closes its cursor on both
     * paths.
     */
    public int checkAvailable(String productid) {
        String selectQuery = "SELECT * FROM product_list WHERE productid=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productid)});
        if (cursor.getCount() > 0) {
            cursor.close();
            return 1;
        } else {
            cursor.close();
            return 0;
        }
    }

    public Cursor getSingleproductQuantityCursor(String productId) {
        return db.query(true, "product_list", new String[]{"productquantity"},
                "productid =?", new String[]{String.valueOf(productId)}, null, null, null, null);
    }

    /**
     * Walks every matching row, so when duplicates exist the last row's quantity wins. Returns "0"
     * if there is no match.
     */
    public String getSingleproductQuantity(String productId) {
        Cursor cursor = db.query(true, "product_list", new String[]{"productquantity"},
                "productid =?", new String[]{String.valueOf(productId)}, null, null, null, null);
        String q = "0";
        if (cursor.moveToFirst()) {
            do {
                q = cursor.getString(0);
            } while (cursor.moveToNext());
        }

        return q;
    }

    /**
     * Returns true if at least one row was removed. The listener fires even when nothing matched.
     */
    public boolean deleteproduct(String productId) {
        boolean deleteproduct = db.delete("product_list", "productid=?", new String[]{String.valueOf(productId)}) > 0;
        if (cartUpdateListener != null)
            cartUpdateListener.onCartItemUpdate();
        return deleteproduct;
    }

    public long countproduct() {
        return DatabaseUtils.queryNumEntries(db, "product_list");
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(DATABASE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS mycart");
            onCreate(db);
        }
    }

    /**
     * Schema: an autoincrement id plus text columns, so prices and quantities come back as strings
     * and must be parsed by the caller.
     */
    static final String DATABASE_CREATE = "create table product_list" +
            "(id integer primary key autoincrement," +
            "productid text,productname text,productimage text,productprice text,productourprice text,productquantity text,product_merchant_id text" +
            ");";

    /**
     * Callback run after cart writes so that screens showing the cart can refresh.
     */
    public interface CartUpdateListener {
        void onCartItemUpdate();
    }
}
