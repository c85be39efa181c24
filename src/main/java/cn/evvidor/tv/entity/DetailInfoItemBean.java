/*
 * Wraps one row of the detail page list, tagged with a view type through RecyclerViewItem, and
 * holds a goods item, a content item or a film item. getImgUrl picks the source image by view
 * type, appends width and height parameters and caches the result. Because of that cache, later
 * changes to the nested items do not change a URL that has already been computed.
 */
package cn.evvidor.tv.entity;

import cn.evvidor.tv.utils.DetailUtils;

import java.io.Serializable;

public class DetailInfoItemBean extends RecyclerViewItem implements Serializable, Cloneable {
    private String name;
    private String imgUrl;
    private int topMargin;
    private int dataSize;
    DetailGoodsListItem goodsItem;
    private DetailContentBean contentItem;
    private DetailFilmListBean filmItem;

    public DetailInfoItemBean(int type) {
        super.setViewtype(type);
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public DetailGoodsListItem getGoodsItem() {
        return goodsItem;
    }

    public void setGoodsItem(DetailGoodsListItem goodsItem) {
        this.goodsItem = goodsItem;
    }

    public DetailContentBean getContentItem() {
        return contentItem;
    }

    public void setContentItem(DetailContentBean contentItem) {
        this.contentItem = contentItem;
    }

    public DetailFilmListBean getFilmItem() {
        return filmItem;
    }

    public void setFilmItem(DetailFilmListBean filmItem) {
        this.filmItem = filmItem;
    }

    public String getImgUrl() {
        // Computed only on the first call that finds the field null; a non-null result is stored
        // and returned as is afterwards.
        if (imgUrl == null) {
            // This local shadows the field, which is assigned only once the URL is built.
            String imgUrl = null;
            // This 400x225 default applies to every view type except 102.
            int wight = 400;
            int height = 225;

            // Type 102 uses a 312x435 size and the goods item's 720 image; a missing goods item
            // gives an empty string that still gets the size parameters.
            if (getViewtype() == 102) {
                wight = 312;
                height = 435;
                if (goodsItem != null) {
                    imgUrl = goodsItem.getImgurl_720();
                } else {
                    imgUrl = "";
                }
            } else if (getViewtype() == 103) {
                // If DetailUtils returns null, no parameters are added and the field stays null,
                // so the next call tries again.
                imgUrl = DetailUtils.getFirstCoverUrl(contentItem);
            } else if (getViewtype() == 104) {
                if (filmItem != null) {
                    imgUrl = filmItem.getImg();
                } else {
                    imgUrl = "";
                }
            }
            // Any view type other than 102, 103 and 104 leaves the URL null, so the method returns
            // null on every call.
            if (imgUrl != null) {
                // Example: a type 104 image "a?x=1" becomes "a?x=1&width=400&hight=225"; a
                // parameter that is already present is not added again.
                if (!imgUrl.contains("&width=")) {
                    imgUrl += ("&width=" + wight);
                }
                if (!imgUrl.contains("&hight=")) {
                    imgUrl += ("&hight=" + height);
                }
            }
            this.imgUrl = imgUrl;
        }

        return imgUrl;
    }

    public String getName() {
        // A null name is replaced by 未知 and stored, so this getter does not return null.
        if (name == null) {
            name = "未知";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns null if cloning fails, because the exception is caught and printed instead of
        // rethrown.
        Object o = null;
        try {
            o = (DetailInfoItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
