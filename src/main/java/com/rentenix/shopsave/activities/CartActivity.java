package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.CartListAdapter;
import com.rentenix.shopsave.database.CartDatabase;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.ProductPojo;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The mall cart: the products kept in MyCart, with the sizes chosen on the product screen moved in
 * from CartDatabase, their quantities and the total. Checkout leads a signed-in user to the saved
 * addresses, and others to login first.
 */
public class CartActivity extends AppCompatActivity {
    ListView lv;
    TextView totalprice, tv_empty;
    Button checkout;
    ArrayList<ProductPojo> productPojoArrayList;
    MyCart myCart;
    CartListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Cart");
        lv = (ListView) findViewById(R.id.cartlist);
        totalprice = (TextView) findViewById(R.id.totalprice);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        checkout = (Button) findViewById(R.id.checkout);
        myCart = MyCart.getSingletonMyCart(this);

        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                if (preferences.getString("u_id", "").equals("")) {
                    startActivity(new Intent(CartActivity.this, LoginActivity.class));
                } else if (!productPojoArrayList.isEmpty()) {
                    startActivity(new Intent(CartActivity.this, AddressListActivity.class));
                }
            }
        });
    }

    /** Lists the cart again each time the screen shows, as other screens change it (and an order empties it). */
    @Override
    protected void onResume() {
        super.onResume();
        // Sizes chosen on the product screen wait in CartDatabase. They join MyCart here, one row
        // per size under its size id, so they are listed, counted and ordered with the rest.
        CartDatabase sizes = new CartDatabase(this);
        for (int i = 0; i < sizes.get_total_count(); i++) {
            JSONObject size = sizes.getProduct(i);
            String sizeId = size.optString("size_id");
            int inCart = Integer.parseInt(myCart.getSingleproductQuantity(sizeId));
            if (inCart == 0) {
                myCart.insertData(sizeId, size.optString("title") + " (" + size.optString("size") + ")", size.optString("url"),
                        size.optString("price"), size.optString("price"), size.optString("qty"), "");
            } else {
                myCart.updateQuantity(sizeId, String.valueOf(inCart + Integer.parseInt(size.optString("qty"))));
            }
        }
        sizes.deleteAll();

        // Columns of MyCart.getAllData: 1 product id, 2 name, 3 image, 4 price, 5 our price,
        // 6 quantity, 7 available units.
        productPojoArrayList = new ArrayList<>();
        Cursor cur = myCart.getAllData();
        if (cur.moveToFirst()) {
            do {
                ProductPojo productPojo = new ProductPojo();
                productPojo.setId(cur.getString(1));
                productPojo.setName(cur.getString(2));
                productPojo.setImage(cur.getString(3));
                productPojo.setPrice(cur.getString(4));
                productPojo.setOurprice(cur.getString(5));
                productPojo.setQuantity(cur.getString(6));
                productPojo.setAvailable_quantity(cur.getString(7));
                productPojoArrayList.add(productPojo);
            } while (cur.moveToNext());
        }
        cur.close();

        adapter = new CartListAdapter(this, R.layout.cart_table_item, productPojoArrayList, this);
        lv.setAdapter(adapter);
        updatetotal(0);
    }

    /** Sums our price times quantity over the cart rows, shows it, and shows the empty cart when none are left. */
    public void updatetotal(long delay) {
        double total = 0;
        Cursor cur = myCart.getAllData();
        if (cur.moveToFirst()) {
            do {
                total += Double.parseDouble(cur.getString(5)) * Integer.parseInt(cur.getString(6));
            } while (cur.moveToNext());
        }
        boolean empty = cur.getCount() == 0;
        cur.close();
        totalprice.setText("\u20b9 " + String.valueOf(total));
        lv.setVisibility(empty ? View.GONE : View.VISIBLE);
        checkout.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
