package cn.evvidor.core.common.widgets.tabs;

/**
 * Interface definition for a callback to be invoked when a tab position is
 * changed.
 */
public interface TabSelectionListener<R extends CommonTabRecyclerView, V extends BaseTabViewHolder> {
    /**
     * 选中
     *
     * @param parent The TabRecyclerView that the selection has changed in
     * @param child child view
     * @param tabIndex The position of the view in the adapter
     */
    default void onTabSelected(R parent, V child, int tabIndex) {

    }

    /**
     * Called when an item is Selected
     *
     * @param parent The TabRecyclerView that the selection has changed in
     * @param child child view
     * @param tabIndex The position of the view in the adapter
     */
    default void onTabSelected(R parent, V child, int tabIndex, boolean byUser) {

    }

    /**
     * Called when a view becomes unselected.
     *
     * @param parent The TabRecyclerView that the selection has changed in
     * @param child unselect child view
     * @param tabIndex The position of the view in the adapter
     */
    default void onTabUnselected(R parent, V child, int tabIndex) {

    }

    /**
     * 某项失去焦点；active 为 true 表示它是当前激活（选中未聚焦）的那一项
     */
    default void onTabUnfocused(R parent, V child, int tabIndex, boolean active) {

    }
}
