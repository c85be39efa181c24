/*
 * WebView paged by remote up and down keys in steps of 800 scaled pixels, clamped at the top and
 * bottom. scrollTo ignores its arguments and always goes to lastScrollY, so every scroll goes
 * through that field. The scroll listener keeps the real offset and detects the bottom when a down
 * step lands short of its target; down keys are then ignored until an upward scroll clears the
 * limit.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.evvidor.core.common.display.ScreenAdapter;
import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.focus.Logger;

public class DetailWebView extends WebView {
    /**
     * Set when a downward step stopped short of its target; cleared by any upward scroll.
     */
    private boolean isScrollLimited = false;
    private int     scrollY = 0;
    private int     oldScrollY = 0;
    private int     scrollStep = 0;
    /**
     * Target offset that scrollTo always applies, whatever arguments it gets.
     */
    private int     lastScrollY = 0;
    public DetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       setupScrollListener(context);
    }

    public DetailWebView(Context context) {
        this(context, null);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupScrollListener(Context context) {
        scrollStep = ScreenAdapter.toPx(800);
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                DetailWebView.this.scrollY = scrollY;
                DetailWebView.this.oldScrollY = oldScrollY;
                // A downward move that ends below the requested target means the page bottom was
                // reached. The target is pulled back to the real offset so later scrolls do not
                // jump.
                if (DetailWebView.this.scrollY > DetailWebView.this.oldScrollY) {
                    if(lastScrollY > DetailWebView.this.scrollY){
                        lastScrollY = DetailWebView.this.scrollY;
                        isScrollLimited = true;
                    }
                } else if(DetailWebView.this.scrollY < DetailWebView.this.oldScrollY) {
                    isScrollLimited = false;
                }
            }
        });
    }

    /**
     * Up moves one step toward 0 and never below it; for example 1000 with a 800 step goes to 200,
     * then to 0. Down adds a step unless the bottom was reached. It always returns false, so
     * callers may still handle the key.
     */
    public boolean onKeyEvent(View v, int keyCode, KeyEvent event){
        if(ViewUtils.isUpKeyDown(event)){
            if (scrollY != 0){
                int targetY;
                if(scrollY > 0){
                    targetY = Math.max(0, scrollY - scrollStep);
                }else {
                    targetY = 0;
                }
                lastScrollY = targetY;
                scrollTo(0,targetY);
            }
        } else if(ViewUtils.isDownKeyDown(event)){
            Logger.logDebug("54007", "onKeyWebView---" + lastScrollY);
            if(!isScrollLimited){
                lastScrollY = scrollY + scrollStep;
                scrollTo(0, lastScrollY);
            }
        }
        return false;
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, lastScrollY);
    }
}
