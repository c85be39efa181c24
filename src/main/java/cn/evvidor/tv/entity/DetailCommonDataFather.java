/*
 * Groups a page number with a list of DetailCommonData entries, two integer counters and a
 * local-recommend flag, and only stores them.
 */
package cn.evvidor.tv.entity;

import java.util.List;

public class DetailCommonDataFather {
    private int page;
    private List<DetailCommonData> list;
    /**
     * Set to 0 explicitly, the same as Java's default; page and heightSize also start at 0, and
     * list starts null.
     */
    private int goodsize = 0;
    private int heightSize;

    /**
     * The setter is named setLocalRecommend, so bean-property readers see localRecommend.
     */
    private boolean isLocalRecommend;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<DetailCommonData> getList() {
        return list;
    }

    public void setList(List<DetailCommonData> list) {
        this.list = list;
    }

    public int getGoodsize() {
        return goodsize;
    }

    public void setGoodsize(int goodsize) {
        this.goodsize = goodsize;
    }


    public int getHeightSize() {
        return heightSize;
    }

    public void setHeightSize(int heightSize) {
        this.heightSize = heightSize;
    }

    public boolean isLocalRecommend() {
        return isLocalRecommend;
    }

    public void setLocalRecommend(boolean localRecommend) {
        isLocalRecommend = localRecommend;
    }
}
