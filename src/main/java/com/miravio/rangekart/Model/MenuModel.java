/*
 * Menu entry with public, writable fields: a name, an int image, and flags for having children and
 * for being a group.
 */
package com.miravio.rangekart.Model;

public class MenuModel {

    public String menuName;
    public int image;
    public boolean hasChildren, isGroup;


    public MenuModel(String menuName, int image, boolean hasChildren, boolean isGroup) {
        this.menuName = menuName;
        this.image = image;
        this.hasChildren = hasChildren;
        this.isGroup = isGroup;

    }
}
