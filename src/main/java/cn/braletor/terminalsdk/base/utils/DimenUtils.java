/*
 * Static helpers that scale layout sizes from a 1920-pixel design width to the current screen
 * using SystemConfig's width, density and scale values, and convert between px, sp and dp. The
 * scaling helpers return -1 and -2 unchanged.
 */
package cn.braletor.terminalsdk.base.utils;

import android.content.Context;

import cn.braletor.terminalsdk.base.config.SystemConfig;

public class DimenUtils {
    public static int scaleWidth(int originValue) {

        // Rounds through scaleValue first, then multiplies by densityScale / widthScale and
        // truncates.
        return (int) (originValue == -1?originValue:originValue == -2?originValue:scaleValue(originValue, 1920) * SystemConfig.densityScale / SystemConfig.widthScale);
    }

    public static int scaleWidthDefault(int originValue) {
        return scaleValue(originValue, 1920);
    }

    public static int scaleHeight(int originValue) {
        return (int) (originValue == -1?originValue:originValue == -2?originValue:SystemConfig.widthScale * originValue / SystemConfig.densityScale+0.5);
    }

    public static int scaleHeightExact(int originValue) {
        return (originValue == -1?originValue:originValue == -2?originValue:(int) (SystemConfig.widthScale * originValue));
    }

    /**
     * 按屏幕宽度与基准宽度的比例缩放，-1、-2 原样返回
     */
    public static int scaleValue(int originValue,int baseValue) {
        // E.g. screenWidth 1280, origin 100, base 1920: 1280 * 100 / 1920 = 66.67, plus 0.5 gives
        // 67 after truncation.
        return (int) (originValue == -1?originValue:originValue == -2?originValue:(float) SystemConfig.screenWidth * originValue / baseValue + 0.5);
    }
    
    public static float scaleHeightFloat(float originValue){
        return (originValue == -1f?originValue:originValue == -2f?originValue:SystemConfig.widthScale * originValue / SystemConfig.densityScale);
    }

    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dpToPx(float dpValue) {  
         // Adding 0.5 rounds positive results, e.g. 10 dp at density 1.5 gives 15.
         return (int) (dpValue * SystemConfig.density + 0.5f);  
    }

}
