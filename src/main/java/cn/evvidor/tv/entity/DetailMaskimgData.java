/*
 * Pairs an image id with a view URL as plain strings, each with a getter and setter, and performs
 * no checks.
 */
package cn.evvidor.tv.entity;

public class DetailMaskimgData {
    private String imgid;
    private String viewurl;

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public String getViewurl() {
        return viewurl;
    }

    public void setViewurl(String viewurl) {
        this.viewurl = viewurl;
    }
}
