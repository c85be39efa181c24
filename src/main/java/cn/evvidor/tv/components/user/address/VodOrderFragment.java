/*
 * Shows order lists under four tabs, switching the visible list as focus moves between the four
 * tab labels. Each list is a child fragment in rl_content that is created on its tab's first visit
 * and then only hidden or shown, with an underline marking the active tab. The all-orders list is
 * made current when the view is created. A down key on a label scrolls the current list to the
 * top. selectTab switches tabs by moving focus, which reaches the same focus handler.
 */
package cn.evvidor.tv.components.user.address;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.evvidor.core.common.focus.ViewUtils;
import cn.evvidor.core.common.widgets.CViewPager;
import cn.evvidor.tv.R;
import cn.evvidor.tv.components.user.widget.DataCallback;
import cn.evvidor.tv.entity.DetailContentBean;

import java.util.List;

public class VodOrderFragment extends OrderBaseFragment implements View.OnFocusChangeListener, View.OnKeyListener, DataCallback.DetailCallback {

    private View rootView;
    private static final String TAG = "VodOrderFragment";
    private ImageView lineA;
    private ImageView lineB;
    private ImageView lineC;
    private ImageView lineD;
    private CViewPager viewPager;
    /**
     * Each list stays null until its tab is first shown. Once added it is reused, so a list keeps
     * its state while hidden.
     */
    VodOrderListFragment allOrdersFragment;
    VodOrderListFragment unpaidFragment;
    VodOrderListFragment paidFragment;
    VodOrderListFragment refundFragment;
    /**
     * The visible list, hidden at the start of every switch. It is null until showDefaultTab runs.
     */
    private VodOrderListFragment currentFragment;
    private RelativeLayout navigationA;
    private RelativeLayout navigationB;
    private RelativeLayout navigationC;
    private RelativeLayout navigationD;
    private ImageView hintA;
    private ImageView hintB;
    private ImageView hintC;
    private ImageView hintD;
    private TextView tvHintA;
    private TextView tvHintB;
    private TextView tvHintC;
    private TextView tvHintD;

    public static VodOrderFragment newInstance() {
        VodOrderFragment fragment = new VodOrderFragment();
        // These are assigned from a static method without a qualifier, so they are static and
        // shared: each call marks all four lists as needing a refresh for every instance.
        needRefreshAll = true;
        needRefreshUnpaid = true;
        needRefreshPaid = true;
        needRefreshAfterSale = true;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.frag_vod_order, container, false);

        navigationA = rootView.findViewById(R.id.navigation_a);
        navigationB = rootView.findViewById(R.id.navigation_b);
        navigationC = rootView.findViewById(R.id.navigation_c);
        navigationD = rootView.findViewById(R.id.navigation_d);
        hintA = rootView.findViewById(R.id.hint_a);
        hintB = rootView.findViewById(R.id.hint_b);
        hintC = rootView.findViewById(R.id.hint_c);
        hintD = rootView.findViewById(R.id.hint_d);
        tvHintA = rootView.findViewById(R.id.tv_hint_a);
        tvHintB = rootView.findViewById(R.id.tv_hint_b);
        tvHintC = rootView.findViewById(R.id.tv_hint_c);
        tvHintD = rootView.findViewById(R.id.tv_hint_d);
        lineA = rootView.findViewById(R.id.line_a);
        lineB = rootView.findViewById(R.id.line_b);
        lineC = rootView.findViewById(R.id.line_c);
        lineD = rootView.findViewById(R.id.line_d);

        // Only the four labels get listeners, so tab changes follow focus moving among them.
        tvHintA.setOnFocusChangeListener(this);
        tvHintB.setOnFocusChangeListener(this);
        tvHintC.setOnFocusChangeListener(this);
        tvHintD.setOnFocusChangeListener(this);
        tvHintA.setOnKeyListener(this);
        tvHintB.setOnKeyListener(this);
        tvHintC.setOnKeyListener(this);
        tvHintD.setOnKeyListener(this);

