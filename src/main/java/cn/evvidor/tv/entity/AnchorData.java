package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播间主播
 */
public class AnchorData implements Serializable {
}
