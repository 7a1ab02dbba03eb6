/*
 * Carries one ad as strings with a setter for every field; only id, title, the first image, price
 * and status can be read back. Fields stay null until set, and nothing here checks or converts
 * them.
 */
package com.rentenix.shopsave.pojo;

/** One buy and sell ad: title, images, description, price, the seller and its review status. */
public class BuySellAdsPojo {
    private String id;
    private String title;
    /**
     * The main image, the only one of the three with a getter.
     */
    private String image;
    private String image1;
    private String image2;
    private String description;
    /**
     * The price as text, so it keeps whatever signs or separators it was set with.
     */
    private String price;
    private String user_name;
    private String email;
    private String mobile;
    /**
     * The review status as text; its values come from whoever sets it.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
