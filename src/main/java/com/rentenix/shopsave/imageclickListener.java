/*
 * Declares two callbacks, one taking a BuySellAdsPojo and one taking a View and position.
 */
package com.rentenix.shopsave;

import android.view.View;

import com.rentenix.shopsave.pojo.BuySellAdsPojo;

public interface imageclickListener {
    public void onContactSelected(BuySellAdsPojo contact);
    public void onItemClick(View view,int position);
}