        viewPager = rootView.findViewById(R.id.viewPager);
        // This must run after the line views are found, because updateIndicator dereferences all
        // four.
        showDefaultTab();
        return rootView;
    }

    /**
     * Makes the all-orders list current. Each list fragment is created and added under rl_content
     * at most once. Later visits only pass the existing instance to show.
     */
    private void showDefaultTab() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // This is null on the first run, so there is no previous list to pass to hide.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        updateIndicator(0);
        if (allOrdersFragment == null) {
            allOrdersFragment = VodOrderListFragment.newInstance(VodOrderListFragment.allOrdersFlag);
            transaction.add(R.id.rl_content, allOrdersFragment, "全部订单");
        }
        currentFragment = allOrdersFragment;
        transaction.show(currentFragment);
        // commitAllowingStateLoss does not throw if the host state was already saved, but the
        // switch can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If ViewUtils.isDownKeyDown accepts the event and a list is showing, the list scrolls to
        // the top and returning true consumes the key. Any other key returns false and takes
        // normal focus navigation.
        if (ViewUtils.isDownKeyDown(event) && currentFragment != null) {
            currentFragment.scrollToTop();;
            Log.d(TAG, "ononKey :v.getId()=" + v.getId() + "keyCode = " + keyCode + ", event = " + event.getAction());

            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        Log.d(TAG, "onFocusChange :v.getId()=" + v.getId() + "hasFocus = " + hasFocus);

        // A transaction is begun even when focus is lost. It is committed only inside a hasFocus
        // branch, so the queued hide is dropped. For example, moving from label A to B first gives
        // A a false event, which does nothing; then B's true event hides the all-orders list and
        // shows the unpaid one with indicator 1.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (v.getId() == R.id.tv_hint_a && hasFocus) {
            updateIndicator(0);
            if (allOrdersFragment == null) {
                allOrdersFragment = VodOrderListFragment.newInstance(VodOrderListFragment.allOrdersFlag);
                transaction.add(R.id.rl_content, allOrdersFragment, "全部");
            }
            currentFragment = allOrdersFragment;
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_b && hasFocus) {
            updateIndicator(1);
            if (unpaidFragment == null) {
                unpaidFragment = VodOrderListFragment.newInstance(VodOrderListFragment.unpaidOrdersFlag);
                transaction.add(R.id.rl_content, unpaidFragment, "待支付");
            }
            currentFragment = unpaidFragment;
            transaction.show(currentFragment) ;
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_c && hasFocus) {
            updateIndicator(2);
            if (paidFragment == null) {
                paidFragment = VodOrderListFragment.newInstance(VodOrderListFragment.paidOrdersFlag);
                transaction.add(R.id.rl_content, paidFragment, "已支付");
            }
            currentFragment = paidFragment;
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_d && hasFocus) {
            updateIndicator(3);
            if (refundFragment == null) {
                refundFragment = VodOrderListFragment.newInstance(VodOrderListFragment.afterSaleOrdersFlag);
                transaction.add(R.id.rl_content, refundFragment, "退换/售后");
            }
            currentFragment = refundFragment;
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Shows exactly one underline for i from 0 to 3, e.g. i=2 leaves only lineC visible. Any other
     * value hides all four.
     */
    private void updateIndicator(int i) {
        lineA.setVisibility((i == 0) ? View.VISIBLE:View.GONE);
        lineB.setVisibility((i == 1)? View.VISIBLE:View.GONE);
        lineC.setVisibility((i == 2)? View.VISIBLE:View.GONE);
        lineD.setVisibility((i == 3)? View.VISIBLE:View.GONE);
    }

    @Override
    public void onEditModeChanged(boolean editMode) {

    }

    @Override
    public void onDataLoaded(List<DetailContentBean> data) {

    }

    @Override
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // Returning false reports the key as not handled.
        return false;
    }

    @Override
    public void reload() {

    }

    public boolean handleKey(int keyCode, KeyEvent event) {
        // Returning false reports the key as not handled to the caller.
        return false;
    }

    @Override
    public void setHintVisible(int tabIndex, boolean show) {
        // The superclass is updated first, then the matching hint image is toggled. An index
        // outside 0..3 only reaches the superclass.
        super.setHintVisible(tabIndex, show);
        if (tabIndex == 0) {
            hintA.setVisibility(show? View.VISIBLE:View.GONE);
        } else if (tabIndex == 1) {
            hintB.setVisibility(show? View.VISIBLE:View.GONE);

        } else if (tabIndex == 2) {
            hintC.setVisibility(show? View.VISIBLE:View.GONE);

        }  else if (tabIndex == 3) {
            hintD.setVisibility(show? View.VISIBLE:View.GONE);

        }
    }

    @Override
    public void selectTab(int index) {
        // requestFocus on a label triggers onFocusChange, which swaps the list. If that label
        // already has focus, no focus event fires and the list stays as it is. The indicator is
        // still set afterwards, so an index outside 0..3 hides every underline without changing
        // the list.
        super.selectTab(index);
        if (index == 0) {
            tvHintA.requestFocus();
        } else if (index == 1) {
            tvHintB.requestFocus();
        } else if (index == 2) {
            tvHintC.requestFocus();
        } else if (index == 3) {
            tvHintD.requestFocus();
        }
        updateIndicator(index);
    }
}
