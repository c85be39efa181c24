/*
 * String key names shared across the app, plus device identity values read once from DeviceUtils.
 */
package cn.evvidor.tv.config;

import cn.evvidor.tv.utils.DeviceUtils;

public class PrefKeys {
    public final static String PUBLIC_TID_KEY = "PUBLIC_TID";
    public final static String KEY_IM_TOKEN = "imToken"; //存储IMToken字段
    public final static String KEY_FIRST_CHANNEL_ID = "firstChannelId"; // 第一频道ID
    public final static String KEY_CREATE_TIME = "createTime";
    public final static String KEY_ENTRY_AUTH_DATA = "ENTRY_AUTH_DATA"; // 保存入口鉴权数据
    public final static String KEY_VIDEO_PROPORTION = "SETTING_VIDEO_PROPORTION"; // 视屏画面比例
    /**
     * Slash-separated internal class name, the form JNI class lookup expects.
     */
    public final static String JNI_INTERFACE_CLASS = "cn/evvidor/kaibo/jni/JNIInterface";
    public final static String KEY_VIDEO_SWITCH = "SETTING_VIDEO_SWICH";
    public final static String KEY_LIVE_SUBSCRIBE_REMIND = "LIVE_SUBSCRIBE_REMIND";
    public static final String KEY_ACTION_URL = "actionUrl";
    public static final String KEY_FLAG_HISTORY = "flag_history";
    public static final String KEY_FLAG_ROOM_COLLECT = "flag_room_collect"; //房间收藏状态
    public final static String KEY_IS_LOGIN = "isLogin"; //存储登录确定的字段
    public final static String KEY_AUTO_LOGIN = "auto_login"; //自动登录
    public final static String KEY_UID = "uid";//用户id
    public final static String KEY_PORTRAIT_URL = "portraitUrl";//头像URL
    public final static String KEY_NICKNAME = "nickname";//昵称
    public final static String KEY_TOKEN = "token";//Token字段
    /**
     * Unlike the literal keys, these two are not compile-time constants, so DeviceUtils is called
     * once when PrefKeys is first initialized and the results never change afterwards; code that
     * reads only the literal keys gets them inlined and does not trigger that initialization.
     */
    public final static String DEVICE_ID = DeviceUtils.getDeviceId();//设备ID
    public final static String DEVICE_NAME = DeviceUtils.getDeviceName();//设备名MODEL
}
