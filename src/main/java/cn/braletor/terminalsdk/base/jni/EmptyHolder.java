/*
 * Package-private class with no fields or methods.
 */
package cn.braletor.terminalsdk.base.jni;

class EmptyHolder {
}
