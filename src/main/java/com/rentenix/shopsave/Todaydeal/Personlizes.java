/*
 * Shows the order summary between store choice and payment: the total from the extras in two views
 * and the item count in a third. The extras from Delivery_City are held in fields and, when the
 * checkout layout is tapped, forwarded to Payment_Activity under the same keys. Up leads to
 * TodaydealHActivity rather than the previous screen.
 */
package com.rentenix.shopsave.Todaydeal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.TodaydealHActivity;

public class Personlizes extends AppCompatActivity {
    LinearLayout lineyarbtn;
    String city, product_id, product_name, product_price, product_quntity, getProduct_price, getProduct_size, product_color, store;
    TextView total_quntity_txt,total_payment;
    /**
     * Static, so without extras the views show the value left by an earlier instance, or 0.0
     * before any.
     */
    public static double product_total;
    String total;
    TextView total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personlizes);
        lineyarbtn = findViewById(R.id.lin_vity_srotr);
        total_price = findViewById(R.id.total);
        total_quntity_txt = findViewById(R.id.total_quntity);
        total_payment=findViewById(R.id.total_payment);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            city = (String) extras.get("city_id");
            store = (String) extras.get("store_id");
            product_id = (String) extras.get("product_id");
            product_name = (String) extras.get("product_name");
            // product_total must be present as a double extra; the cast unboxes it, so a missing
            // key throws.
            product_total = (double) extras.get("product_total");
            product_price = (String) extras.get("product_price");
            // Delivery_City sends the quantity as a String, so this cast matches; an Integer under
            // this key would throw ClassCastException.
            product_quntity = (String) extras.get("product_quntity");
            getProduct_size = (String) extras.get("product_size");
            product_color = (String) extras.get("product_color");
        }

        total=String.valueOf(product_total);
        total_price.setText(total);
        total_payment.setText(total);
        // No space is added, so a quantity of "3" shows as "3ITEMS".
        total_quntity_txt.setText(product_quntity + "ITEMS");


        lineyarbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so Back from Payment_Activity returns here.
                Intent intent = new Intent(Personlizes.this, Payment_Activity.class);
                intent.putExtra("city_id", city);
                intent.putExtra("store_id", store);
                intent.putExtra("product_id", product_id);
                intent.putExtra("product_name", product_name);
                intent.putExtra("product_price", product_price);
                intent.putExtra("product_total", product_total);
                intent.putExtra("product_quntity", product_quntity);
                intent.putExtra("product_size", getProduct_size);
                intent.putExtra("product_color", product_color);
                startActivity(intent);
            }
        });
    }
     @Override
    public boolean onSupportNavigateUp() {
        // Up always opens TodaydealHActivity and closes this screen.
        Intent it=new Intent(Personlizes.this,TodaydealHActivity.class);
        startActivity(it);
        Personlizes.this.finish();
        return true;
    }
}
