package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * An entry of a choice list (e.g. 举报, 删除).
 */
public class SelectBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public SelectBean setName(String name) {
        this.name = name;
        return this;
    }
}
