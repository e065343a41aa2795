package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * A search category tab: its name and the types that choose the result fragment.
 */
public class Category implements Serializable {
    private String name;
    private Integer cType;
    private Integer cSecondType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getcType() {
        return cType;
    }

    public void setcType(Integer cType) {
        this.cType = cType;
    }

    public Integer getcSecondType() {
        return cSecondType;
    }

    public void setcSecondType(Integer cSecondType) {
        this.cSecondType = cSecondType;
    }
}
