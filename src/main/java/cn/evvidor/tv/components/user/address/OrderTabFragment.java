/*
 * Hosts seven order pages in one content area and switches between them when a tab in the top row
 * gains D-pad focus. onCreateView looks up the tab views, registers this fragment as the focus and
 * key listener on the seven text tabs, and opens the "all" page through showAllOrdersFragment.
 * Each switch builds one child-fragment transaction that hides currentFragment, creates and adds
 * the target page on first use, shows it and moves the underline with updateTabIndicator. The down
 * key scrolls the visible page to the top instead of moving focus. setTabMarked and focusTab
 * extend the parent's versions with the badge and focus changes for a given tab index.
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

/**
 * Seven order tabs share one content area, R.id.rl_content. A tab switches on focus, not on click,
 * so moving the D-pad along the row changes the page. Each tab's OrderFragment is created the
 * first time it is shown and then kept, and currentFragment points at the one last shown. Tab
 * indexes are 0 pending confirm (tv_hint_a), 1 confirmed (b), 2 await payment (c), 3 all (d), 4
 * await receipt (e), 5 refund (f) and 6 completed (g). updateTabIndicator, setTabMarked and
 * focusTab all use this numbering.
 */
public class OrderTabFragment extends OrderBaseFragment
    implements View.OnFocusChangeListener, View.OnKeyListener,
    DataCallback.DetailCallback {
    private static final String TAG = "CommodityDoderFrgment";
    private View rootView;
    private RelativeLayout navPendingConfirm;
    private RelativeLayout navConfirmed;
    private RelativeLayout navAwaitPayment;
    private RelativeLayout navAll;
    private RelativeLayout navAwaitReceipt;
    private RelativeLayout navRefund;
    private RelativeLayout navCompleted;
    private ImageView hintPendingConfirm;
    private ImageView hintConfirmed;
    private ImageView hintAwaitPayment;
    private ImageView hintAll;
    private ImageView hintAwaitReceipt;
    private ImageView hintRefund;
    private ImageView hintCompleted;
    private TextView tabPendingConfirm;
    private TextView tabConfirmed;
    private TextView tabAwaitPayment;
    private TextView tabAll;
    private TextView tabAwaitReceipt;
    private TextView tabRefund;
    private TextView tabCompleted;
    private ImageView linePendingConfirm;
    private ImageView lineConfirmed;
    private ImageView lineAwaitPayment;
    private ImageView lineAll;
    private ImageView lineAwaitReceipt;
    private ImageView lineRefund;
    private ImageView lineCompleted;
    private CViewPager viewPager;
    /**
     * Set by showAllOrdersFragment during onCreateView, so onKey can dereference it for any key
     * event that arrives once the view exists.
     */
    private OrderFragment currentFragment;
    /**
     * The seven page fields stay null until their tab first gains focus; after that the page stays
     * in the child fragment manager and is only hidden or shown, never removed.
     */
    OrderFragment pendingConfirmFragment;
    OrderFragment confirmedFragment;
    OrderFragment awaitPaymentFragment;
    OrderFragment allFragment;
    OrderFragment awaitReceiptFragment;
    OrderFragment refundFragment;
    OrderFragment completedFragment;

    /**
     * The refresh flags are referenced from a static method, so they are static: setting them here
     * marks every tab as needing a refresh for all instances, not only for the one returned.
     */
    public static OrderTabFragment newInstance() {
        OrderTabFragment fragment = new OrderTabFragment();
        // 每个标签的静态标记，定义在父类中
        needRefreshPaid = true;
        needRefreshConfirmed = true;
        needRefreshUnpaid = true;
        needRefreshAll = true;
        needRefreshUnreceived = true;
        needRefreshAfterSale = true;
        needRefreshCompleted = true;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.frag_order, container, false);

        // 顶部导航按钮
        navPendingConfirm = (RelativeLayout) rootView.findViewById(R.id.navigation_a);
        navConfirmed = (RelativeLayout) rootView.findViewById(R.id.navigation_b);
        navAwaitPayment = (RelativeLayout) rootView.findViewById(R.id.navigation_c);
        navAll = (RelativeLayout) rootView.findViewById(R.id.navigation_d);
        navAwaitReceipt = (RelativeLayout) rootView.findViewById(R.id.navigation_e);
        navRefund = (RelativeLayout) rootView.findViewById(R.id.navigation_f);
        navCompleted = (RelativeLayout) rootView.findViewById(R.id.navigation_g);

        // 提示标记
        hintPendingConfirm = (ImageView) rootView.findViewById(R.id.hint_a);
        hintConfirmed = (ImageView) rootView.findViewById(R.id.hint_b);
        hintAwaitPayment = (ImageView) rootView.findViewById(R.id.hint_c);
        hintAll = (ImageView) rootView.findViewById(R.id.hint_d);
        hintAwaitReceipt = (ImageView) rootView.findViewById(R.id.hint_e);
        hintRefund = (ImageView) rootView.findViewById(R.id.hint_f);
        hintCompleted = (ImageView) rootView.findViewById(R.id.hint_g);

        // 文本
        tabPendingConfirm = (TextView) rootView.findViewById(R.id.tv_hint_a);
        tabConfirmed = (TextView) rootView.findViewById(R.id.tv_hint_b);
        tabAwaitPayment = (TextView) rootView.findViewById(R.id.tv_hint_c);
        tabAll = (TextView) rootView.findViewById(R.id.tv_hint_d);
        tabAwaitReceipt = (TextView) rootView.findViewById(R.id.tv_hint_e);
        tabRefund = (TextView) rootView.findViewById(R.id.tv_hint_f);
        tabCompleted = (TextView) rootView.findViewById(R.id.tv_hint_g);

        // 下划线
        linePendingConfirm = (ImageView) rootView.findViewById(R.id.line_a);
        lineConfirmed = (ImageView) rootView.findViewById(R.id.line_b);
        lineAwaitPayment = (ImageView) rootView.findViewById(R.id.line_c);
        lineAll = (ImageView) rootView.findViewById(R.id.line_d);
        lineAwaitReceipt = (ImageView) rootView.findViewById(R.id.line_e);
        lineRefund = (ImageView) rootView.findViewById(R.id.line_f);
        lineCompleted = (ImageView) rootView.findViewById(R.id.line_g);

        // The listeners go on the text views rather than on the navigation layouts, so the focus
        // events that switch pages come from the text views.
        tabPendingConfirm.setOnFocusChangeListener(this);

        tabConfirmed.setOnFocusChangeListener(this);

        tabAwaitPayment.setOnFocusChangeListener(this);

        tabAll.setOnFocusChangeListener(this);

        tabAwaitReceipt.setOnFocusChangeListener(this);

        tabRefund.setOnFocusChangeListener(this);

        tabCompleted.setOnFocusChangeListener(this);

        // The same key listener on every tab makes the down key behave identically across the
        // whole row.
        tabPendingConfirm.setOnKeyListener(this);

        tabConfirmed.setOnKeyListener(this);

        tabAwaitPayment.setOnKeyListener(this);

        tabAll.setOnKeyListener(this);

        tabAwaitReceipt.setOnKeyListener(this);

        tabRefund.setOnKeyListener(this);

        tabCompleted.setOnKeyListener(this);

        viewPager = (CViewPager) rootView.findViewById(R.id.viewPager);

        // The page set up at start is "all" (index 3), matching the tab that onTvKey focuses.
        showAllOrdersFragment();

        return rootView;
    }

    /**
     * Same steps as the tv_hint_d branch of onFocusChange. On the first call currentFragment is
     * null, so nothing is hidden and the new page is simply added and shown.
     */
    private void showAllOrdersFragment() {
        // 开启事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // 隐藏当前的fragment
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        updateTabIndicator(3);

        if (allFragment == null) {
            allFragment = OrderFragment.newInstance(OrderFragment.flagAll);
            transaction.add(R.id.rl_content, allFragment, "全部订单");
        }
        transaction.show(allFragment);
        currentFragment = allFragment;
        // commitAllowingStateLoss does not throw when the host state has already been saved, but a
        // transaction committed then can be lost if the state is restored later.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the down key, so the framework does not move focus out of the
        // tab row into the page. Every other key returns false, so left and right navigation still
        // runs and triggers onFocusChange on the next tab.
        if (ViewUtils.isDownKeyDown(event)) {
            currentFragment.scrollToTop();
            Log.d(TAG, "ononKey :v.getId()=" + v.getId() + "keyCode = " + keyCode + ", event = " + event.getAction());
            return true;
        }
        return false;
    }

    /**
     * Runs for both the tab losing focus and the tab gaining it. A loss matches no branch, so
     * commitAllowingStateLoss() is not called on the transaction built for it. Only the gaining tab
     * hides currentFragment and shows its own page.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange :v.getId()=" + v.getId() + "hasFocus = " + hasFocus);
        // 开启事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // 隐藏当前的fragment
        if (currentFragment!= null) {
            transaction.hide(currentFragment);
        }

        // Each branch pairs a tab id with its index and its OrderFragment flag; for example
        // tv_hint_c uses index 2 and flagUnpaid, and tv_hint_a uses index 0 and flagPaid.
        if (v.getId() == R.id.tv_hint_c && hasFocus) {
            updateTabIndicator(2);
            if (awaitPaymentFragment == null) {
                awaitPaymentFragment = OrderFragment.newInstance(OrderFragment.flagUnpaid);
                // The tag string given to add is the only way the child fragment manager can find
                // this page by name.
                transaction.add(R.id.rl_content, awaitPaymentFragment, "待付款订单");
            }
            transaction.show(awaitPaymentFragment);
            currentFragment = awaitPaymentFragment;
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_f && hasFocus) {
            updateTabIndicator(5);
            if (refundFragment == null) {
                refundFragment = OrderFragment.newInstance(OrderFragment.flagAfterSale);
                transaction.add(R.id.rl_content, refundFragment, "退款/售后订单");
            }
            transaction.show(refundFragment);
            currentFragment = refundFragment;
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_a && hasFocus) {
            updateTabIndicator(0);
            if (pendingConfirmFragment == null) {
                pendingConfirmFragment = OrderFragment.newInstance(OrderFragment.flagPaid);
                transaction.add(R.id.rl_content, pendingConfirmFragment, "待确认订单");
            }
            transaction.show(pendingConfirmFragment);

            currentFragment = pendingConfirmFragment;
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_b && hasFocus) {
            updateTabIndicator(1);
            if (confirmedFragment == null) {
                confirmedFragment = OrderFragment.newInstance(OrderFragment.flagConfirmed);
                transaction.add(R.id.rl_content, confirmedFragment, "已确认订单");
            }
            transaction.show(confirmedFragment);

            currentFragment = confirmedFragment;
            transaction.commitAllowingStateLoss();
        }  else if (v.getId() == R.id.tv_hint_d && hasFocus) {
            updateTabIndicator(3);
            if (allFragment == null) {
                allFragment = OrderFragment.newInstance(OrderFragment.flagAll);
                transaction.add(R.id.rl_content, allFragment, "全部订单");
            }
            transaction.show(allFragment);

            currentFragment = allFragment;
            transaction.commitAllowingStateLoss();
        }  else if (v.getId() == R.id.tv_hint_e && hasFocus) {
            updateTabIndicator(4);
            if (awaitReceiptFragment == null) {
                awaitReceiptFragment = OrderFragment.newInstance(OrderFragment.flagUnreceived);
                transaction.add(R.id.rl_content, awaitReceiptFragment, "待收货订单");
            }
            transaction.show(awaitReceiptFragment);

            currentFragment = awaitReceiptFragment;
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.tv_hint_g && hasFocus) {
            updateTabIndicator(6);
            if (completedFragment == null) {
                completedFragment = OrderFragment.newInstance(OrderFragment.flagCompleted);
                transaction.add(R.id.rl_content, completedFragment, "已完成订单");
            }
            transaction.show(completedFragment);

            currentFragment = completedFragment;
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the underline whose index equals selectIndex and hides the other six; for example 3
     * shows only lineAll. A value outside 0..6 hides every underline.
     */
    private void updateTabIndicator(int selectIndex) {
        linePendingConfirm.setVisibility(selectIndex == 0 ? View.VISIBLE : View.GONE);
        lineConfirmed.setVisibility(selectIndex == 1 ? View.VISIBLE : View.GONE);
        lineAwaitPayment.setVisibility(selectIndex == 2 ? View.VISIBLE : View.GONE);
        lineAll.setVisibility(selectIndex == 3 ? View.VISIBLE : View.GONE);
        lineAwaitReceipt.setVisibility(selectIndex == 4 ? View.VISIBLE : View.GONE);
        lineRefund.setVisibility(selectIndex == 5 ? View.VISIBLE : View.GONE);
        lineCompleted.setVisibility(selectIndex == 6 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTabMarked(int index, boolean isVisible) {
        // The parent's version runs first; this override only toggles the badge icon. An index
        // outside 0..6 reaches only the parent.
        super.setTabMarked(index, isVisible);
        if (index == 0) {
            hintPendingConfirm.setVisibility(isVisible?View.VISIBLE:View.GONE);
        } else if (index == 1) {
            hintConfirmed.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }  else if (index == 2) {
            hintAwaitPayment.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }  else if (index == 3) {
            hintAll.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }  else if (index == 4) {
            hintAwaitReceipt.setVisibility(isVisible?View.VISIBLE:View.GONE);
        } else if (index == 5) {
            hintRefund.setVisibility(isVisible?View.VISIBLE:View.GONE);
        } else if (index == 6) {
            hintCompleted.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void focusTab(int index) {
        super.focusTab(index);
        if (index == 0) {
            tabPendingConfirm.requestFocus();
        } else if (index == 1) {
            tabConfirmed.requestFocus();
        }  else if (index == 2) {
            tabAwaitPayment.requestFocus();
        }  else if (index == 3) {
            tabAll.requestFocus();
        }  else if (index == 4) {
            tabAwaitReceipt.requestFocus();
        } else if (index == 5) {
            tabRefund.requestFocus();
        } else if (index == 6) {
            tabCompleted.requestFocus();
        }
        updateTabIndicator(index);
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
    public boolean onTvKey(int direction, int keyCode, KeyEvent event) {
        // Every key passed here, in any direction, puts focus on the "all" tab and is reported as
        // handled.
        tabAll.requestFocus();
        return true;
    }

    public boolean onKeyHandled(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDataLoaded(List<DetailContentBean> dataList) {

    }

    @Override
    public void onEditModeChanged(boolean editMode) {

    }

    @Override
    public void reload() {

    }

}
