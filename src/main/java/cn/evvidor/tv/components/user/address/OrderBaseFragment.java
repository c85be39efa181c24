package cn.evvidor.tv.components.user.address;

import androidx.fragment.app.Fragment;

/**
 * 订单页父Fragment（OrderTabFragment 商品订单、VodOrderFragment 付费内容订单）的基类。
 * 子列表（OrderFragment、VodOrderListFragment）通过 getParentFragment() 转成本类回调父页面；
 * 静态标记表示对应标签的列表需要在 onResume 时重新加载。
 */
public abstract class OrderBaseFragment extends Fragment {

    public static boolean needRefreshAll;
    public static boolean needRefreshConfirmed;
    public static boolean needRefreshUnpaid;
    public static boolean needRefreshPaid;
    public static boolean needRefreshUnreceived;
    public static boolean needRefreshAfterSale;
    public static boolean needRefreshCompleted;

    /** 显示或隐藏标签上的提示标记 */
    public void setHintVisible(int index, boolean visible) {
    }

    /** 标记某个标签（提示图标） */
    public void setTabMarked(int index, boolean marked) {
    }

    /** 焦点回到某个标签 */
    public void focusTab(int index) {
    }

    /** 选中某个标签 */
    public void selectTab(int index) {
    }
}
