package cn.evvidor.tv.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行简介文字：按宽度逐字折行，超过 maxLines 时在末行截断（末行右侧留出 lastLineRightPadding
 * 给"更多"图标），截断后 ellipsized 为 true
 */
public class AutoTextViewS extends View {

    public boolean ellipsized;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines = new ArrayList<>();
    private String text = "";
    private int maxLines = Integer.MAX_VALUE;
    private int lineSpacing;
    private int lastLineRightPadding;
    private TextUtils.TruncateAt ellipsize;

    public AutoTextViewS(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public AutoTextViewS(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setLastLineRightPadding(int padding) {
        this.lastLineRightPadding = padding;
        requestLayout();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
        requestLayout();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        this.ellipsize = where;
        requestLayout();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setMText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getTextNew() {
        return text;
    }

    private void breakLines(int width) {
        lines.clear();
        ellipsized = false;
        if (width <= 0) {
            return;
        }
        int start = 0;
        int length = text.length();
        while (start < length) {
            int newline = text.indexOf('\n', start);
            int end = newline < 0 ? length : newline;
            int count = Math.max(1, paint.breakText(text, start, end, true, width, null));
            if (end == start) {
                count = 0;
            }
            int next = start + count;
            if (next == end && newline >= 0) {
                next++;
            }
            if (lines.size() == maxLines - 1 && next < length) {
                // 末行：剩余文字按留白后的宽度截断
                String rest = text.substring(start).replace('\n', ' ');
                float avail = width - lastLineRightPadding;
                String last = ellipsize == null ? rest.substring(0, paint.breakText(rest, true, avail, null))
                        : TextUtils.ellipsize(rest, paint, avail, ellipsize).toString();
                lines.add(last);
                ellipsized = true;
                return;
            }
            lines.add(text.substring(start, start + count));
            start = next;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int lineHeight = fm.descent - fm.ascent;
        int height = getPaddingTop() + getPaddingBottom() + lines.size() * lineHeight
                + Math.max(0, lines.size() - 1) * lineSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int lineHeight = fm.descent - fm.ascent;
        float y = getPaddingTop() - fm.ascent;
        for (String line : lines) {
            canvas.drawText(line, getPaddingLeft(), y, paint);
            y += lineHeight + lineSpacing;
        }
    }
}
