package com.rentenix.shopsave.pojo;

/** One photo of a merchant's gallery: its id and image URL. */
public class MerchantGalleryPojo {
    private String id;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
