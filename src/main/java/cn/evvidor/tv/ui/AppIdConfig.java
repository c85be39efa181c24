package cn.evvidor.tv.ui;

import cn.evvidor.tv.config.AppConfig;

/**
 * pageId配置列表
 * 
 */
public class AppIdConfig {
    
    /**
     * Each getter returns its TEST_ value when AppConfig.clientCode equals EXPECTED_FLAG (100001),
     * otherwise the PROD_ value. E and F are "0" in both sets.
     */
    private final static String PROD_ID_A = "16488848231030339";
    private final static String PROD_ID_B = "16488848231036096";
    private final static String PROD_ID_C = "16488848231036696";
    private final static String PROD_ID_D = "16488848231033458";
    private final static String PROD_ID_E = "0";
    private final static String PROD_ID_F = "0";

    /**
     * Not final, so one change here would switch every getter at once. Nothing shown assigns it.
     */
    private static long EXPECTED_FLAG = 100001L;
    private final static String TEST_ID_A = "16473107814455650";
    private final static String TEST_ID_B = "16473107814452099";
    private final static String TEST_ID_C = "16473107814452899";
    private final static String TEST_ID_D = "16473107814450057";
    private final static String TEST_ID_E = "0";
    private final static String TEST_ID_F = "0";
    
    public static String getIdA() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_A;
        }
        return PROD_ID_A;
    }
    
    public static String getIdB() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_B;
        }
        return PROD_ID_B;
    }
    
    public static String getIdC() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_C;
        }
        return PROD_ID_C;
    }
    
    public static String getIdD() {
        if (AppConfig.clientCode == EXPECTED_FLAG) {
            return TEST_ID_D;
        }
        return PROD_ID_D;
    }
    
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
