/*
 * Returns page ids and two further ids from two fixed sets of string constants, choosing the TEST_
 * set when AppConfig.clientCode equals EXPECTED_FLAG and the PROD_ set otherwise. Each getter
 * repeats this check on every call and nothing is cached, so a change to clientCode takes effect
 * on the next call.
 */
package cn.evvidor.tv.ui;

import cn.evvidor.tv.config.AppConfig;

/**
 * pageId配置列表
 * 
 */
public class AppIdConfig {
    
    private final static String PROD_SEARCH_PAGE_ID = "16488848231030339";
    private final static String PROD_DETAIL_PAGE_ID = "16488848231036096";
    private final static String PROD_SETTINGS_PAGE_ID = "16488848231036696";
    private final static String PROD_USER_PAGE_ID = "16488848231033458";
    private final static String PROD_ID_E = "0";
    private final static String PROD_ID_F = "0";

    /**
     * The only clientCode value that selects the TEST_ constants; any other value, zero included,
     * gives the PROD_ ones.
     */
    private static long EXPECTED_FLAG = 100001L;
    private final static String TEST_SEARCH_PAGE_ID = "16473107814455650";
    private final static String TEST_DETAIL_PAGE_ID = "16473107814452099";
    private final static String TEST_SETTINGS_PAGE_ID = "16473107814452899";
    private final static String TEST_USER_PAGE_ID = "16473107814450057";
    private final static String TEST_ID_E = "0";
    private final static String TEST_ID_F = "0";
    
    /**
     * Example: with clientCode 100001 this returns TEST_SEARCH_PAGE_ID, and with any other value
     * PROD_SEARCH_PAGE_ID; the other five getters follow the same pattern.
     */
    public static String getSearchPageId() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_SEARCH_PAGE_ID;
        }
        return PROD_SEARCH_PAGE_ID;
    }
    
    public static String getDetailPageId() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_DETAIL_PAGE_ID;
        }
        return PROD_DETAIL_PAGE_ID;
    }
    
    public static String getSettingsPageId() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_SETTINGS_PAGE_ID;
        }
        return PROD_SETTINGS_PAGE_ID;
    }
    
    public static String getUserPageId() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_USER_PAGE_ID;
        }
        return PROD_USER_PAGE_ID;
    }
    
    /**
     * Both sets hold "0" for this id, and for the one from getIdF, so both getters return "0"
     * whatever clientCode is.
     */
    public static String getIdE() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_E;
        }
        return PROD_ID_E;
    }
    
    public static String getIdF() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_F;
        }
        return PROD_ID_F;
    }
}
