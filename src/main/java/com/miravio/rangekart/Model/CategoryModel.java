/*
 * Holds one category's display name, image URL or path, and id, stored as given and read back
 * through getters only; the constructor takes them in that order, name first.
 */
package com.miravio.rangekart.Model;

public class CategoryModel {

    private String category_name;
    private String category_img_url;
    private String category_id;

    public CategoryModel(String category_name, String category_img_url, String category_id) {
        this.category_name = category_name;
        this.category_img_url = category_img_url;
        this.category_id = category_id;
    }


    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_img_url() {
        return category_img_url;
    }

    public String getCategory_id() {
        return category_id;
    }
}
