package com.rentenix.shopsave.pojo;

/** A category of a food merchant's menu: its id, name and image URL. */
public class FoodMenuCategoryPojo {
    private String id;
    private String name;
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

    public void setImage(String image) {
        this.image = image;
    }
}
