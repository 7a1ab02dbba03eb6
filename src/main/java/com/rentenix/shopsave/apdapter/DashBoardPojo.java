/*
 * Holds one merchant as strings, with a setter for each field. MerchantListAdapter reads the name,
 * description, mobile, web URL, logo and commission for a card. It also passes the id, name and
 * banner as extras when the card is opened.
 */
package com.rentenix.shopsave.apdapter;

/** One merchant card: name, short description, contact, logo, banner and the user's commission. */
public class DashBoardPojo {
    /**
     * Sent as the "id" extra to MerchantDetailsNewActivity when the card is tapped.
     */
    private String id;
    private String name;
    private String description;
    private String mobile_no;
    private String web_url;
    private String image;
    /**
     * Sent as the "banner" extra to the details screen; the card itself shows only the image.
     */
    private String banner;
    /**
     * A bare number as text; the card adds "%" after it, so "12" shows as "12%".
     */
    private String usercommision;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUsercommision() {
        return usercommision;
    }

    public void setUsercommision(String usercommision) {
        this.usercommision = usercommision;
    }
}
