/*
 * Holds one shipping option for an address as plain strings through setters and getters. It stores
 * a flat price, a price for orders above 99, one for orders below 99 and a free-delivery limit
 * side by side.
 */
package com.rentenix.shopsave.pojo;

/** One shipping option for an address: its price, the prices above and below 99 and its free-delivery limit. */
public class ShipingOptions {
    private String id;
    private String zipcode;
    private String name;
    private String price;
    /**
     * This class never picks between the two tier prices; the caller compares the order total to
     * 99 and reads the matching field. All three prices and freedelv are text and need parsing for
     * that comparison.
     */
    private String priceabov99;
    private String pricebelow99;
    private String freedelv;

    public void setId(String id) {
        this.id = id;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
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

    public String getPriceabov99() {
        return priceabov99;
    }

    public void setPriceabov99(String priceabov99) {
        this.priceabov99 = priceabov99;
    }

    public String getPricebelow99() {
        return pricebelow99;
    }

    public void setPricebelow99(String pricebelow99) {
        this.pricebelow99 = pricebelow99;
    }

    public String getFreedelv() {
        return freedelv;
    }

    public void setFreedelv(String freedelv) {
        this.freedelv = freedelv;
    }
}
