/*
 * Holds a mall product as plain strings, through getter and setter pairs. One object serves a grid
 * tile and a cart row, so a tile may leave the cart fields unset. Nothing is validated or
 * converted here.
 */
package com.rentenix.shopsave.pojo;

/** A mall product in a grid or a cart row: prices, cart quantity, stock, sizes and product type. */
public class ProductPojo {
    private String id;
    private String name;
    private String image;
    /**
     * price and ourprice are two separate prices kept side by side; this class never compares them
     * or works out a discount.
     */
    private String price;
    private String ourprice;
    /**
     * quantity is the count in the cart and available_quantity the stock. Both are strings, so
     * compare them only after parsing, since as text "10" sorts before "9".
     */
    private String quantity;
    private String available_quantity;
    /**
     * sizes is one string; this class never splits it into separate sizes.
     */
    private String sizes;
    private String product_type;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOurprice() {
        return ourprice;
    }

    public void setOurprice(String ourprice) {
        this.ourprice = ourprice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(String available_quantity) {
        this.available_quantity = available_quantity;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }
}
