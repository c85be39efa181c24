/*
 * Wraps one label string, set in the constructor and changeable through its setter.
 */
package cn.evvidor.tv.components.user.bean;

public class LabelBean {
    private String label;

    public LabelBean(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


}
