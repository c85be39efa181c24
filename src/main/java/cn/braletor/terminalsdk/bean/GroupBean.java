/*
 * Holds a named, described group of items in a raw List. getItems returns the stored list itself,
 * so changes a caller makes to it show in the bean.
 */
package cn.braletor.terminalsdk.bean;

import java.util.List;

public class GroupBean{
    private List items;
    private String name;
    private String description;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
