/*
 * DrawerLayout with a transparent scrim that records whether the start drawer is opening and
 * whether it may be dismissed. openDrawer sets both flags, closeDrawer clears openedByCode, and
 * the listener rewrites openedByCode each time the drawer starts settling. onMeasure falls back to
 * measuring only the last child when the default measure throws IllegalStateException. The
 * PresenterLifecycle callbacks do nothing.
 */
package cn.evvidor.tv.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;

import cn.evvidor.tv.api.PresenterLifecycle;

public class DrawerLayoutYezi extends DrawerLayout implements PresenterLifecycle {

    public DrawerLayoutYezi(Context context) {
        super(context);
        initListener(context);
    }

    public DrawerLayoutYezi(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener(context);
    }

    public DrawerLayoutYezi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener(context);
    }

    /**
     * isCancelable starts true and changes only through openDrawer's second argument.
     */
    private boolean openedByCode, isCancelable = true;
    private void initListener(Context context) {
        // A scrim color of 0 is fully transparent, so content behind the open drawer is not
        // dimmed.
        setScrimColor(0);
        addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // openedByCode is rewritten on every settling state, based on isDrawerOpen(Gravity.START).
                if (state == STATE_SETTLING) {
                    // Settling while the start drawer is not yet open means it is opening, so the
                    // flag is set; settling while open means it is closing, so it is cleared.
                    if (!DrawerLayoutYezi.this.isDrawerOpen(Gravity.START)) {
                        openedByCode = true;
                    } else {
                        openedByCode = false;
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) { }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) { }

            @Override
            public void onDrawerClosed(View drawerView) { }
        });
    }

    public boolean isOpenedByCode() {
        return openedByCode;
    }

    public boolean isViewDrawerOpen(View leftDrawer) {
        return isDrawerOpen(leftDrawer);
    }

    public void closeDrawer(View leftDrawer, boolean animate) {
        this.openedByCode = false;
        super.closeDrawer(leftDrawer, animate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            // measure the last child (the drawer) directly when the default measuring fails
            final int minDrawerMargin = (int) (getResources().getDisplayMetrics().density * 64 + 0.5f);
            // The last child is taken to be the drawer. Its width leaves a 64 dp margin plus its
            // own horizontal margins, and its height subtracts its vertical margins. Other
            // children are not measured on this path.
            final View child = getChildAt(childCount - 1);
            final DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) child.getLayoutParams();
            final int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    minDrawerMargin + lp.leftMargin + lp.rightMargin, lp.width);
            final int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                    lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(drawerWidthSpec, drawerHeightSpec);
        }
    }

    /**
     * Resolves relative gravity such as START against the layout direction, so on a right-to-left
     * layout START becomes RIGHT.
     */
    int getViewGravity(View drawerView) {
        final int gravity = ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity;
        final int absGravity = GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
        return absGravity;
    }

    boolean hasGravity(View child, int gravity) {
        final int absGravity = getViewGravity(child);
        // Every bit of gravity must be present in the child's absolute gravity.
        return (absGravity & gravity) == gravity;
    }

    /**
     * The open argument sets only the dismissable flag; the drawer is always opened with
     * animation. Both flags are set even when leftDrawer is null and nothing opens.
     */
    public void openDrawer(View leftDrawer, boolean open) {
        this.openedByCode = true;
        this.isCancelable = open;
        if (leftDrawer != null) {
            super.openDrawer(leftDrawer, true);
        }
    }

    public boolean isDismissable() {
       return isCancelable;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
}
