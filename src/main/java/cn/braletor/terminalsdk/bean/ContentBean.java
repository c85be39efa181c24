/*
 * Holds one content item's id, name, cover, type, url and duration. An instance is built either
 * empty and filled by setters, or all at once by the six-argument constructor.
 */
package cn.braletor.terminalsdk.bean;

public class ContentBean {
    private String id;
    private String name;
    private String cover;
    private int type;
    private String url;
    private int duration;
    /**
     * Leaves the strings null and type and duration at 0 until setters run.
     */
    public ContentBean(){
    }
    /**
     * Arguments are taken in field order and stored as given, with no null or range checks.
     */
    public ContentBean(String id,String name,String cover,int type,String url,int duration){
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.type = type;
        this.url = url;
        this.duration = duration;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
