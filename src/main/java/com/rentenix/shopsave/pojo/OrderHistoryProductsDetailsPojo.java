/*
 * Holds one product line of a placed order as plain strings through setters and getters. The line
 * total is not stored, so it must be computed from price and quantity.
 */
package com.rentenix.shopsave.pojo;

/** One product line of a placed order: name, image, price and quantity. */
public class OrderHistoryProductsDetailsPojo {
    private String id;
    private String name;
    private String image;
    /**
     * Price and quantity are text; a line of price "120" and quantity "2" has to be parsed to give
     * 240.
     */
    private String price;
    private String quantity;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
