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
     * Called when an item is clicked (only while item clicks are supported); the clicked item becomes active.
     *
     * @param parent The TabRecyclerView the item was clicked in
     * @param child clicked child view
     * @param tabIndex The position of the view in the adapter
     */
    default void onTabClicked(R parent, V child, int tabIndex) {

    }

    /**
     * 某项失去焦点；active 为 true 表示它是当前激活（选中未聚焦）的那一项
     */
    default void onTabUnfocused(R parent, V child, int tabIndex, boolean active) {

    }
}
