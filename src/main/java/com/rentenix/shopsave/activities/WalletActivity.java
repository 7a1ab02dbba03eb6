/*
 * Wallet screen with four tab pages in a ViewPager and linked tabs. Its options menu opens the
 * bank transfer and bank-account screens. The adapter's titles array drives the tab labels and the
 * page count, and getItem returns the fragments in that same order, so the two must change
 * together.
 */
package com.rentenix.shopsave.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.fragment.AllFragment;
import com.rentenix.shopsave.fragment.FragmentRedeem;
import com.rentenix.shopsave.fragment.ReceivedFragment;
import com.rentenix.shopsave.fragment.TransferFragment;

/**
 * The user's cashback wallet: redeeming a shop bill and the passbook (all, received, sent entries)
 * as tabs. Its menu leads to the transfer of the balance to a bank and to the user's bank accounts.
 */
public class WalletActivity extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // The up arrow enabled here is handled by onSupportNavigateUp, which just finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Wallet");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wallet_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled ids go to the superclass, so other menu items keep their default behavior.
        switch (item.getItemId()) {
            case R.id.transfer_to_bank:
                startActivity(new Intent(WalletActivity.this, TransferBalanceToBankActivity.class));
                return true;
            case R.id.bank_accounts:
                // The bank accounts item opens VerificationActivity.
                startActivity(new Intent(WalletActivity.this, VerificationActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    class MyAdapter extends FragmentPagerAdapter {
        /**
         * Tab order is Redeem, All, Received, Sent. Index 3, "Sent", maps to TransferFragment
         * through getItem's default branch.
         */
        final String[] titles = {"Redeem", "All", "Received", "Sent"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Any position past 2 returns TransferFragment. getCount keeps the pager to positions
            // 0 to 3.
            switch (pos) {
                case 0:
                    return new FragmentRedeem();
                case 1:
                    return new AllFragment();
                case 2:
                    return new ReceivedFragment();
                default:
                    return new TransferFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return titles[pos];
        }
    }
}
