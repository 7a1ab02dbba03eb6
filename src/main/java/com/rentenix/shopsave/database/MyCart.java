/*
 * Keeps the shopping cart in the SQLite file "mycart", in the table product_list, where every
 * column except the id is text. getSingletonMyCart hands out one shared instance and opens a
 * writable connection the first time db is null. The file is shared with LatestOffer, and creating
 * it makes both product_list and latest_offer. Rows are keyed by productid. Inserts, quantity
 * updates and single deletes notify the registered CartUpdateListener, but deleteAllData does not.
 * Cursor-returning methods leave closing to the caller.
 */
package com.rentenix.shopsave.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyCart {
    private static final String TAG = "MyCart";
    /**
     * The shared instance. It holds the Context from the first call.
     */
    private static MyCart myCart;


    final Context context;

    final DatabaseHelper dbHelper;
    SQLiteDatabase db;
    private CartUpdateListener cartUpdateListener;

    private MyCart(Context ctx) {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Builds the instance on the first call and opens the database whenever db is null.
     */
    public static MyCart getSingletonMyCart(Context ctx) {
        if (myCart == null)
            myCart = new MyCart(ctx);
        if (myCart.db == null)
            myCart.open();

        return myCart;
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
     * Leaves db non-null after closing, so getSingletonMyCart will not reopen it; call open()
     * again before further use.
     */
    public void close() {
        db.close();
    }

    /**
     * LatestOffer uses the same name, so both classes read and write this one file.
     */
    static final String DATABASE_NAME = "mycart";
    static final int DATABASE_VERSION = 1;
    /**
     * Schema: productavailable is the column that sets this table apart from the food cart's
     * merchant column, and quantities are stored as text.
     */
    static final String DATABASE_CREATE = "create table product_list" +
            "(id integer primary key autoincrement," +
            "productid text,productname text,productimage text,productprice text,productourprice text,productquantity text,productavailable text" +
            ");";

    /**
     * database helper class for creating or getting database
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // product_list is created first; if that statement fails, latest_offer is not
                // created, because both share the catch.
                db.execSQL(DATABASE_CREATE);
                // LatestOffer keeps its table in this same file
                db.execSQL(LatestOffer.DATABASE_CREATE);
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
     * Returns the new row id, or -1 on failure. The same productid can be inserted more than once,
     * since the schema has no unique key on it.
     */
    public long insertData(String productid, String productName, String productImage, String productPrice, String productOurPrice, String quantity, String productavailable) {
        ContentValues val = new ContentValues();
        val.put("productid",productid);
        val.put("productname",productName);
        val.put("productimage",productImage);
        val.put("productprice",productPrice);
        val.put("productourprice",productOurPrice);
        val.put("productquantity",quantity);
        val.put("productavailable",productavailable);
        long insert = db.insert("product_list", null, val);
        if (cartUpdateListener!=null)
            cartUpdateListener.onCartItemUpdate();
        return insert;
    }

    /**
     * Sets the quantity on every row with this productid. For example, two rows for the same
     * product both get the new value.
     */
    public void updateQuantity(String productid,String quantity){
        ContentValues cv=new ContentValues();
        cv.put("productquantity",quantity);
        db.update("product_list",cv,"productid=?",new String[]{String.valueOf(productid)});
        if(cartUpdateListener!=null)
            cartUpdateListener.onCartItemUpdate();
    }

    /**
     * Returns distinct rows sorted by product name.
     */
    public Cursor getAllData() {
        return db.query(true, "product_list", new String[]{"id", "productid", "productname", "productimage", "productprice",
                        "productourprice", "productquantity", "productavailable"}, null, null,
                null, null, "productname ASC", null);

    }

    public Cursor getSingleData(String productId) {
        return db.query(true, "product_list", new String[]{"id", "productid", "productname", "productimage", "productprice",
                        "productourprice", "productquantity", "productavailable"}, "productid =?",
                new String[]{String.valueOf(productId)}, null, null, null, null);
    }

    /**
     * Deletes every row without calling the listener.
     */
    public void deleteAllData() {
        db.delete("product_list", null, null);
    }

    /**
     * Returns 1 when any row has this productid and 0 otherwise, closing the cursor on both paths.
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
     * Loops over all matches, so the last row's quantity is returned. If nothing matches, the
     * result is "0".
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
     * True if at least one row was deleted. The listener runs even when nothing was removed.
     */
    public boolean deleteproduct(String productid) {
        boolean deleteproduct = db.delete("product_list", "productid=?", new String[]{String.valueOf(productid)}) > 0;
        if (cartUpdateListener != null)
            cartUpdateListener.onCartItemUpdate();
        return deleteproduct;
    }

    /**
     * Counts every row in product_list, including duplicate productids.
     */
    public long countproduct() {
        return DatabaseUtils.queryNumEntries(db, "product_list");
    }

    /**
     * Implemented by screens that must refresh after a cart write.
     */
    public interface CartUpdateListener {
        void onCartItemUpdate();
    }
}
