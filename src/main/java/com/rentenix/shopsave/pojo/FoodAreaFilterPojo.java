package com.rentenix.shopsave.pojo;

/** A food area offered in the merchant filter, by id and name; box tells whether it is ticked. */
public class FoodAreaFilterPojo {
    private String id;
    private String name;
    public boolean box;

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
}
