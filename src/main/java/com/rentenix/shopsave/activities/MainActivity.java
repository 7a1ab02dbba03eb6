/*
 * Shows the app's home as a swipeable pager of four fragment pages with a tab strip above it.
 * onCreate gives the ViewPager its adapter and then links the TabLayout to the pager, so the tabs
 * take their labels and their number from the adapter's getPageTitle and getCount. Both of those
 * read TITLES.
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
import com.rentenix.shopsave.fragment.FragmentFour;
import com.rentenix.shopsave.fragment.FragmentOne;
import com.rentenix.shopsave.fragment.FragmentThree;
import com.rentenix.shopsave.fragment.FragmentTwo;

/**
 * Home with four pages: FragmentOne (home), FragmentTwo (offers), FragmentThree (notifications)
 * and FragmentFour (profile). The employee form and the mall order return here.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tab labels in page order. The array's length is the page count, so adding a page needs a
     * title here and a matching branch in getItem.
     */
    static final String[] TITLES = {"Home", "Offers", "Notifications", "Profile"};
    ViewPager viewPager;
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        // The adapter is set first, so setupWithViewPager finds it and builds one tab per page
        // from getPageTitle.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold a
     * page's fragment, so each page's fragment is normally created once and then reused.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Any position past 2 falls through to FragmentFour. The pager asks only for positions
            // 0 to 3, because getCount returns 4.
            if (pos == 0) {
                return new FragmentOne();
            } else if (pos == 1) {
                return new FragmentTwo();
            } else if (pos == 2) {
                return new FragmentThree();
            } else {
                return new FragmentFour();
            }
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return TITLES[pos];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
