package cn.evvidor.tv.components.point;

import java.io.Serializable;

/**
 * Has no fields. setData casts data to this type, so any other type throws.
 */
public class CommonPointData implements Serializable {
}
