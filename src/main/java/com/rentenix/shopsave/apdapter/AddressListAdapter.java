/*
 * Binds AddressPojo items from ArrayAdapter's own list into rows of the given layout for
 * AddressListActivity. Each bind attaches two listeners. "Deliver here" starts
 * AddressDetailsActivity with the address fields as extras, and the delete icon casts the context
 * to AddressListActivity and calls its deleteAddress with the id. The context passed in must
 * therefore be an AddressListActivity.
 */
package com.rentenix.shopsave.apdapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.AddressDetailsActivity;
import com.rentenix.shopsave.activities.AddressListActivity;
import com.rentenix.shopsave.pojo.AddressPojo;

import java.util.ArrayList;

/**
 * Rows of the saved addresses in AddressListActivity. "Deliver here" opens the checkout for that
 * address (AddressDetailsActivity), and the delete icon asks the list screen to delete it.
 */
public class AddressListAdapter extends ArrayAdapter<AddressPojo> {
    private final int resource;
    /**
     * Used to inflate rows, to start the details screen and to reach the list activity for
     * deletes.
     */
    private final Context context;

    public AddressListAdapter(Context context, int resource, ArrayList<AddressPojo> addresses) {
        super(context, resource, addresses);
        this.context = context;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Recycled rows are rebound in full below, including new listeners that point at the
        // current address.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        // getItem reads ArrayAdapter's list, so changes made through add, remove or clear are seen
        // here.
        final AddressPojo address = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(address.getUsername());
        ((TextView) view.findViewById(R.id.mobile)).setText(address.getMobile());
        ((TextView) view.findViewById(R.id.address)).setText(address.getAddress());
        ((TextView) view.findViewById(R.id.city)).setText(address.getCity() + ", " + address.getState());
        ((TextView) view.findViewById(R.id.pincode)).setText(address.getZipcode());
        ((Button) view.findViewById(R.id.deliver_here)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras keys are capitalized except "id", and they must match the names the
                // details screen reads.
                Intent intent = new Intent(context, AddressDetailsActivity.class);
                intent.putExtra("id", address.getId());
                intent.putExtra("Name", address.getUsername());
                intent.putExtra("City", address.getCity());
                intent.putExtra("Mobile", address.getMobile());
                intent.putExtra("Zip", address.getZipcode());
                intent.putExtra("State", address.getState());
                intent.putExtra("Address", address.getAddress());
                context.startActivity(intent);
            }
        });
        ((ImageView) view.findViewById(R.id.delete_address)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddressListActivity) context).deleteAddress(address.getId());
            }
        });
        return view;
    }
}
