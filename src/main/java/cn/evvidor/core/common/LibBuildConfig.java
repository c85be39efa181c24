package cn.evvidor.core.common;

/**
 * 自动生成的编译配置信息文件
 */
public final class LibBuildConfig {

    //是否debug模式
    public static final boolean DEBUG = false;

    //包名
    public static final String LIBRARY_PACKAGE_NAME = "cn.evvidor.core.common";

    //编译类型[release]、debug
    public static final String BUILD_TYPE = "release";
}
