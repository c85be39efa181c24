/*
 * Base adapter that supplies page objects to a pager: subclasses report the page count, create and
 * destroy items, and match views to the objects that instantiateItem returns. Changes are
 * announced through notifyDataSetChanged, which reaches one package-level observer set with
 * setObserver and then every observer registered publicly.
 */
package cn.evvidor.tv.widgets.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    /**
     * POSITION_UNCHANGED is the default result of getItemPosition.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    /**
     * Each ViewGroup method forwards to its View overload, so a subclass may override either one;
     * instantiateItem and destroyItem throw UnsupportedOperationException unless one of their
     * overloads is overridden.
     */
    public void startUpdate(ViewGroup container) {
        startUpdate((View)container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View)container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View)container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View)container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View)container);
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * The single observer from setObserver is called first, under this adapter's lock, and every
     * registered observer is called afterwards, outside that lock.
     */
    public void notifyDataSetChanged() {
        synchronized(this) {
            if (this.observer != null) {
                this.observer.onChanged();
            }
        }

        this.observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Each page takes the full pager width unless a subclass overrides this.
     */
    public float getPageWidth(int position) {
        return 1.0F;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Holds one observer and replaces any earlier one; passing null stops notifyDataSetChanged
     * from calling it.
     */
    void setObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }

}
