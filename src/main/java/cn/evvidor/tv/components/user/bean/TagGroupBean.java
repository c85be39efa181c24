/*
 * Groups LabelBean tags under a name and a code, all set through the constructor and changeable
 * through setters.
 */
package cn.evvidor.tv.components.user.bean;

import java.util.ArrayList;

public class TagGroupBean{
    private String name;
    private String code;
    private ArrayList<LabelBean> tags;

    /**
     * The constructor and setTags keep the passed ArrayList itself, and getTags returns that same
     * list. Changes made by anyone holding the list therefore show up in the group.
     */
    public TagGroupBean(String name, String code, ArrayList<LabelBean> tags) {
        this.name = name;
        this.code = code;
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<LabelBean> getTags() {
        return tags;
    }

    public void setTags(ArrayList<LabelBean> tags) {
        this.tags = tags;
    }

}
