/*
 * Frees bitmap memory held by Android views and by a string-keyed bitmap cache. The per-view
 * helpers all lead to recycleImageView, which detaches an ImageView's bitmap and then recycles it.
 * recycleViewMap sends each map entry to the list, image or group helper by view type, passing
 * along the entry's array of image view ids. resetRecycledImage puts a placeholder resource into a
 * view whose bitmap was already recycled.
 */
package cn.evvidor.tv.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapUtils {
    /**
     * Runs only when the cache holds more than maxSize entries, then removes entries in the map's
     * iteration order until minSize remain, recycling each removed bitmap; for example maxSize 20,
     * minSize 10 and 25 entries removes the first 15. Anyone still holding a removed bitmap must
     * not draw it.
     */
    public static void trimBitmapCache(LinkedHashMap<String, Bitmap> cache, int maxSize, int minSize) {
        if (cache.values().size() > maxSize) {
            synchronized (cache) {
                Iterator<String> iter = cache.keySet().iterator();
                while (iter.hasNext() && cache.keySet().size() > minSize) {
                    Bitmap value = cache.get(iter.next());
                    if (value != null && !value.isRecycled()) {
                        value.recycle();
                    }
                    iter.remove();
                }
            }
        }
    }

    public static void recycleViewMap(Map<View, int[]> viewMap) {
        synchronized (viewMap) {
            for (View view : viewMap.keySet()) {
                // A null key ends the whole method, so entries after it are not processed.
                if (view == null) {
                    return;
                }
                int[] imageIds = viewMap.get(view);
                // AbsListView is tested before ViewGroup because every AbsListView is also a
                // ViewGroup and would otherwise take the group branch.
                if (view instanceof AbsListView) {
                    recycleListViewItems((AbsListView) view, imageIds);
                } else if (view instanceof ImageView) {
                    recycleImageView(view);
                } else if (view instanceof ViewGroup) {
                    recycleGroupChildren((ViewGroup) view, imageIds);
                }
            }
        }
    }
    /**
     * Visits only the item views the list currently has attached. Every child is cast to
     * ViewGroup, so a plain child view throws ClassCastException, and imageIds must not be null.
     */
    public static void recycleListViewItems(AbsListView listView, int[] imageIds) {
        if (listView == null) {
            return;
        }
        synchronized (listView) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                ViewGroup itemViewGroup  = (ViewGroup) listView.getChildAt(i);
                for (int j = 0; j < imageIds.length; j++) {
                    recycleImageView(itemViewGroup.findViewById(imageIds[j]));
                }
            }
        }
    }

    public static void recycleGroupChildren(ViewGroup groupView, int[] imageIds) {
        if (groupView == null) {
            return;
        }
        synchronized (groupView) {
            for (int i = 0; i < groupView.getChildCount(); i++) {
                View child = groupView.getChildAt(i);
                // Nested groups are searched by id through their whole subtree, while a direct
                // ImageView child is recycled without checking ids.
                if (child instanceof ViewGroup) {
                    for (int j = 0; j < imageIds.length; j++) {
                        recycleImageView(child.findViewById(imageIds[j]));
                    }
                } else if (child instanceof ImageView) {
                    recycleImageView((ImageView) child);
                }
            }
        }
    }

    public static void recycleImageView(View imageView) {
        if (imageView == null) {
            return;
        }
        try {
            if (imageView instanceof ImageView) {
                Drawable drawable = ((ImageView) imageView).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (null != bitmap && !bitmap.isRecycled()) {
                        ((ImageView) imageView).setImageBitmap(null);
                        bitmap.recycle();
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void resetRecycledImage(View imageView, int resId) {
        if (imageView == null) {
            return;
        }
        if (imageView instanceof ImageView) {
            Drawable drawable = ((ImageView) imageView).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (null != bitmap && bitmap.isRecycled()) {
                    ((ImageView) imageView).setImageResource(resId);
                }
            }
        }
    }

    /**
     * Detaches background drawable callbacks across the tree depth first, then empties each group
     * after its children are processed; no bitmap is recycled here.
     */
    public static void recycleViewTree(View root) {
        if (root.getBackground() != null) {
            root.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException,
        // so its children are not visited.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                recycleViewTree(((ViewGroup) root).getChildAt(i));
            }
            ((ViewGroup) root).removeAllViews();
        }
    }

    public static void clearBackgroundBitmap(View view) {
        Bitmap bitmap = null;
        if (view.getBackground() != null) {
            try {
                bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
            } catch (ClassCastException e) {
                view.getBackground().setCallback(null);
            }
        }
        // Only a BitmapDrawable background with a live bitmap is removed, and that bitmap is not
        // recycled; any other drawable type only loses its callback in the catch above.
        if (bitmap != null && !bitmap.isRecycled()) {
            view.setBackgroundResource(0);
        }

    }
}
