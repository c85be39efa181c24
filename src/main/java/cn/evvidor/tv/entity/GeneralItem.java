/*
 * A plain holder with public fields: a name string, a value string and an int hasMany.
 */
package cn.evvidor.tv.entity;

public class GeneralItem {
    public String name;// 名称
    public String value;
    public int hasMany;
}
