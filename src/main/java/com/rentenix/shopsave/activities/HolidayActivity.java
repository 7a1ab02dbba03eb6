package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.R;

/**
 * Holiday packages screen: a plain page, like Upcoming, that says the packages are coming.
 */
public class HolidayActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
    }
}
