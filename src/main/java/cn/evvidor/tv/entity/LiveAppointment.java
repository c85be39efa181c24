package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 直播预约
 */
public class LiveAppointment implements Serializable {
}
