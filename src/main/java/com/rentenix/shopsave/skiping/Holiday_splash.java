/*
 * Shows the second onboarding page with a plain white status bar. Either button starts the next
 * screen and then finishes this one, so Back from there does not return here.
 */
package com.rentenix.shopsave.skiping;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.LoginActivity;
import com.rentenix.shopsave.activities.Travelpartner;

/**
 * Second onboarding page. Next goes on to Travelpartner and skip straight to LoginActivity; both
 * finish this screen.
 */
public class Holiday_splash extends AppCompatActivity {
    Button btn_skip, btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_splash);
        // Clearing the translucent flag and asking the window to draw system bar backgrounds is
        // what lets the colour set below show.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only exists from Lollipop (API 21), so older devices skip it and keep
        // the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.WHITE);
        }

        btn_skip = (Button) findViewById(R.id.skipbtnutton);
        btn_next = (Button) findViewById(R.id.imgnext);

        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Holiday_splash.this, Travelpartner.class);
                startActivity(intent);
                // finish() removes this page from the back stack right after the new screen
                // starts.
                finish();
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Holiday_splash.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
