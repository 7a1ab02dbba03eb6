package com.rentenix.shopsave.pojo;

/** A buy and sell ad category: its id and name, as a spinner offers it. */
public class Bycelcat_pojo {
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
