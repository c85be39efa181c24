/*
 * Mutable box around one String, with a public field and matching getter and setter.
 */
package cn.evvidor.tv.im.message;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
