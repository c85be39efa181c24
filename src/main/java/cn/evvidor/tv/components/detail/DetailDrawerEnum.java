package cn.evvidor.tv.components.detail;

/**
 * 详情页抽屉视图的类型，DetailDrawerView 子类各自返回一个
 */
public enum DetailDrawerEnum {
    NO_DetailMenuView,
    NO_DetailGoodsnoView
}
