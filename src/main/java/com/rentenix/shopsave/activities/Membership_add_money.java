/*
 * Only shows the add-money membership layout; it holds no state and makes no requests.
 */
package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.R;

public class Membership_add_money extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_add_money);
    }
}
