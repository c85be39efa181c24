/*
 * Holds one whiteboard command: a numeric type code, two coordinate pairs, a source width and
 * height, a color string, text, an image url and a visibility flag. How each field is used depends
 * on the type and is decided by the views that read it; WhiteBoardView, for example, anchors text
 * at the second point and reads an erase rectangle's second pair as width and height.
 */
package cn.evvidor.tv.widgets.whiteboard;

public class DrawAction {

    private int type;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private int width;
    private int height;
    private String color;
    /**
     * Starts true; WhiteBoardView hides superseded text by clearing it, and its undo sets it back.
     */
    private boolean visible = true;
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
