/*
 * Reads every row from NotificationDatabase.getAllData into NotificationPojo objects and lists
 * them with NotificationAdapter, hiding the list when there are no rows. The database is opened
 * for the read and closed before the list is filled. Afterwards a second NotificationDatabase
 * instance is opened just to call updateIsRead and is then closed. Because that call comes after
 * the rows were read, the pojos keep the is-read values the rows had before it.
 */
package com.rentenix.shopsave.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.NotificationAdapter;
import com.rentenix.shopsave.database.NotificationDatabase;
import com.rentenix.shopsave.database.NotificationPojo;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<NotificationPojo> notificationPojoArrayList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        notificationPojoArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        NotificationDatabase notificationDatabase = new NotificationDatabase(this);
        notificationPojoArrayList = new ArrayList<>();
        notificationDatabase.open();
        // Columns are read by index. Column 2 is skipped; the pojo takes columns 0, 1, 3, 4 and 5.
        Cursor cursor = notificationDatabase.getAllData();
        if (cursor.moveToFirst()) {
            do {
                Log.e("Id", cursor.getString(0));
                Log.e("Title", cursor.getString(1));
                Log.e("Text", cursor.getString(3));
                Log.e("is read", cursor.getString(4));
                Log.e("Date", cursor.getString(5));


                NotificationPojo notificationPojo = new NotificationPojo();
                // Column 0 must hold an integer string; otherwise parseInt throws
                // NumberFormatException, which nothing here catches.
                notificationPojo.set_id(Integer.parseInt(cursor.getString(0)));
                notificationPojo.set_title(cursor.getString(1));
                notificationPojo.set_text(cursor.getString(3));
                notificationPojo.set_isRead(cursor.getString(4));
                notificationPojo.set_date(cursor.getString(5));

                notificationPojoArrayList.add(notificationPojo);

            } while (cursor.moveToNext());
        }
        notificationDatabase.close();

        // With no rows, no layout manager or adapter is attached and the list stays hidden.
        if (notificationPojoArrayList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NotificationAdapter(this, notificationPojoArrayList);
            mRecyclerView.setAdapter(mAdapter);
            ((NotificationAdapter) mAdapter).setOnItemClickListener(new NotificationAdapter.MyClickListener() {

                @Override
                public void onItemClick(int position, View v) {
                }
            });
        }
        // A separate instance is opened for updateIsRead after the read connection has been
        // closed.
        final NotificationDatabase notificationDatabase1 = new NotificationDatabase(this);
        notificationDatabase1.open();
        notificationDatabase1.updateIsRead();
        notificationDatabase1.close();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
