package cn.evvidor.tv.components.user.bean;

import java.io.Serializable;

/**
 * One row of a local record list (RecordListBean).
 */
public class RecordBean implements Serializable {
}
