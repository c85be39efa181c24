package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * 搜索页菜单项
 */
public class SearchMenuBean implements Serializable {
}
