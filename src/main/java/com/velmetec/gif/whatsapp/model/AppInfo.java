/*
 * A serializable bean for one app row. MainActivity fills its three fields through the setters;
 * until set, the name and link are null and the image is 0.
 */
package com.velmetec.gif.whatsapp.model;

import java.io.Serializable;

/**
 * One app row: its icon drawable, its name and the link that its row opens.
 */
public class AppInfo implements Serializable{
    int app_image;

    public int getApp_image() {
        return app_image;
    }

    public void setApp_image(int app_image) {
        this.app_image = app_image;
    }

    String app_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    String app_link;

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }
}
