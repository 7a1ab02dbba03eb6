package com.rentenix.shopsave.pojo;

/** A place that a spinner offers: a state, district, city or area, by id and name. */
public class LocationPojo {
    private String id;
    private String name;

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
