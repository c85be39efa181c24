/*
 * Supplies one header value, read when LazyHeaders first builds its map.
 */
package cn.braletor.terminalsdk.dl;

public interface HeaderFactory {
	String getValue();
}
