package cn.braletor.terminalsdk.base.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：取得的方法、字段、构造器都已 setAccessible(true)。
 */
public class ReflectUtil {

    /**
     * resolvePath 失败时抛出。
     */
    public static class ReflectException extends Exception {
        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static Class findClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Class loadClass(String className) throws ClassNotFoundException {
        return ReflectUtil.class.getClassLoader().loadClass(className);
    }

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static Method getMethod(Class cls, String name, Class[] paramTypes) throws NoSuchMethodException {
        Method method = cls.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method;
    }

    public static Constructor getConstructor(Class cls, Class... paramTypes) throws NoSuchMethodException {
        Constructor constructor = cls.getDeclaredConstructor(paramTypes);
        constructor.setAccessible(true);
        return constructor;
    }

    /**
     * 在 cls 及其父类中查找字段。
     */
    public static Field getField(Class cls, String name) throws NoSuchFieldException {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续查父类
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getFieldValue(Object obj, Field field) throws IllegalAccessException {
        return field.get(obj);
    }

    public static Object getFieldValue(Object obj, Class cls, String name) throws IllegalAccessException, NoSuchFieldException {
        return getField(cls, name).get(obj);
    }

    /**
     * 只取 cls 自身声明的字段。
     */
    public static Object getDeclaredFieldValue(Object obj, Class cls, String name) throws IllegalAccessException, NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static void setFieldValue(Object obj, Field field, Object value) throws IllegalAccessException {
        field.set(obj, value);
    }

    public static Object invoke(Method method, Object obj, Object... args) throws IllegalAccessException, InvocationTargetException {
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    public static Object invokeMethod(Method method, Object obj, Object... args) throws IllegalAccessException, InvocationTargetException {
        return invoke(method, obj, args);
    }

    /**
     * 按路径取值：“类名#方法().字段”。有“#”时从该类的静态成员开始，否则从 obj 开始；
     * 以“()”结尾的段调用无参方法，其余段读取字段。
     */
    public static Object resolvePath(Object obj, String path) throws ReflectException {
        try {
            Object current = obj;
            Class cls = obj == null ? null : obj.getClass();
            String rest = path;
            int hash = path.indexOf('#');
            if (hash >= 0) {
                cls = findClass(path.substring(0, hash));
                current = null;
                rest = path.substring(hash + 1);
            }
            for (String part : rest.split("\\.")) {
                if (part.endsWith("()")) {
                    current = getMethod(cls, part.substring(0, part.length() - 2), new Class[0]).invoke(current);
                } else {
                    current = getField(cls, part).get(current);
                }
                cls = current == null ? null : current.getClass();
            }
            return current;
        } catch (Exception e) {
            throw new ReflectException(path, e);
        }
    }
}
