/*
 * Serializable holder that pairs a numeric tid with a token, a creation time and a first channel
 * id.
 */
package cn.evvidor.entry;

import java.io.Serializable;

public class TidBean implements Serializable {
    /**
     * tid is a long here but a String in EntryBaseConfigData and PageLogBean, so moving values
     * between them needs an explicit conversion. It reads 0 when unset.
     */
    private long tid;
    private String imToken;
    private String createTime;
    private String firstChannelId;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getImToken() {
        return imToken;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFirstChannelId() {
        return firstChannelId;
    }

    public void setFirstChannelId(String firstChannelId) {
        this.firstChannelId = firstChannelId;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }
}
