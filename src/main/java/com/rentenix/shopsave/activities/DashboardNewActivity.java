/*
 * Hosts a two-page dashboard in a ViewPager with a row of dot indicators under it. MyAdapter
 * builds FirstMainScreenFragment for position 0 and SecondMainScreenFragment for any other
 * position, passing each a "gtype" and a "title" argument. Each page creation sets the shared
 * onback flag to "1", and onBackPressed reads that flag to decide whether to close the activity.
 * changefragment and onBackPressed both replace the adapter with a new MyAdapter before acting.
 */
package com.rentenix.shopsave.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.fragment.FirstMainScreenFragment;
import com.rentenix.shopsave.fragment.SecondMainScreenFragment;

public class DashboardNewActivity extends AppCompatActivity {

    /**
     * Sets both the number of pager pages and the number of indicator dots.
     */
    static final int ITEMS = 2;
    public ViewPager viewPager;
    TextView tv_title;
    /**
     * "0" makes the next back press finish the activity; getItem sets it to "1" each time it
     * builds a page.
     */
    String onback = "0";
    private LinearLayout dotsLayout;
    private TextView[] dots;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_new);
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Status bar coloring is applied only on Lollipop and later; older devices keep the
            // default color.
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.background_c));
        }

        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Nothing in this class calls addBottomDots again, so the dots stay showing page 0.
        addBottomDots(0);

    }


    /**
     * pos is ignored; the pager gets a fresh adapter and always jumps to page 1.
     */
    public void changefragment(int pos) {
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
             viewPager.setCurrentItem(1);


    }

    public void setHeader(String headername) {
        tv_title.setText(headername);
    }

    /**
     * Rebuilds ITEMS bullet TextViews, colors every dot with the inactive color at index
     * currentPage, then recolors the current dot with the active color. Both color arrays need at
     * least currentPage + 1 entries. For currentPage 0: dots[0] gets colorsActive[0] and dots[1]
     * gets colorsInactive[0].
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[ITEMS];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dots[i]);
        }
        if(dots.length>0)
        dots[currentPage].setTextColor(colorsActive[currentPage]);
    }


    @Override
    public void onBackPressed() {

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // When no page has been built since the last reset, back closes the activity. Otherwise
        // the flag returns to "0", so the next press closes it unless getItem sets the flag again.
        if (onback.equals("0")) {


            DashboardNewActivity.this.finish();
        } else {
            onback = "0";
            Bundle args = new Bundle();
            args.putString("gtype", 0 + "");
             args.putString("title", "Frist");
           FirstMainScreenFragment myf = new FirstMainScreenFragment();
            myf.setArguments(args);
        }


    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            Log.e("positon", "" + pos);
            if (pos == 0) {
                Log.e("positon if", "" + pos);
               onback = "1";
                Bundle args = new Bundle();
                args.putString("gtype", 0 + "");
                args.putString("title", "Frist");
                FirstMainScreenFragment myf = new FirstMainScreenFragment();
                myf.setArguments(args);
                return myf;
            } else {
                Log.e("positon else ", "" + pos);
                onback = "1";
                Bundle args = new Bundle();
                args.putString("gtype", 4 + "");
                args.putString("title", "Second");
                SecondMainScreenFragment myf = new SecondMainScreenFragment();
                myf.setArguments(args);
                return myf;
            }

        }

        @Override
        public int getCount() {
            return ITEMS;
        }
    }


}
