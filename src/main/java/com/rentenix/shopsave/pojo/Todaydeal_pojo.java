/*
 * Holds one today-deal entry as plain strings through setters and getters. The same class plays
 * three roles: a delivery city, a store of that city, or a product row of the today-deal cart.
 * Each role fills only its own fields and leaves the others null. A reader must know which role an
 * object was built for before reading it.
 */
package com.rentenix.shopsave.pojo;

/** A today-deal entry: a delivery city, a store of that city, or a product row of the today-deal cart. */
public class Todaydeal_pojo {
    private String id;
    private String name;
    private String image;
    private String product_tax;
    private String product_size;
    private String product_color;
    /**
     * Product-row fields: size, colour, quantity and offer price, each kept as text. Quantity and
     * offer price must be parsed before a row total can be computed.
     */
    private String product_quantity;
    private String offer_price;
    /**
     * City-role fields; a store entry may also carry city_id to tie it to its city.
     */
    private String city_id;
    private String city_name;
    /**
     * Store-role fields: the store's id, its city_store text and its address, spelled store_adress
     * in the field and its accessors.
     */
    private String store_id;
    private String city_store;
    private String store_adress;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProduct_tax(String product_tax) {
        this.product_tax = product_tax;
    }

    public String getProduct_size() {
        return product_size;
    }

    public void setProduct_size(String product_size) {
        this.product_size = product_size;
    }

    public String getProduct_color() {
        return product_color;
    }

    public void setProduct_color(String product_color) {
        this.product_color = product_color;
    }

    public String getProduct_quantity() {
        return product_quantity;
    }

    public void setProduct_quantity(String product_quantity) {
        this.product_quantity = product_quantity;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getCity_store() {
        return city_store;
    }

    public void setCity_store(String city_store) {
        this.city_store = city_store;
    }

    public String getStore_adress() {
        return store_adress;
    }

    public void setStore_adress(String store_adress) {
        this.store_adress = store_adress;
    }
}
