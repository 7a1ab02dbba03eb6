/*
 * Shows a screen with one button that opens the membership form. The form is started without
 * finishing this activity, so pressing back on the form returns here.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.rentenix.shopsave.R;

public class Upcoming extends AppCompatActivity {
    Button membership;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming);
        membership=(Button)findViewById(R.id.button);
        membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Upcoming.this, Memebrshi_formActivity.class);
                startActivity(intent);
            }
        });

    }
}
