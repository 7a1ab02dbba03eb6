/*
 * Binds AddressPojo entries into rows of a given layout for FoodAddressActivity. A delete click
 * calls back into that activity with the address id. The list passed in is handed to ArrayAdapter
 * and also kept in a field that getView reads by position.
 */
package com.rentenix.shopsave.apdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rentenix.shopsave.R;
import com.rentenix.shopsave.activities.FoodAddressActivity;
import com.rentenix.shopsave.pojo.AddressPojo;

import java.util.ArrayList;

/** The user's delivery addresses on FoodAddressActivity; each row's delete icon deletes its address. */
public class AddressAdapter extends ArrayAdapter<AddressPojo> {
    private int resource;
    /**
     * The same list given to ArrayAdapter; getView reads positions from it directly.
     */
    private ArrayList<AddressPojo> addresses;
    private FoodAddressActivity foodAddressActivity;

    public AddressAdapter(FoodAddressActivity foodAddressActivity, int resource, ArrayList<AddressPojo> addresses) {
        super(foodAddressActivity, resource, addresses);
        this.foodAddressActivity = foodAddressActivity;
        this.resource = resource;
        this.addresses = addresses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so every field and listener is set again below on
        // each bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final AddressPojo address = addresses.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(address.getUsername());
        ((TextView) view.findViewById(R.id.mobile)).setText(address.getMobile());
        ((TextView) view.findViewById(R.id.address)).setText(address.getAddress() + ", " + address.getCity());
        ((TextView) view.findViewById(R.id.pincode)).setText(address.getZipcode());
        // A fresh listener is set on each bind, so a recycled row deletes the address it now
        // shows, not the one it showed first.
        view.findViewById(R.id.deleteAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting and refreshing are left to the activity; the adapter passes only the
                // id.
                foodAddressActivity.deleteAddress(address.getId());
            }
        });
        return view;
    }
}
