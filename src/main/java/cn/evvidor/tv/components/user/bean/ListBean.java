package cn.evvidor.tv.components.user.bean;

import java.io.Serializable;

/**
 * Base of the local-table list results (RecordListBean, DetailContentListBean).
 */
public class ListBean implements Serializable {
}
