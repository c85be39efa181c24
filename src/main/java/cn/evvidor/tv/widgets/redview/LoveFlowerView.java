package cn.evvidor.tv.widgets.redview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.evvidor.core.common.display.ScreenAdapter;

/**
 * 点赞飘心：每次 addFlower 从容器底部中间飘起一颗心，边飘边左右摆动、渐隐，3 秒后消失
 */
public class LoveFlowerView extends android.view.View {

    private static final int[] COLORS = {0xFFE9305D, 0xFFF5A623, 0xFF56CAFF, 0xFF23F596, 0xFFFA70E6};
    private static final long DURATION = 3000;

    private final List<Flower> flowers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final Random random = new Random();

    private static class Flower {
        int color;
        float swing;
        float progress;
    }

    /**
     * @param container 飘心所在的容器
     * @param attach    是否把本控件铺满加入容器
     */
    public LoveFlowerView(Context context, FrameLayout container, boolean attach) {
        super(context);
        if (attach && container != null) {
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addFlower() {
        final Flower flower = new Flower();
        flower.color = COLORS[random.nextInt(COLORS.length)];
        flower.swing = (random.nextFloat() - 0.5f) * ScreenAdapter.toPx(120);
        flowers.add(flower);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION + random.nextInt(800));
        animator.addUpdateListener(animation -> {
            flower.progress = (float) animation.getAnimatedValue();
            if (flower.progress >= 1f) {
                flowers.remove(flower);
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = ScreenAdapter.toPx(40);
        for (Flower flower : flowers) {
            float x = getWidth() / 2f + flower.swing * (float) Math.sin(flower.progress * Math.PI * 2);
            float y = getHeight() - size - (getHeight() - size * 2) * flower.progress;
            paint.setColor(flower.color);
            paint.setAlpha((int) (255 * (1f - flower.progress)));
            heart.reset();
            heart.moveTo(x, y + size / 2);
            heart.cubicTo(x - size, y - size / 4, x - size / 2, y - size, x, y - size / 3);
            heart.cubicTo(x + size / 2, y - size, x + size, y - size / 4, x, y + size / 2);
            canvas.drawPath(heart, paint);
        }
    }
}
