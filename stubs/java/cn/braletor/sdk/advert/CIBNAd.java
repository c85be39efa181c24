// Stand-in for the ad class the terminal SDK loads by reflection ("cn.braletor.sdk.advert.CIBNAd", JarDirUtil):
// every request answers "no ad" - nothing is shown and the cache is empty.
package cn.braletor.sdk.advert;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.braletor.ads.sdk.api.AdListener;
import cn.braletor.advert.cache.bean.AdCache;

public class CIBNAd {

    public void init(Context context, String key, boolean debug) {
    }

    public void requestSplashAd(RelativeLayout container, String adId, AdListener listener) {
    }

    public void requestFrontAd(String context, String frontId, String videoUrl, RelativeLayout container,
                               String imgUrl, AdListener listener) {
    }

    public void showPauseAd(RelativeLayout container, String adId) {
    }

    public void hidePauseAd() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void cancel() {
    }

    public AdCache getCache() {
        return null;
    }

    public void setStringName(Context context, String name) {
    }
}
