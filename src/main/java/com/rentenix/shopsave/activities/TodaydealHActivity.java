/*
 * Shows a static today's-deal layout titled "TODAY DEAL" with the Up arrow enabled; it loads no
 * data and handles no input.
 */
package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.R;

public class TodaydealHActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaydeal_h);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TODAY DEAL");
    }
}
