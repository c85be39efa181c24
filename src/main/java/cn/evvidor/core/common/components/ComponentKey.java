package cn.evvidor.core.common.components;

/**功能组件key的顶级接口，由各个节目自己定义实现即可*/
public interface ComponentKey{}
