/*
 * Shows an onboarding screen with a white status bar and two buttons that both lead to the login
 * screen. Each button starts LoginActivity and then finishes this activity, so pressing back on
 * the login screen does not come back here.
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

public class Travelpartner extends AppCompatActivity {
    Button btn_skip,btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travelpartner);

        Window window = getWindow();
        // Clearing translucent status and enabling system-bar drawing lets the status bar colour
        // below take effect; setStatusBarColor only exists from Lollipop, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }
        btn_skip=(Button)findViewById(R.id.skipbtnutton);
        btn_next=(Button)findViewById(R.id.imgnext);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Travelpartner.this, LoginActivity.class);
                // Finishing right after the start removes this screen from the back stack.
                startActivity(intent);
                finish();
            }
        });
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip does exactly what next does: same target, same finish.
                Intent intent=new Intent(Travelpartner.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
