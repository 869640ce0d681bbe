/*
 * Serializable item with an image URL, a category and a count. ItemGIfFragment reads the URL and
 * category, and Serializable lets a list of these travel inside a Bundle.
 */
package com.velmetec.gif.whatsapp.model;

import java.io.Serializable;

public class WallModel implements Serializable{

    String ImageUrl,ImageCategory;
    int count;
    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageCategory() {
        return ImageCategory;
    }

    public void setImageCategory(String imageCategory) {
        ImageCategory = imageCategory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
