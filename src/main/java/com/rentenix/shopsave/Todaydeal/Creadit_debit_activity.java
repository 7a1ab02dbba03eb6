/*
 * Shows a single screen by inflating activity_creadit_debit_activity; it keeps no state and reacts
 * to no input of its own.
 */
package com.rentenix.shopsave.Todaydeal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.R;

public class Creadit_debit_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creadit_debit_activity);
    }
}
