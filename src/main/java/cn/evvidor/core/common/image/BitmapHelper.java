package cn.evvidor.core.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 位图处理：圆角（与 RoundTransform 相同的 5dp 圆角）
 */
public final class BitmapHelper {
    private static final int RADIUS_DP = 5;

    private BitmapHelper() {
    }

    public static Bitmap transform(Bitmap source) {
        float radius = Resources.getSystem().getDisplayMetrics().density * RADIUS_DP;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
