/*
 * Reads the order extras sent by Personlizes and shows product_total, as text, in both the cart
 * charge and the amount-payable views; the screen takes no further input.
 */
package com.rentenix.shopsave.Todaydeal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rentenix.shopsave.R;

public class Payment_Activity extends AppCompatActivity {
    TextView lineyarbtn;

    String city, product_id, product_name, product_price, product_quntity, getProduct_price, getProduct_size, product_color, store;
    /**
     * Static: when no extras arrive, the views show the value left by an earlier instance, or 0.0
     * before any.
     */
    public static double product_total;
    TextView cart_total,total_payble;
    String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_);

        cart_total = findViewById(R.id.cart_cahrg);
        total_payble = findViewById(R.id.total_payble);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            city = (String) extras.get("city_id");
            store = (String) extras.get("store_id");
            product_id = (String) extras.get("product_id");
            product_name = (String) extras.get("product_name");
            product_total = (double) extras.get("product_total");
            product_price = (String) extras.get("product_price");
            product_quntity = (String) extras.get("product_quntity");
            getProduct_size = (String) extras.get("product_size");
            product_color = (String) extras.get("product_color");
        }

        // String.valueOf on a double gives decimal form, so 130 shows as "130.0", with no currency
        // sign.
        total=String.valueOf(product_total);
        total_payble.setText(total);
        cart_total.setText(total);

    }



}
