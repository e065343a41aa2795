/*
 * Describes one category by two ints, categoryId and id, plus a name and two time strings. All
 * fields are public, so code can read or write them directly as well as through the getters and
 * setters, which only copy values.
 */
package com.daldanor.zujiriji.bean;

public class PieceCategory {
    public int categoryId;
    public String create_at;
    public int id;
    public String name;
    public String updated_ar;

    /**
     * categoryId and id are separate ints, and both are 0 until they are assigned.
     */
    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCreate_at() {
        return this.create_at;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getUpdated_ar() {
        return this.updated_ar;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated_ar(String updated_ar) {
        this.updated_ar = updated_ar;
    }
}
