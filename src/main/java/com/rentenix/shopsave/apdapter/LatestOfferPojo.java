/*
 * Holds one latest offer as strings filled by setters. Every field except text can be read back;
 * text has only a setter.
 */
package com.rentenix.shopsave.apdapter;

/** One latest offer: its id, name, city, text, date and image URL. */
public class LatestOfferPojo {
    private String id;
    private String name;
    private String city_name;
    private String text;
    private String date;
    /**
     * Kept as the image address given, not loaded or checked here.
     */
    private String image;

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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
