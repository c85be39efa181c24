/*
 * A serializable entry for a series on a detail page, filled mostly by fastjson from network data
 * and by setters. Besides plain accessors it derives display and playback values from the nested
 * ext object, the first element of videos and the first element of covers. Each derived getter
 * falls back to a fixed value when data is missing: null, empty string, 0 or 60. The two-argument
 * constructor builds a local placeholder with its own ext and one video instead.
 * setAorderLive(false) also clears the reservation in ext, which changes what the reserve getters
 * return afterwards.
 */
package cn.evvidor.tv.entity;

import cn.evvidor.core.common.focus.DeviceUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里是一个东西 内容 直播 轮播
 */
public class DetailSeriesItem implements Serializable {
    private String mediatype;
    // 详情模板
    private String tplid;
    private String seriesid;
    private String name;
    private String alias;
    private String abs;
    private String content;
    private List<DetailCoversBean> covers;
    private List<DetailVideosBean> videos;
    private DetailSeriesExt ext;
    private String highlight;
    private int position;
    private String mediaid;
    private int isOrder;// 是否预约
    private boolean isAorderLive;// 是否预约的直播
    private long playertime;// 记录播放器的时间
    private long seektime;
    /**
     * fastjson also accepts the JSON key "abstract" for this field, since that word is reserved in
     * Java and can't be a field name; getAbs falls back to this value.
     */
    @JSONField(alternateNames = "abstract")
    private String abstractnew;
    private String imageUrl;// 海报地址
    /**
     * Starts as true for both constructors, until setShowseriesname or setContentDataPramter with
     * a non-null bean changes it.
     */
    private boolean showseriesname = true;
    private long duration;// 当前item的时长
    private int paytype;//    影片属性-收费类型
    public DetailSeriesItem(){}
    /**
     * Builds an item locally rather than from the network. The ext is seeded with the Unix time in
     * seconds one hour ago, as a string, and one video is added whose ext duration is "3600".
     * Example: currentTimeMillis 10,000,000 gives 10,000 seconds, minus 3600, so "6400".
     */
    public DetailSeriesItem(String localName, String tplid){
        super();
        this.name = localName;
        this.tplid = tplid;
        long moment = 3600;// 1小时
        long momentBefor = System.currentTimeMillis() / 1000 - moment;// 一小时前的时间（秒）
        String momentBeforStr = String.valueOf(momentBefor);
        ext = new DetailSeriesExt(momentBeforStr);
        videos = new ArrayList<>();
        DetailVideosBean detailBean = new DetailVideosBean();
        DetailVideosExtBean videoExtBean = new DetailVideosExtBean();
        // With this single video, getDurationNew returns 3600 for placeholder items instead of its
        // default of 60.
        videoExtBean.setDuration(String.valueOf(moment));
        detailBean.setExt(videoExtBean);
        videos.add(detailBean);
    }

    /**
     * Returns 0 when ext is absent, and getReserveName treats 0 as no reservation.
     */
    public long getReservetime() {
        if (ext != null) {
            return ext.getReservetsLong();
        }
        return 0L;
    }

    /**
     * Returns the fixed midnight label when ext is missing, when both reservation fields are null,
     * or when the numeric time is 0 or negative. Otherwise the numeric time goes through
     * DeviceUtils.formatTime.
     */
    public String getReserveName() {
        if (ext == null || (ext.getReservets() == null && ext.getReservetime() == null) || getReservetime() <= 0)
            return "今天00:00:00";
        return DeviceUtils.formatTime(getReservetime());
    }

