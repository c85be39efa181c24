package cn.evvidor.tv.entity;

import java.io.Serializable;

/**
 * T9 键盘的一个按键：字符串数组依次为 中、左、上、右、下 的文字（如 {"2","A","B","C",""}）。
 * 中间为数字，四周为字母；数字为空时为功能键（删除/清空），其文字放在左边。
 */
public class KeyboardItemEntity implements Serializable {
    private String centerText;
    private String leftText;
    private String topText;
    private String rightText;
    private String bottomText;

    public KeyboardItemEntity(String centerText, String leftText, String topText, String rightText, String bottomText) {
        this.centerText = centerText;
        this.leftText = leftText;
        this.topText = topText;
        this.rightText = rightText;
        this.bottomText = bottomText;
    }

    public String getCenterText() {
        return centerText;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getTopText() {
        return topText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getBottomText() {
        return bottomText;
    }

    /**
     * 按键上的数字
     */
    public String getNumText() {
        return centerText;
    }

    /**
     * 按键上的字母（四周文字依次相连）
     */
    public String getLettersText() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{leftText, topText, rightText, bottomText}) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }
}
