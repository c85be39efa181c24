package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播间人数：tid_num 在线终端数，view_total 观看总数
 */
public class PeopleSizeData implements Serializable {
    private long tid_num;
    private long view_total;

    public long getTid_num() {
        return tid_num;
    }

    public void setTid_num(long tid_num) {
        this.tid_num = tid_num;
    }

    public long getView_total() {
        return view_total;
    }

    public void setView_total(long view_total) {
        this.view_total = view_total;
    }
}
