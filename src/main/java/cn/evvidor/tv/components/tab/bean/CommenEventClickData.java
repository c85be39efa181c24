package cn.evvidor.tv.components.tab.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标签的点击事件：actionTarget 为目标页面id，targetMapping 按渠道参数改写目标
 */
public class CommenEventClickData implements Serializable {

    private String actionTarget;
    private List<TargetMappingData> targetMapping;

    public String getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public List<TargetMappingData> getTargetMapping() {
        return targetMapping;
    }

    public void setTargetMapping(List<TargetMappingData> targetMapping) {
        this.targetMapping = targetMapping;
    }
}
