/*
 * Wraps a single int image value, set once and read back through getImg.
 */
package com.miravio.rangekart.Model;

public class FeaturedCategoryItem {

    int img;


    public FeaturedCategoryItem(int img) {
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
