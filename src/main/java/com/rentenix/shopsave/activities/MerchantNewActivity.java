package com.rentenix.shopsave.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.fragment.OneFragment;

/**
 * The merchants of one category: it shows the category's name in its own toolbar, stores the
 * category id for OneFragment as "movie_id" in the "movie" preferences, and hosts that fragment.
 */
public class MerchantNewActivity extends AppCompatActivity {
    /** OneFragment writes the chosen state, district and city into its subtitle. */
    public static Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_new);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setTitle(extras.getString("Name"));
            SharedPreferences.Editor editor = getSharedPreferences("movie", MODE_PRIVATE).edit();
            editor.putString("movie_id", extras.getString("id"));
            editor.commit();
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.merchant_list_container, new OneFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
