/*
 * Shows the membership transactions screen as three fragment pages in a ViewPager with linked
 * tabs, plus an up arrow that closes the screen. The nested adapter's titles array sets both the
 * tab labels and the page count. getItem maps positions to fragments in that same order.
 */
package com.rentenix.shopsave.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.fragment.MoneyaddFragment;
import com.rentenix.shopsave.fragment.Moneytransfer_fragment;
import com.rentenix.shopsave.fragment.Tranjection_fragment;

/**
 * The member's transactions as tabs: the bills redeemed at merchants, the money added to the
 * membership wallet and the money transfers.
 */
public class Membership_tranjection extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_tranjection);
        // This relies on the activity's theme supplying an action bar. The up arrow it enables is
        // handled in onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Membership transactions");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one.
        finish();
        return true;
    }

    class MyAdapter extends FragmentPagerAdapter {
        /**
         * Labels in page order. getCount returns this array's length, so it fixes the page count
         * at three.
         */
        final String[] titles = {"Transactions", "Money added", "Transfers"};

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Positions 0 and 1 are matched explicitly. Position 2, and any other value, gives the
            // transfers page, which matches the third title.
            switch (pos) {
                case 0:
                    return new Tranjection_fragment();
                case 1:
                    return new MoneyaddFragment();
                default:
                    return new Moneytransfer_fragment();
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
