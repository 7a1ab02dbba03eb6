/*
 * Lists stored notifications. onCreateView opens NotificationDatabase, copies every row from
 * getAllData into NotificationPojo objects, closes the database, and then shows either the list or
 * an empty-state layout. All of this runs synchronously while the view is created, so the list
 * reflects the table at that moment.
 */
package com.rentenix.shopsave.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.NotificationAdapter;
import com.rentenix.shopsave.database.NotificationDatabase;
import com.rentenix.shopsave.database.NotificationPojo;

import java.util.ArrayList;

public class FragmentThree extends Fragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ArrayList<NotificationPojo> notificationPojoArrayList;
    RelativeLayout no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_three, container, false);
        notificationPojoArrayList = new ArrayList<>();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data);
        // work for getting data from database
        NotificationDatabase dbll = new NotificationDatabase(getActivity());
        notificationPojoArrayList = new ArrayList<>();
        // The database is opened before getAllData and closed only after the cursor loop has read
        // every row.
        dbll.open();
        Cursor cursor = dbll.getAllData();
        // moveToFirst returns false for an empty cursor, so with zero rows the do-while body never
        // runs.
        if (cursor.moveToFirst()) {
            do {
                NotificationPojo pojo = new NotificationPojo();
                // Reads columns by position, 0 to 5: id, title, image, text, read flag and date.
                // The id is parsed as an int, so a non-numeric value throws NumberFormatException.
                pojo.set_id(Integer.parseInt(cursor.getString(0)));
                pojo.set_title(cursor.getString(1));
                pojo.setImage(cursor.getString(2));
                pojo.set_text(cursor.getString(3));
                pojo.set_isRead(cursor.getString(4));
                pojo.set_date(cursor.getString(5));
                notificationPojoArrayList.add(pojo);
                Log.e("Image URL", "Image URL" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        dbll.close();
        // With no rows, only no_data is shown, and the RecyclerView gets neither a layout manager
        // nor an adapter.
        if (notificationPojoArrayList.size() == 0) {
            no_data.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new NotificationAdapter(getActivity(), notificationPojoArrayList);
            mRecyclerView.setAdapter(mAdapter);
            ((NotificationAdapter) mAdapter).setOnItemClickListener(new NotificationAdapter.MyClickListener() {
                @Override
                public void onItemClick(int position, View v) {

                }
            });
        }
        return view;
    }
}
