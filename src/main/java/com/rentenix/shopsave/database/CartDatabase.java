/*
 * Keeps a product cart as a JSON array held in memory and mirrored to the SharedPreferences file
 * "cart_db" under the key "data". The constructor loads that text once. Each method that changes
 * the cart edits the array and then calls commit, which writes the whole array back as one string.
 * Entries are identified by product id plus size, both compared ignoring case. Every field of an
 * entry is stored as a string.
 */
package com.rentenix.shopsave.database;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDatabase {
    Context context;
    /**
     * In-memory copy of the saved cart. It stays null if the stored text fails to parse, because
     * the JSONException is only printed.
     */
    JSONArray cart_products;

    public CartDatabase(Context context){
        this.context=context;
        initalize_class();
    }
    void initalize_class(){
        try {
            // A missing key returns the "" default, so a first run starts with an empty array
            // instead of parsing empty text.
            if(context.getSharedPreferences("cart_db",Context.MODE_PRIVATE).getString("data","").isEmpty()) {
                cart_products = new JSONArray();
                Log.d("cart","no of products : "+get_total_count());
            }
            else {
                cart_products = new JSONArray(context.getSharedPreferences("cart_db", Context.MODE_PRIVATE).getString("data",""));
                Log.d("cart","no of products : "+get_total_count());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Scans the whole array and returns true if any entry matches both id and size ignoring case.
     * The loop keeps going after a match, and entries that lack a field are skipped through the
     * caught exception.
     */
    public boolean check_already_available(String product_id,String size){

        boolean bool=false;
        int count=cart_products!=null?cart_products.length():0;
        for(int i=0;i<count;i++){
            try {
                JSONObject object = cart_products.getJSONObject(i);
                if (object.getString("id").equalsIgnoreCase(product_id) && object.getString("size").equalsIgnoreCase(size)){
                    Log.d("cart","found");
                    bool=true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("cart","not found");
        return bool;
    }

    /**
     * Appends a new entry without checking for an existing id and size pair. Inserting the same
     * pair twice therefore gives two entries; update_quantity then changes both, and getQty reads
     * the first one.
     */
    public void insert_product(String product_id,
                               String product_size,
                               String price,
                               String quantity, String product_name, String product_image, String size_id){
        try {

            Log.d("cart","before inserting : "+cart_products.toString());

            Log.d("cart","inserting : "+ product_id+", "+product_size+", "+ price+", "+quantity+", "+ product_name+", "+product_image);
            JSONObject object=new JSONObject();
            object.put("id",product_id);
            object.put("size",product_size);
            object.put("price",price);
            object.put("qty",quantity);
            object.put("title",product_name);
            object.put("url",product_image);
            object.put("size_id",size_id);
            cart_products.put(object);

            commit();

        } catch (JSONException e) {
            Log.d("cart",e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removes the entry whose id and size match, then saves. If no entry matches, the cart is
     * unchanged but is still written back.
     */
    public void delete_product(String product_id,String size){

        for(int i=0;i<cart_products.length();i++){
            try {
                JSONObject object = cart_products.getJSONObject(i);
                if (object.getString("id").equalsIgnoreCase(product_id) && object.getString("size").equalsIgnoreCase(size))
                    cart_products.remove(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        commit();
    }

    /**
     * Replaces the quantity rather than adding to it. For example, an entry holding qty "2" that
     * is given "5" ends up with "5", not "7".
     */
    public void update_quantity(String product_id,String product_size,String product_quantity){
        for(int i=0;i<cart_products.length();i++){
            try {
                JSONObject object = cart_products.getJSONObject(i);
                if (object.getString("id").equalsIgnoreCase(product_id) && object.getString("size").equalsIgnoreCase(product_size)) {
                    object.put("qty",product_quantity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        commit();
    }

    /**
     * Returns 0 both for an empty cart and when cart_products stayed null after a failed load.
     */
    public int get_total_count() {

        if(cart_products!=null)
        return cart_products.length();
        else return 0;

    }
    /**
     * apply() writes to disk asynchronously. It updates the in-memory preferences at once, so the
     * read on the next line already shows the new text.
     */
    private void commit(){
        context.getSharedPreferences("cart_db",Context.MODE_PRIVATE).edit().putString("data",cart_products.toString()).apply();
        Log.d("cart",context.getSharedPreferences("cart_db",Context.MODE_PRIVATE).getString("data",""));
    }

    /**
     * An out-of-range position makes getJSONObject throw, and that is caught here, so the caller
     * gets null instead of an exception.
     */
    public JSONObject getProduct(int position) {
        try {
            return cart_products.getJSONObject(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Swapping in a fresh array and committing stores "[]", which initalize_class later parses
     * back into an empty cart.
     */
    public void deleteAll() {
        cart_products=new JSONArray();
        commit();

    }

    /**
     * Returns the quantity of the first entry matching id and size, or "0" when none does. The
     * result is a string, so callers must parse it themselves.
     */
    public String getQty(String id, String size) {
        for(int i=0;i<cart_products.length();i++){
            try {
                JSONObject object = cart_products.getJSONObject(i);
                if (object.getString("id").equalsIgnoreCase(id) && object.getString("size").equalsIgnoreCase(size)) {
                    return object.getString("qty");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }
}
