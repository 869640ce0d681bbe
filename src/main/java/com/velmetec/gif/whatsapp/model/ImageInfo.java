/*
 * Serializable bean holding a category, an image string, an int image resource and a title.
 * Setters store values unchecked, imageRes defaults to 0, and the package-private fields are open
 * to same-package code.
 */
package com.velmetec.gif.whatsapp.model;

import java.io.Serializable;

public class ImageInfo implements Serializable{
    String category;
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    String dressImage;

    public String getDressImage() {
        return dressImage;
    }

    public void setDressImage(String dressImage) {
        this.dressImage = dressImage;
    }

    int imageRes;

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    String dressTitle;

    public String getDressTitle() {
        return dressTitle;
    }

    public void setDressTitle(String dressTitle) {
        this.dressTitle = dressTitle;
    }
}