    /**
     * Shows the raw reservetime string unformatted after the start-time label, or "未知" when ext or
     * that string is null.
     */
    public String getReserveNameDay() {
        if (ext != null && ext.getReservetime() != null) {
            return "开始时间 " + ext.getReservetime();
        } else return "未知";
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Copies abstractnew into abs the first time abs is found null. After that, a later
     * setAbstractnew does not change the result unless abs is set back to null.
     */
    public String getAbs() {
        if (abs == null) abs = abstractnew;
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<DetailCoversBean> getCovers() {
        return covers;
    }

    public void setCovers(List<DetailCoversBean> covers) {
        this.covers = covers;
    }

    public List<DetailVideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<DetailVideosBean> videos) {
        this.videos = videos;
    }

    public DetailSeriesExt getExt() {
        return ext;
    }

    public void setExt(DetailSeriesExt ext) {
        this.ext = ext;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public int getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    public boolean isAorderLive() {
        return isAorderLive;
    }

    /**
     * Only the false case touches ext: it calls setReservetsNull on ext when ext exists. Setting
     * true leaves ext unchanged.
     */
    public void setAorderLive(boolean aorderLive) {
        isAorderLive = aorderLive;
        if (!aorderLive) {
            if (ext != null) {
                ext.setReservetsNull();
            }
        }
    }

    public long getPlayertime() {
        return playertime;
    }

    public void setPlayertime(long playertime) {
        this.playertime = playertime;
    }

    public long getSeektime() {
        return seektime;
    }

    public void setSeektime(long seektime) {
        this.seektime = seektime;
    }

    public String getAbstractnew() {
        return abstractnew;
    }

    public void setAbstractnew(String anew) {
        abstractnew = anew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public boolean isShowseriesname() {
        return showseriesname;
    }

    public void setShowseriesname(boolean showseriesname) {
        this.showseriesname = showseriesname;
    }

    /**
     * 详情页获取的content初始化底层获取的网络数据类
     */
    public void setContentDataPramter(DetailContentBean contentBean) {
        // A null bean leaves imageUrl and showseriesname as they were.
        if (contentBean != null) {
            imageUrl = contentBean.getImageUrlNew();
            showseriesname = contentBean.isShowseriesname();
        }
    }

    /**
     * 直播状态，为空时返回null
     */
    public String getLivestateNew() {
        // Both null and the empty string map to null, so callers need to check only one case.
        if (ext == null || ext.getLivestate() == null || ext.getLivestate().equals("")) {
            return null;
        }
        return ext.getLivestate();
    }

    /**
     * seektime 转换为毫秒
     */
    public long getSeektimeNew() {
        // Example: a seektime of 90 gives 90000.
        return seektime * 1000;
    }

    /**
     * 接口返回string类型 可能为空
     */
    public long getSeriesidNew() {
        if (seriesid == null) {
            return 0;
        }
        // Text that doesn't parse, such as "abc" or "", is caught and gives 0, the same result as
        // a missing id.
        try {
            return Long.valueOf(seriesid);
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * 取第一个视频ext中的时长，无效时返回60
     */
    public long getDurationNew() {
        // Only the first video counts. Every failure path gives 60: an empty or null list, a null
        // ext or duration, an empty string, or unparsable text. Example: "45" gives 45, but "4.5"
        // gives 60.
        if (videos == null || videos.size() <= 0 || videos.get(0).getExt() == null ||
                videos.get(0).getExt().getDuration() == null) {
            return 60;
        }
        String duration = videos.get(0).getExt().getDuration();
        if (duration == null || duration.equals("")) {
            return 60;
        }
        try {
            return Long.valueOf(duration);
        } catch (Throwable e) {
        }
        return 60;
    }

    /**
     * Only the first video is consulted. The result is null when there are no videos or the first
     * has no mask image.
     */
    public DetailMaskimgData getMaskimg() {
        if (videos == null || videos.size() <= 0 || videos.get(0).getMaskimg() == null) {
            return null;
        }
        return videos.get(0).getMaskimg();
    }

    /**
     * Gives the first cover's view URL, or an empty string rather than null when there are no
     * covers or the URL is null.
     */
    public String getImagUrl() {
        if (covers != null && covers.size() > 0) {
            String url = covers.get(0).getViewurl();
            if (url != null) return url;
        }
        return "";
    }

    /**
     * Appends each size parameter only if the URL doesn't already contain it. Example: "a?x=1"
     * with 300 and 200 becomes "a?x=1&width=300&hight=200". A URL that already has "&width=" keeps
     * its own width.
     */
    public String getImagUrl(int width, int hight) {
        if (covers != null && covers.size() > 0) {
            String url = covers.get(0).getViewurl();
            if (url != null) {
                if (!url.contains("&width=")) url = url + "&width=" + width;
                if (!url.contains("&hight=")) url = url + "&hight=" + hight;
                return url;
            }
        }
        return "";
    }

    /**
     * 获取当前影片垫片数据获取
     */
    public List<String> getGaskets() {
        // An empty list is turned into null, so getGasket can take element 0 without a size check.
        if (getExt() == null || getExt().getGaskets() == null || getExt().getGaskets().size() <= 0) {
            return null;
        }
        return getExt().getGaskets();
    }

    public String getGasket() {
        List<String> gasketUrls = getGaskets();
        if (gasketUrls != null) {
            return gasketUrls.get(0);
        }
        return null;
    }

    /**
     * 第一个视频的类型
     */
    public String getVideotypeNew() {
        // Returns null when the list is null or empty, or when its first element is null.
        if (videos != null && videos.size() > 0 && videos.get(0) != null) {
            return videos.get(0).getVideotype();
        }
        return null;
    }

    /**
     * Leaves out the fields declared after seektime, such as abstractnew, imageUrl, duration and
     * paytype.
     */
    @Override
    public String toString() {
        return "DetailSeriesItem{" +
                "mediatype='" + mediatype + '\'' +
                ", tplid='" + tplid + '\'' +
                ", seriesid='" + seriesid + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", abs='" + abs + '\'' +
                ", content='" + content + '\'' +
                ", covers=" + covers +
                ", videos=" + videos +
                ", ext=" + ext +
                ", highlight='" + highlight + '\'' +
                ", position=" + position +
                ", mediaid='" + mediaid + '\'' +
                ", isOrder=" + isOrder +
                ", isAorderLive=" + isAorderLive +
                ", playertime=" + playertime +
                ", seektime=" + seektime +
                '}';
    }
}
