/*
 * Stores deal products in a local SQLite table named products, reached through one shared instance
 * that holds a SQLiteOpenHelper. Callers get the instance and call open() to set the db field to a
 * writable database. They can then insert, update, query, count or delete rows, and call close()
 * when done; every data method works on that db field. insertData, updateQuantity and
 * deleteproduct notify the registered CartUpdateListener after writing, while deleteAllData does
 * not.
 */
package com.rentenix.shopsave;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Todaydeal_databse {
	// field
	private static final String TAG = Todaydeal_databse.class.getSimpleName();
	/**
	 * Only one listener is held: setting a new one replaces it, and null stops notifications,
	 * since each notifying method checks for null first.
	 */
	private CartUpdateListener cartUpdateListener;
	public static Todaydeal_databse todaydeladatabse;

	// for database-helper-class
	static final String DATABASE_NAME = "my_todaydealproduct";
	/**
	 * Every column besides id is text, so quantities and prices are stored as strings; id is an
	 * autoincrement key that insertData never supplies.
	 */
	static final String DATABASE_CREATE = "create table products(id integer primary key autoincrement,productid text,productname text,productimage text,producttax text,productsize text,productprice text,productcolor text,productquantity text,productourprice text);";
	/**
	 * Raising this above the version already stored on the device makes SQLiteOpenHelper call
	 * onUpgrade on the next open.
	 */
	static final int DATABASE_VERSION = 2;
	SQLiteDatabase db;
	final Context context;
	final DatabaseHelper dbHelper;
	// constructor

	private Todaydeal_databse(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(context);

	}

	/**
	 * The first call creates the instance with its Context; later calls return that same instance
	 * and ignore their ctx argument.
	 */
	public static Todaydeal_databse getSingletonTodaydealCart(Context ctx) {
		if (todaydeladatabse == null)
			todaydeladatabse = new Todaydeal_databse(ctx);

		return todaydeladatabse;
	}

	// Getter and Setter
	// getter

	public CartUpdateListener getCartUpdateListener() {
		return cartUpdateListener;
	}

	// setter

	public void setCartUpdateListener(CartUpdateListener cartUpdateListener) {
		this.cartUpdateListener = cartUpdateListener;
	}

	static private class DatabaseHelper extends SQLiteOpenHelper {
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

		/**
		 * Runs when the stored version is below DATABASE_VERSION: it drops the table named mycart,
		 * then reruns onCreate, whose catch prints any SQLException from the create statement.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS mycart");
			onCreate(db);

		}

	}

	public void open() {
		// Must run before any data method, because db stays null until here; on first use
		// getWritableDatabase creates the table through onCreate.
		db = dbHelper.getWritableDatabase();

	}

	public void close() {

		db.close();

	}

	public long insertData(String productid, String productname,
			String productimage, String producttax, String productsize,
			String productcolor, String productquantity,
			String productourprice) {
		// productprice is not among these values, so rows inserted here hold null in that column.
		ContentValues addinproduct_todaydeal = new ContentValues();
		addinproduct_todaydeal.put("productid", productid);
		addinproduct_todaydeal.put("productname", productname);
		addinproduct_todaydeal.put("productimage", productimage);
		addinproduct_todaydeal.put("producttax", producttax);
		addinproduct_todaydeal.put("productsize", productsize);
		addinproduct_todaydeal.put("productcolor", productcolor);
		addinproduct_todaydeal.put("productquantity", productquantity);
		addinproduct_todaydeal.put("productourprice", productourprice);
		
		// insert returns the new row id, or -1 on failure; the listener is notified either way.
		long id = db.insert("products", null, addinproduct_todaydeal);
		if (cartUpdateListener != null) {
			cartUpdateListener.onCartItemUpdate();
		}
		return id;
	}

	public void updateQuantity(String productid, String productquantity) {
		ContentValues addinproduct_todaydeal = new ContentValues();

		addinproduct_todaydeal.put("productquantity", productquantity);

		// Every row with this productid gets the new quantity; nothing is added when no row
		// matches.
		db.update("products", addinproduct_todaydeal, "productid=?",

		new String[] { String.valueOf(productid) });
		if (cartUpdateListener != null) {
			cartUpdateListener.onCartItemUpdate();
		}

	}

	public Cursor getAllData() {

		// distinct is true, but id makes each row unique, so every row comes back, sorted by
		// productname.
		return db.query(true, "products", new String[] { "id", "productid",
				"productname", "productimage", "producttax", "productsize",
				"productcolor", "productquantity", "productourprice" }, null,
				null, null, null, "productname ASC", null);

	}

	public Cursor getSingleData(String id) {

		return db.query(true, "products", new String[] { "id", "productid",
				"productname", "productimage", "producttax", "productsize",
				"productcolor", "productquantity", "productourprice" },
				"productid =?", new String[] { String.valueOf(id) }, null, null, null, null);

	}

	public Cursor getSingleDatamerchant() {

		return db.query(true, "products", new String[] { "id", "productid",
				"productname", "productimage", "producttax", "productsize",
				"productcolor", "productquantity", "productourprice" }, null,
				null, null, null, null, null);

	}

	public Cursor getSingleData() {

		return db.query(true, "products", new String[] { "id", "productid",
				"productname", "productimage", "producttax", "productsize",
				"productcolor", "productquantity", "productourprice" }, null,
				null, null, null, null, null);

	}

	public void deleteAllData() {

		db.delete("products", null, null);

	}

	/**
	 * Returns 1 when at least one row has this productid, else 0; the cursor is closed on both
	 * paths.
	 */
	public int checkAvailable(String productid) {
		String qu = "SELECT * FROM products" + " WHERE " + "productid" + "=?";

		Cursor cur = db.rawQuery(qu, new String[] { String.valueOf(productid) });
		if (cur.getCount() > 0) {
			cur.close();
			return 1;
		} else {
			cur.close();
			return 0;
		}

	}
	public Cursor getSingleproductQuantityCursor(String id) {
		

		return db.query(true, "products", new String[] { "productquantity"

		}, "productid =?", new String[] { String.valueOf(id) }, null, null, null, null);
		
		

	}
	public String getSingleproductQuantity(String id) {
		Cursor cursor;
		// Stays "0" when no row matches; if several rows share the productid, the loop leaves the
		// last row's value.
		String quantity = "0";

		cursor = db.query(true, "products", new String[] { "productquantity"

		}, "productid =?", new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor.moveToFirst()) {

		do {
			
			quantity = cursor.getString(0);

		} while (cursor.moveToNext());
		}
		return quantity;

	}

	public boolean deleteproduct(String id) {
		// True when at least one row was removed; the listener is told even when nothing matched.
		boolean check = db.delete("products", "productid" + "=?", new String[] { String.valueOf(id) }) > 0;
		if (cartUpdateListener != null) {
			cartUpdateListener.onCartItemUpdate();
		}
		return check;
	}

	public long countproduct() {
		return DatabaseUtils.queryNumEntries(db, "products");
	}

	// Interface
	public interface CartUpdateListener {
		void onCartItemUpdate();
	}
}
