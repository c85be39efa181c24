/*
 * Renders a whiteboard as a transparent overlay by replaying a list of DrawAction commands.
 * Incoming actions pass through applyAction, one at a time with a redraw each, or through
 * recordAction, as a batch with one redraw at the end. Both follow the same rules and update
 * shared state: strokes holds finished strokes bracketed by START and END, currentStroke holds the
 * stroke in progress, and penColor, scale and the offsets carry over to later actions. FIT_TO_SIZE
 * must arrive before the points it should scale, because coordinates are scaled once on arrival
 * and only the offset is applied at draw time.
 */
package cn.evvidor.tv.widgets.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.evvidor.core.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WhiteBoardView extends View {
    /**
     * Type codes compared against DrawAction.getType; only DRAW, ADD_LINE, ADD_RECT, ADD_TEXT and
     * ERASE_RECT produce pixels, and the rest only change state.
     */
    private static final int DRAW_ELEMENT_TYPE_START = 0;
    private static final int DRAW_ELEMENT_TYPE_DRAW = 1;
    private static final int DRAW_ELEMENT_TYPE_END = 2;
    private static final int DRAW_ELEMENT_TYPE_CLEAR = 3;
    private static final int DRAW_ELEMENT_TYPE_ERASE_RECT = 4;
    private static final int DRAW_ELEMENT_TYPE_PEN_COLOR = 5;
    private static final int DRAW_ELEMENT_TYPE_BG_IMG = 6;
    private static final int DRAW_ELEMENT_TYPE_ADD_TEXT = 7;
    private static final int DRAW_ELEMENT_TYPE_ADD_LINE = 8;
    private static final int DRAW_ELEMENT_TYPE_ADD_RECT = 9;
    private static final int DRAW_ELEMENT_TYPE_UNDO = 10;
    private static final int DRAW_ELEMENT_TYPE_FIT_TO_SIZE = 11;

    private Paint paint;
    /**
     * Letterbox offsets set by fitToSize and applied as a canvas translation in draw; they are
     * never written into the coordinates.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Factor from source coordinates to view pixels; at 1, scaleAction leaves coordinates
     * untouched.
     */
    private float scale = 1;
    /**
     * Color stamped onto each later DRAW, ADD_LINE, ADD_RECT and ADD_TEXT action; only PEN_COLOR
     * changes it.
     */
    private String penColor = "#000000";
    private Context context;
    /**
     * Stroke being built since the last START; draw replays it after the finished strokes, so it
     * stays on top.
     */
    private List<DrawAction> currentStroke;
    private List<List<DrawAction>> strokes;
    /**
     * Strokes removed by undo, with the last removed at the end; redo moves them back in reverse
     * order, and CLEAR does not empty it.
     */
    private List<List<DrawAction>> redoStack;
    private ImageView imgBg;

    public WhiteBoardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextSize(40f);
        currentStroke = new ArrayList<>();
        strokes = new ArrayList<>();
        redoStack = new ArrayList<>();
        setBackgroundColor(0x00FFFFFF); //透明白色
    }


    /**
     * Receives the image loaded for a BG_IMG action.
     */
    public void setImg_bg(ImageView imgBg) {
        this.imgBg = imgBg;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Translation comes first, so the offsets from fitToSize shift every shape, including the
        // layer bounds below.
        canvas.translate(offsetX, offsetY);

        // Drawing into an offscreen layer lets eraseRect's CLEAR mode wipe only strokes in this
        // layer rather than the background drawn by super.draw; restoreToCount composites the
        // layer back.
        int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        //全量绘制所有数据
        for (List<DrawAction> strokeAction : strokes) {
            // Entries are drawn in list order, so an erase rectangle removes only what earlier
            // entries drew, and later entries paint over it.
            for(int i=0; i<strokeAction.size(); i++) {
                if (strokeAction.get(i) != null) {
                    if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_DRAW) {
                        drawLine(canvas, strokeAction.get(i));
                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                        drawSegment(canvas, strokeAction.get(i));
                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                        drawRect(canvas, strokeAction.get(i));
                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_PEN_COLOR) {

                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_CLEAR) {

                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                        drawText(canvas, strokeAction.get(i));
                    } else if (strokeAction.get(i).getType() == DRAW_ELEMENT_TYPE_ERASE_RECT) {
                        eraseRect(canvas, strokeAction.get(i));
                    }
                }
            }
        }
        // The unfinished stroke is replayed with the same dispatch, so live input appears before
        // END arrives.
        for(int i=0; i<currentStroke.size(); i++) {
            if (currentStroke.get(i) != null) {
                if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_DRAW) {
                    drawLine(canvas, currentStroke.get(i));
                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                    drawSegment(canvas, currentStroke.get(i));
                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                    drawRect(canvas, currentStroke.get(i));
                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_PEN_COLOR) {

                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_CLEAR) {

                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                    drawText(canvas, currentStroke.get(i));
                } else if (currentStroke.get(i).getType() == DRAW_ELEMENT_TYPE_ERASE_RECT) {
                    eraseRect(canvas, currentStroke.get(i));
                }
            }
        }

        canvas.restoreToCount(saveLayer);
    }

    /**
     * 单条绘制数据
     */
    public void addAction(DrawAction action) {
        // Must run on the UI thread, since invalidate is called directly.
        applyAction(action);
        invalidate();
    }

    /**
     * 全量绘制数据
     */
    public void addActions(List<DrawAction> actions) {
        // Each entry goes through recordAction in order, and the view is invalidated once, after
        // the whole batch.
        for(int i=0; i<actions.size(); i++) {
            recordAction(actions.get(i));
        }
        invalidate();
    }

    /**
     * 处理单条绘制数据
     */
    private void applyAction(DrawAction action) {
        if (action == null) return;
        // START discards any unfinished stroke and opens a new one whose first entry is the START
        // action itself, so index 1 of a stroke is its first real element.
        if (action.getType() == DRAW_ELEMENT_TYPE_START) {
            currentStroke = new ArrayList<>();
            currentStroke.add(action);
        } else if (action.getType() == DRAW_ELEMENT_TYPE_END) {
            currentStroke.add(action);
            // A stroke is committed only when it holds at least START and END; an END with no open
            // stroke stays alone in currentStroke. This size rule also guarantees that get(1)
            // exists on every committed stroke.
            if (currentStroke.size() >= 2) {
                strokes.add(currentStroke);
                currentStroke = new ArrayList<>();
            }
        } else if (action.getType() == DRAW_ELEMENT_TYPE_CLEAR) {
            // CLEAR empties finished and open strokes but leaves redoStack and penColor as they
            // are.
            strokes.clear();
            currentStroke.clear();
        } else if (action.getType() == DRAW_ELEMENT_TYPE_PEN_COLOR) {
            penColor = action.getColor();
        } else if (action.getType() == DRAW_ELEMENT_TYPE_BG_IMG) {
            // The context is cast to Activity, so this view must be created from an Activity;
            // loading a background also wipes every stroke.
            ImageLoader.getInstance().loadImage((Activity)context, action.getUrl(), imgBg);
            strokes.clear();
            currentStroke.clear();
        } else {
            if (action.getType() == DRAW_ELEMENT_TYPE_ADD_LINE ||
                action.getType() == DRAW_ELEMENT_TYPE_ADD_RECT ||
                action.getType() == DRAW_ELEMENT_TYPE_ADD_TEXT ||
                action.getType() == DRAW_ELEMENT_TYPE_DRAW) {
                    // Stamped before scaling, so the action carries the pen color in force when it
                    // arrived, not when it is drawn.
                    action.setColor(penColor);
                }
            if (action.getType() == DRAW_ELEMENT_TYPE_FIT_TO_SIZE) {
                // FIT_TO_SIZE and UNDO only change state and are never stored.
                fitToSize(action);
                return;
            }

            if (action.getType() == DRAW_ELEMENT_TYPE_UNDO) {
                undo();
                return;
            }

            // Scaling happens once, in place, so an action already stored is not rescaled when a
            // later FIT_TO_SIZE changes scale.
            scaleAction(action);

            if (action.getType() == DRAW_ELEMENT_TYPE_DRAW) {
                // DRAW segments are kept even without a preceding START, unlike the types below.
                currentStroke.add(action);
                return;
            }

            // Without an open stroke, ADD_LINE, ADD_RECT, ADD_TEXT and ERASE_RECT are dropped.
            if (currentStroke.size() > 0) {
                if (action.getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                    // Consecutive ADD_LINE points rubber-band one segment: the first point creates
                    // a zero-length line and each later one moves its end, so START, (10,10),
                    // (50,20), (80,40) yields one line from 10,10 to 80,40.
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                        currentStroke.get(currentStroke.size() - 1).setY2(action.getY1());
                        currentStroke.get(currentStroke.size() - 1).setX2(action.getX1());
                    } else {
                        action.setX2(action.getX1());
                        action.setY2(action.getY1());
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                    // Rectangles grow the same way: the first point fixes one corner and the
                    // latest point sets the opposite corner.
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                        currentStroke.get(currentStroke.size() - 1).setY2(action.getY1());
                        currentStroke.get(currentStroke.size() - 1).setX2(action.getX1());
                    } else {
                        action.setX2(action.getX1());
                        action.setY2(action.getY1());
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                    // Text is ignored when the open stroke ends with an END.
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_END) {
                        return;
                    }
                    int strokeIndex = strokes.size();
                    if (strokeIndex > 0) {
                        List<DrawAction> strokeAction = strokes.get(strokeIndex - 1);
                        // If the last finished stroke's first element is text equal to the new
                        // text, it is hidden, so text re-sent in a new stroke does not appear
                        // twice; undo can show it again.
                        if (strokeAction.get(1).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT
                                && strokeAction.get(1).getText().equals(action.getText())) {
                            strokeAction.get(1).setVisible(false);
                        }
                    }

                    // Only the latest ADD_TEXT at the end of the stroke is kept, so repeated
                    // positions move the text instead of stacking copies.
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                        currentStroke.remove(currentStroke.size() - 1);
                        currentStroke.add(action);
                    } else {
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ERASE_RECT) {
                    currentStroke.add(action);
                }
            }
        }
    }

    /**
     * Same rules as applyAction but without invalidating, for use by addActions.
     */
    private void recordAction(DrawAction action) {
        if (action == null) return;
        if (action.getType() == DRAW_ELEMENT_TYPE_START) {
            currentStroke = new ArrayList<>();
            currentStroke.add(action);
        } else if (action.getType() == DRAW_ELEMENT_TYPE_END) {
            currentStroke.add(action);
            if (currentStroke.size() >= 2) {
                strokes.add(currentStroke);
                currentStroke = new ArrayList<>();
            }
        } else if (action.getType() == DRAW_ELEMENT_TYPE_CLEAR) {
            strokes.clear();
            currentStroke.clear();
        } else if (action.getType() == DRAW_ELEMENT_TYPE_PEN_COLOR) {
            penColor = action.getColor();
        } else if (action.getType() == DRAW_ELEMENT_TYPE_BG_IMG) {
            ImageLoader.getInstance().loadImage((Activity)context, action.getUrl(), imgBg);
            strokes.clear();
            currentStroke.clear();
        } else {
            if (action.getType() == DRAW_ELEMENT_TYPE_ADD_LINE ||
                    action.getType() == DRAW_ELEMENT_TYPE_ADD_RECT ||
                    action.getType() == DRAW_ELEMENT_TYPE_ADD_TEXT ||
                    action.getType() == DRAW_ELEMENT_TYPE_DRAW) {
                action.setColor(penColor);
            }
            if (action.getType() == DRAW_ELEMENT_TYPE_FIT_TO_SIZE) {
                fitToSize(action);
                return;
            }

            if (action.getType() == DRAW_ELEMENT_TYPE_UNDO) {
                undo();
                return;
            }

            scaleAction(action);

            if (action.getType() == DRAW_ELEMENT_TYPE_DRAW) {
                currentStroke.add(action);
                return;
            }

            if (currentStroke.size() > 0) {
                if (action.getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_LINE) {
                        currentStroke.get(currentStroke.size() - 1).setY2(action.getY1());
                        currentStroke.get(currentStroke.size() - 1).setX2(action.getX1());
                    } else {
                        action.setX2(action.getX1());
                        action.setY2(action.getY1());
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_RECT) {
                        currentStroke.get(currentStroke.size() - 1).setY2(action.getY1());
                        currentStroke.get(currentStroke.size() - 1).setX2(action.getX1());
                    } else {
                        action.setX2(action.getX1());
                        action.setY2(action.getY1());
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_END) {
                        return;
                    }
                    int strokeIndex = strokes.size();
                    if (strokeIndex > 0) {
                        List<DrawAction> strokeAction = strokes.get(strokeIndex - 1);
                        if (strokeAction.get(1).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT
                                && strokeAction.get(1).getText().equals(action.getText())) {
                            strokeAction.get(1).setVisible(false);
                        }
                    }
                    if (currentStroke.get(currentStroke.size() - 1).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                        currentStroke.remove(currentStroke.size() - 1);
                        currentStroke.add(action);
                    } else {
                        currentStroke.add(action);
                    }
                } else if (action.getType() == DRAW_ELEMENT_TYPE_ERASE_RECT) {
                    currentStroke.add(action);
                }
            }
        }
    }

    /**
     * Used for DRAW entries; drawSegment renders ADD_LINE entries the same way, and the two differ
     * only in how applyAction builds their points.
     */
    private void drawLine(Canvas canvas, DrawAction action) {
        applyPaintColor(action);
        canvas.drawLine(action.getX1(), action.getY1(), action.getX2(), action.getY2(), paint);
    }

    private void drawSegment(Canvas canvas, DrawAction action) {
        applyPaintColor(action);
        canvas.drawLine(action.getX1(), action.getY1(), action.getX2(), action.getY2(), paint);
    }

    private void drawRect(Canvas canvas, DrawAction action) {
        applyPaintColor(action);
        canvas.drawRect(action.getX1(), action.getY1(), action.getX2(), action.getY2(), paint);
    }

    private void drawText(Canvas canvas, DrawAction action) {
        // Hidden text is skipped. Text is placed at the action's second point, not its first, and
        // filled rather than stroked; the stroke style is restored afterwards because every draw
        // method shares this paint.
        if (action.isVisible()) {
            applyPaintColor(action);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(action.getText(), action.getX2(), action.getY2(), paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    private void applyPaintColor(DrawAction action) {
        String color = action.getColor();
        // A null or empty color falls back to black; any other string must parse with
        // Color.parseColor or it throws.
        if(TextUtils.isEmpty(color)) {
            color = "#000000";
        }
        if (paint.getColor() != Color.parseColor(color)) {
            paint.setColor(Color.parseColor(color));
        }
    }

    /**
     * 橡皮
     */
    private void eraseRect(Canvas canvas, DrawAction action) {
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The second pair is a width and height, not a corner: x1=100, y1=50, x2=30, y2=20 clears
        // 100,50 to 130,70 in the layer.
        canvas.drawRect(action.getX1(), action.getY1(), action.getX1() + action.getX2(), action.getY1() + action.getY2(), paint);
        // Xfermode and style are reset so that later shapes drawn with the shared paint draw
        // normally.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 回退
     */
    private void undo() {
        int size = strokes.size();
        if (size > 0) {
            // The last finished stroke moves to redoStack; the open stroke is not what is undone,
            // but it is discarded below.
            redoStack.add(strokes.get(size - 1));
            strokes.remove(size - 1);
        }
        // The stroke now on top gets its text shown again if it starts with ADD_TEXT, reversing
        // the hiding done when a later stroke sent the same text.
        int strokeIndex = strokes.size() - 1;
        if (strokeIndex >= 0) {
            if (strokes.get(strokeIndex).get(1).getType() == DRAW_ELEMENT_TYPE_ADD_TEXT) {
                strokes.get(strokeIndex).get(1).setVisible(true);
            }
        }
        currentStroke.clear();
    }

    /**
     * 恢复
     */
    private void redo() {
        int size = redoStack.size();
        if (size > 0) {
            // Restores the most recently undone stroke to the end of strokes.
            strokes.add(redoStack.get(size - 1));
            redoStack.remove(size - 1);
        }
    }

    /**
     * 以点数据适应的屏幕大小缩放坐标
     */
    private void fitToSize(DrawAction action) {
        // Reads getWidth and getHeight, so the view must already be laid out; at size 0 the scale
        // becomes 0 and every later coordinate is multiplied by 0.
        int originalWidth = action.getWidth();
        int originalHeight = action.getHeight();

        // Compares aspect ratios, view width/height against source width/height, then fits the
        // whole source inside the view.
        float scaleX = (float) getWidth() / (float) getHeight();
        float scaleY = (float) originalWidth / (float) originalHeight;

        // Example: a view of 1920x1080 (1.78) and a source of 1280x960 (1.33) take this branch,
        // giving scale 1080/960 = 1.125 and offsetX (1920 - 1440)/2 = 240, centered with side
        // bars.
        if (scaleX >= scaleY) {
            scale = getHeight() / (float) originalHeight;
            offsetX = (getWidth() - ((float) originalWidth * scale)) / 2;
            offsetY = 0;
        } else {
            // A narrower view fits by width and centers vertically instead.
            scale = getWidth() / (float) originalWidth;
            offsetX = 0;
            offsetY = (getHeight() - ((float) originalHeight * scale)) / 2;
        }
    }

    /**
     * 以点数据和缩放大小同步缩放坐标
     */
    private void scaleAction(DrawAction action) {
        // Skipping at scale 1 avoids work before any FIT_TO_SIZE arrives.
        if(scale == 1) return;
        if (action == null) return;
        if (action.getType() == DRAW_ELEMENT_TYPE_DRAW ||
                action.getType() == DRAW_ELEMENT_TYPE_ADD_LINE ||
                action.getType() == DRAW_ELEMENT_TYPE_ADD_RECT ||
                action.getType() == DRAW_ELEMENT_TYPE_ADD_TEXT ||
                action.getType() == DRAW_ELEMENT_TYPE_ERASE_RECT) {
            // All four values are multiplied, including ERASE_RECT's width and height, which
            // therefore scale with the view too.
            action.setX1(action.getX1() * scale);
            action.setX2(action.getX2() * scale);
            action.setY1(action.getY1() * scale);
            action.setY2(action.getY2() * scale);
        }
    }

    /**
     * 从末尾丢弃当前笔画的数据，只保留前keepCount条
     */
    private void discardTail(int keepCount) {
        if (currentStroke.size() <= 0) return;
        // Removes size - keepCount entries from the end: with 5 entries and keepCount 2, newLength
        // is 2, the loop runs 3 times and 2 remain; a keepCount at or above the size removes
        // nothing.
        int newLength = currentStroke.size() - 1 - keepCount;
        for (int i = 0; i <= newLength; i++) {
            currentStroke.remove(currentStroke.size() - 1);
        }
    }
}
