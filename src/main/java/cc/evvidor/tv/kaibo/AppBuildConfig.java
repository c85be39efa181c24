package cc.evvidor.tv.kaibo;

/**
 * 自动生成的编译配置信息文件
 */
public final class AppBuildConfig {

    //是否debug模式
    public static final boolean DEBUG = false;

    //包名
    public static final String APPLICATION_ID = "cc.evvidor.tv.kaibo";

    //编译类型[release]、debug
    public static final String BUILD_TYPE = "release";

    //渠道号
    public static final String CHANNEL = "c1000005";

    //版本号
    public static final int VERSION_CODE = 1002000;

    //版本名
    public static final String VERSION_NAME = "1.0.02.001";

    //是否开启日志
    public static final boolean ENABLE_LOG = false;

    //产品id
    public static final int PRODUCT_ID = 10001;

    //平台id
    public static final int PLATFORM_ID = 103;
}
