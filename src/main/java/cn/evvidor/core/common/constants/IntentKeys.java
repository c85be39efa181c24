package cn.evvidor.core.common.constants;

/**
 * intent传递数据的key统一管理
 */
public class IntentKeys {


    /**bunlle intent传递参数的key*/
    public final static String BUNDLE_INTENT_PARAM_KEY = "cloud_epg_bundle_intent_param_key";
    /**bundle intent中统一表明数据类型的字段*/
    public final static String STATE_INTENT_PARAM = "state_intent_param_data";
    /**bunlle中传递页面数据的key*/
    public final static String PAGE_BUNDLE_PARAM = "cloud_epg_page_bundle_param";
    /**bunlle中传递当前所属页面的pageId*/
    public final static String PAGE_ID_PARAM = "cloud_epg_page_id_param";
}
