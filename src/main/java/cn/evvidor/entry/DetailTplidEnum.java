/*
 * Maps each detail template id string to a small integer video type, from 1 for TPLID_VIDEO up to
 * 5 for TPLID_MUSIC.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public enum DetailTplidEnum implements Serializable {
    TPLID_MUSIC("dc56caf0e62811ecafd8ecf4bbc33d44", 5),
    TPLID_LIVE_CHANNEL("bcf23e6ca1ac11ec9003ecf4bbdc75f0", 4),
    TPLID_LIVE("4426c5688ed111ecb86d00163e30b2e1", 3),
    TPLID_LIVE_ORDER("db5416e88ed111ecb86d00163e30b2e1", 2), //直播预约
    TPLID_VIDEO("f904db468ed111ecb86d00163e30b2e1", 1);

    DetailTplidEnum(String tplid, int type) {
        this.tplid = tplid;
        this.videotype = type;
    }

    private String tplid;
    private int videotype;

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    /**
     * Compares the argument with each constant's current tplid and returns that constant's
     * videotype. For example, TPLID_LIVE's id yields 3, while null or an unknown id yields 0.
     * Because it reads the fields, calls to setTplid or setVideotype change its results for the
     * whole process.
     */
    public static int getVideotype(String tplid) {
        if (TPLID_LIVE.getTplid().equals(tplid)) {
            return TPLID_LIVE.videotype;
        } else if (TPLID_LIVE_ORDER.getTplid().equals(tplid)) {
            return TPLID_LIVE_ORDER.videotype;
        } else if (TPLID_VIDEO.getTplid().equals(tplid)) {
            return TPLID_VIDEO.videotype;
        } else if (TPLID_LIVE_CHANNEL.getTplid().equals(tplid)) {
            return TPLID_LIVE_CHANNEL.videotype;
        }else if (TPLID_MUSIC.getTplid().equals(tplid)) {
            return TPLID_MUSIC.videotype;
        }
        return 0;
    }
}
