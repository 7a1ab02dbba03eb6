/*
 * Shows a mall screen with a horizontal strip of categories and a two-column grid of home
 * products, each loaded by its own POST through the application request queue. onCreate gets the
 * shared MyCart, which the product load later passes to HomeProductsAdapter. Both loads send the
 * same empty parameter map and parse the JSON into pojo lists; an adapter is created on the first
 * successful response, and later responses only call notifyDataSetChanged. The category adapter's
 * listener points at this fragment while it is resumed and is cleared on pause.
 */
package com.rentenix.shopsave.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.R;
import com.rentenix.shopsave.apdapter.HomeProductsAdapter;
import com.rentenix.shopsave.apdapter.MallCategoriesAdapter;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.database.MyCart;
import com.rentenix.shopsave.pojo.MallCategoryPojo;
import com.rentenix.shopsave.pojo.ProductPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenix.shopsave.init.InitApplication;

public class FragmentMall extends Fragment implements MallCategoriesAdapter.CategoryItemActionListener {
    private static final String TAG = FragmentMall.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private RecyclerView mCategoriesRecyclerView;
    RelativeLayout no_data;

    private HomeProductsAdapter homeProductsAdapter;
    private MallCategoriesAdapter mallCategoriesAdapter;
    /**
     * Obtained through getSingletonMyCart in onCreate, which runs before onCreateView, so it is
     * set when the product adapter is built.
     */
    private MyCart myCart;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.myCart = MyCart.getSingletonMyCart(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);

        // categories recycleview
        mCategoriesRecyclerView = (RecyclerView) view.findViewById(R.id.offer_recycle_view);
        mCategoriesRecyclerView.setHasFixedSize(true);
        // Horizontal orientation turns the category list into a single scrolling row.
        LinearLayoutManager horizontalLinearLayoutManager = new LinearLayoutManager(getActivity());
        horizontalLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoriesRecyclerView.setLayoutManager(horizontalLinearLayoutManager);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 2 lays products out in two columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Home products
        String GET_ALL_PRODUCT_URL = "https://store.example/appmall/index.php/Json/get_home_products";
        String GET_CATEGORY_URL = "https://store.example/appmall/index.php/Json/all_categories";

        // One empty map is shared by both requests; nothing is ever added to it.
        final Map<String, String> params = new HashMap<String, String>();

        // Both requests are queued back to back, so their responses may arrive in either order;
        // each one renders into its own RecyclerView.
        loadCategories(GET_CATEGORY_URL, params);
        loadHomeProducts(GET_ALL_PRODUCT_URL, params);

        return view;
    }

    public void loadHomeProducts(String url, Map<String, String> params1) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    renderHomeProducts(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, url, params1, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d(TAG, e.toString());
        }
    }



    /**
     * Builds a new ProductPojo list from the "products" array; a missing key or bad element drops
     * into the catch-all, which logs and leaves the grid as it was.
     */
    private void renderHomeProducts(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        Log.d(TAG, jsonObject.toString());

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("products");
            if (jsonArray.length() == 0) {
                Log.e(TAG, "NOProduct");
            } else {
                Log.e(TAG, "AviProduct");
            }

            List<ProductPojo> productPojoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
                ProductPojo productPojo = new ProductPojo();
                productPojo.setId(jsonObjectTmp.getString("id"));
                productPojo.setName(jsonObjectTmp.getString("name"));
                // Spaces in image paths are replaced with %20, so e.g. "red shoe.jpg" becomes
                // "red%20shoe.jpg".
                productPojo.setImage(jsonObjectTmp.getString("image").replaceAll(" ","%20"));
                productPojo.setPrice(jsonObjectTmp.getString("price"));
                productPojo.setAvailable_quantity(jsonObjectTmp.getString("available_unit"));
                Log.e("==RESPONSE Price Test=", jsonObjectTmp.getString("price"));
                productPojo.setOurprice(jsonObjectTmp.getString("our_price"));
                // Each product starts with a quantity of "0", whatever the cart holds.
                productPojo.setQuantity("0");
                productPojoList.add(productPojo);
            }

            // An adapter is created only when the grid has none yet.
            if (mRecyclerView.getAdapter() == null) {
                homeProductsAdapter = new HomeProductsAdapter(getActivity(), productPojoList, myCart);
                mRecyclerView.setAdapter(homeProductsAdapter);
            } else{
                homeProductsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(TAG, "AviProduct");
        }
    }



    /**
     * Same request pattern as loadHomeProducts, except that an error response calls
     * renderCategories with null, which returns at once.
     */
    public void loadCategories(String url, Map<String, String> params1) {
        try {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    renderCategories(response);
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    renderCategories(null);
                }
            };

            CustomRequest request = new CustomRequest(Request.Method.POST, url, params1, listener, errorListener);
            InitApplication.getInstance().addToRequestQueue(request, "req");
        } catch (Exception e) {
            VolleyLog.d(TAG, e.toString());
        }
    }

    /**
     * Parses the "category" array into MallCategoryPojo entries with the same %20 escaping of
     * image paths; any exception is swallowed and the strip stays as it was.
     */
    private void renderCategories(JSONObject jsonObject) {
        if(jsonObject == null) {
            return;
        }
        Log.e(TAG, jsonObject.toString());

        try {

            JSONArray jsonArray = jsonObject.getJSONArray("category");
            List<MallCategoryPojo> mallCategoryPojoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTmp = jsonArray.getJSONObject(i);
                MallCategoryPojo mallCategoryPojo = new MallCategoryPojo();
                mallCategoryPojo.setId(jsonObjectTmp.getString("id"));
                mallCategoryPojo.setName(jsonObjectTmp.getString("name"));
                mallCategoryPojo.setImage(jsonObjectTmp.getString("image").replaceAll(" ","%20"));
                Log.e(TAG, jsonObjectTmp.getString("id"));
                mallCategoryPojoList.add(mallCategoryPojo);
            }

            if (mCategoriesRecyclerView.getAdapter() == null) {
                mallCategoriesAdapter = new MallCategoriesAdapter(getActivity(), mallCategoryPojoList);
                mCategoriesRecyclerView.setAdapter(mallCategoriesAdapter);

            }else
                mallCategoriesAdapter.notifyDataSetChanged();

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first category response, so a resume before that
        // registers no listener.
        if (mallCategoriesAdapter != null) {
            mallCategoriesAdapter.setListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener on pause keeps category taps from reaching this fragment while it
        // is not in the foreground.
        if (mallCategoriesAdapter != null) {
            mallCategoriesAdapter.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCategoryTapped(MallCategoryPojo category) {

    }
}
