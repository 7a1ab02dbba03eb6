/*
 * Promo screen with two exits. The next button opens Holiday_splash and the skip button opens
 * LoginActivity; each finishes this screen, so Back does not return to it. It also paints the
 * status bar white where the platform allows.
 */
package com.rentenix.shopsave.activities;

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
import com.rentenix.shopsave.skiping.Holiday_splash;

public class Buselpromo extends AppCompatActivity {
    Button btn_skip,btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buselpromo);
        final Window window = getWindow();
        // Clearing translucency and letting the window draw system bar backgrounds are needed for
        // the colour set below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.WHITE);
        }

        btn_skip = (Button) findViewById(R.id.skipbtnutton);
        btn_next = (Button) findViewById(R.id.imgnext);

        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Buselpromo.this, Holiday_splash.class);
                startActivity(intent);
                finish();
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Buselpromo.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
