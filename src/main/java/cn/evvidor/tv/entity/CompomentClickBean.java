package cn.evvidor.tv.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 组件点击事件：actionType 动作类型，actionTarget 目标页 id，actionParam 参数；compType/compId/seq 点击时填入供日志用
 */
public class CompomentClickBean implements Serializable {
    private String actionType;
    private String targetType;
    private String actionTarget;
    private ActionParam actionParam;
    private String compType;
    private String compId;
    private int seq;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public ActionParam getActionParam() {
        return actionParam;
    }

    public void setActionParam(ActionParam actionParam) {
        this.actionParam = actionParam;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public static class ActionParam implements Serializable {
        private String mid;
        private String sid;
        private List<String> vids;
        private String channelid;
        private String columnid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public List<String> getVids() {
            return vids;
        }

        public void setVids(List<String> vids) {
            this.vids = vids;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getColumnid() {
            return columnid;
        }

        public void setColumnid(String columnid) {
            this.columnid = columnid;
        }
    }

}
