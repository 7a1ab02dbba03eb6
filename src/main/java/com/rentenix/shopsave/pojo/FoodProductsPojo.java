/*
 * Holds one food product as plain strings, through getter and setter pairs. The same object serves
 * a menu entry and a cart line; for a cart line, product_quantity carries the count. Nothing is
 * validated here.
 */
package com.rentenix.shopsave.pojo;

/** A food product of a menu or of the food cart: price, image, merchant, veg mark and quantity in the cart. */
public class FoodProductsPojo {
    private String id;
    private String name;
    /**
     * The price is text, so any sum or comparison needs parsing first; a value that is not a
     * number is stored unchanged.
     */
    private String price;
    private String image;
    private String merchant_id;
    /**
     * vej_non_vej holds the veg mark as free text; this class allows any value.
     */
    private String vej_non_vej;
    private String product_quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getVej_non_vej() {
        return vej_non_vej;
    }

    public void setVej_non_vej(String vej_non_vej) {
        this.vej_non_vej = vej_non_vej;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }
}
