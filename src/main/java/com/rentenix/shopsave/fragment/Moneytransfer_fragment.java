/*
 * Shows the money-transfer screen by inflating its layout; it loads no data and attaches no
 * listeners.
 */
package com.rentenix.shopsave.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenix.shopsave.R;

public class Moneytransfer_fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout and binding the view
        View rootView = inflater.inflate(R.layout.fragment_moneytransfer_fragment, container, false);
        
        // The root is inflated with attachToRoot false and returned for the host to attach.
        return  rootView;
    }
}
