package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A tab of the diary and track screens: its id (a day offset or a box number) and name.
 */
public class MenuCategory implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
