/*
 * Holds one food merchant's id, name, short description and logo URL as plain strings, read and
 * written through getter and setter pairs. Nothing is checked or converted, so a null or empty
 * value passes through as it is.
 */
package com.rentenix.shopsave.pojo;

/** A food merchant in the merchant list: its id, name, short description and logo URL. */
public class FoodMerchant {
    private String id;
    private String name;
    private String short_description;
    private String logo;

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

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
