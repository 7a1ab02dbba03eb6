/*
 * Stores offer ids in the table latest_offer inside the SQLite file "mycart", which is the same
 * file MyCart uses. Whichever helper runs onCreate first builds both tables. Apart from
 * insertData, the methods read and write MyCart's product_list table and mirror its product
 * operations. getSingletonLatestOffer only constructs the instance, so open() must be called
 * before any query or write. The listener fires after inserts, quantity changes and deletes.
 */
package com.rentenix.shopsave.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LatestOffer{
    private static final String TAG = LatestOffer.class.getSimpleName();
   /**
    * The shared instance. It keeps the Context given on the first call.
    */
   private static LatestOffer latestOffer;


    final Context context;

    final DatabaseHelper dbHelper;
    SQLiteDatabase db;
    private   CartUpdateListener cartUpdateListener;

    private LatestOffer(Context ctx) {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Unlike MyCart, this does not open the database, so db stays null until open() is called.
     */
    public static LatestOffer getSingletonLatestOffer(Context ctx) {
        if (latestOffer == null)
            latestOffer = new LatestOffer(ctx);

        return latestOffer;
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

    public void close() {
        db.close();
    }



    /**
     * Same file name and version as MyCart, so both classes share one database file and one schema
     * version.
     */
    static final String DATABASE_NAME = "mycart";
    static final int DATABASE_VERSION = 1;
    /**
     * Has no uniqueness constraint on offer_id, so storing the same id twice gives two rows.
     */
    static final String DATABASE_CREATE = "create table latest_offer" +
            "(id integer primary key autoincrement," +
            "offer_id text" +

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
                // The two CREATE statements share one try block, so if the first fails the second
                // never runs.
                db.execSQL(DATABASE_CREATE);
                // the product methods below read the cart's table in this same file
                db.execSQL(MyCart.DATABASE_CREATE);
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
     * Inserts into latest_offer and returns the new row id, or -1 on failure, then notifies the
     * listener.
     */
    public long insertData(String offer_id){

        ContentValues val = new ContentValues();
        val.put("offer_id",offer_id);
        long insert = db.insert("latest_offer", null, val);
        if (cartUpdateListener!=null)
            cartUpdateListener.onCartItemUpdate();
        return insert;
    }

    /**
     * Writes to product_list, the cart table, setting the quantity on every row with this
     * productid.
     */
    public void updateCount(String productid,String quantity){
        ContentValues cv=new ContentValues();
        cv.put("productquantity",quantity);
        db.update("product_list",cv,"productid=?",new String[]{String.valueOf(productid)});
        if(cartUpdateListener!=null)
            cartUpdateListener.onCartItemUpdate();
    }

    /**
     * Returns distinct product_list rows sorted by productname, including MyCart's
     * productavailable column.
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

    public void deleteAllData() {
        db.delete("product_list", null, null);
    }

    /**
     * Returns 1 if product_list holds this productid, otherwise 0. The cursor is closed on both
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
     * Returns the quantity of the last matching row, or "0" when none matches.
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
     * Returns true if at least one product_list row was removed. The listener is called either
     * way.
     */
    public boolean deleteproduct(String productid) {
       boolean deleteproduct =db.delete("product_list", "productid=?", new String[]{String.valueOf(productid)}) > 0;
        if (cartUpdateListener!=null)
            cartUpdateListener.onCartItemUpdate();
        return deleteproduct;
    }

    /**
     * Counts rows in product_list, not in latest_offer.
     */
    public long countproduct() {
        return DatabaseUtils.queryNumEntries(db, "product_list");
    }

    /**
     * Callback fired after this class's writes so that listeners can refresh.
     */
    public interface CartUpdateListener {
        void onCartItemUpdate();
    }
}
