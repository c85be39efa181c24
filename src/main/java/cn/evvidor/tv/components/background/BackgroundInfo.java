/*
 * Describes a background as a drawable resource id plus an optional image URL, with public,
 * mutable fields. Instances come only from the create factories, and DEFAULT uses
 * R.drawable.background with a null URL.
 */
package cn.evvidor.tv.components.background;

import cn.evvidor.tv.R;

/**
 * 背景图片信息
 */
public final class BackgroundInfo {

    /**
     * 默认背景
     */
    public static final BackgroundInfo DEFAULT = new BackgroundInfo(R.drawable.background);

    public int resId;
    /**
     * This is null when only a resId is given, and the view builder loads it when it is non-empty.
     */
    public String url;

    private  BackgroundInfo(int resId,String url) {
        this.resId = resId;
        this.url = url;
    }

    private BackgroundInfo(int resId) {
        this.resId = resId;
    }

    public static BackgroundInfo create(int resId,String url) {
        return new BackgroundInfo(resId, url);
    }

    public static BackgroundInfo create(int resId) {
        return new BackgroundInfo(resId);
    }
}
