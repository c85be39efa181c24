/*
 * Holds a menu's title, image URL and a raw List of items. The list is stored and returned as the
 * same object, and all fields are null until set.
 */
package cn.braletor.terminalsdk.bean;

import java.util.List;

public class MenuBean {
    private List items;
    private String title;
    private String imageUrl;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
