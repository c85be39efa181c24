package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 剧集中的视频
 */
public class DetailVideosBean implements Serializable {
    private String videoid;
    private String videotype;
    private DetailMaskimgData maskimg;
    private DetailVideosExtBean ext;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public DetailMaskimgData getMaskimg() {
        return maskimg;
    }

    public void setMaskimg(DetailMaskimgData maskimg) {
        this.maskimg = maskimg;
    }

    public DetailVideosExtBean getExt() {
        return ext;
    }

    public void setExt(DetailVideosExtBean ext) {
        this.ext = ext;
    }
}
