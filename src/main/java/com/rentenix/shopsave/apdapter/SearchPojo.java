/*
 * Carries one merchant from search results as plain strings, set field by field; SearchAdapter
 * reads the name, description, mobile number, website and logo for each row.
 */
package com.rentenix.shopsave.apdapter;

/** One merchant found by a search: name, short description, contact, logo, banner and commission. */
public class SearchPojo {
    private String id;
    private String name;
    private String description;
    /**
     * The mobile number, set into the row as text with no formatting.
     */
    private String mobile_no;
    /**
     * The website address, set into the row's website view as text.
     */
    private String web_url;
    /**
     * The logo source that SearchAdapter passes straight to Glide.
     */
    private String image;
    private String banner;
    private String merchant_user_commision;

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

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setMerchant_user_commision(String merchant_user_commision) {
        this.merchant_user_commision = merchant_user_commision;
    }
}
