/*
 * Glide transformation that redraws a bitmap with rounded corners at a fixed pixel radius. The
 * constructor converts the radius from dp, and the radius feeds both the disk cache key and
 * equals, so transformations with different radii are cached apart. roundCrop paints the source
 * through a clamped shader into a same-sized ARGB_8888 bitmap, taken from Glide's pool when one is
 * available.
 */
package cn.evvidor.core.common.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundTransform extends BitmapTransformation {
    /**
     * The radius of the rounded corners in pixels.
     */
    private float radius = 5f;
    private static final String CACHE_KEY = "com.bumptech.glide.transformations.GlideRoundTransform";

    public RoundTransform(Context context, int radiusDp) {
        super();
        // Uses the system display density; e.g. radiusDp 5 at density 2.0 gives 10 px.
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    public RoundTransform(Context context) {
        this(context, 5);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the constant followed by the float radius, e.g. the constant plus "10.0" for
        // a 10 px radius, encoded in the platform default charset.
        messageDigest.update((CACHE_KEY + radius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the radius alone, matching the cache key.
        return o instanceof RoundTransform && Float.compare(((RoundTransform) o).radius, radius) == 0;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight play no part; the result keeps the source size and is neither
        // cropped nor scaled.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the rounded rectangle is painted; corner pixels keep the bitmap's existing content,
        // which is transparent in a newly created ARGB_8888 bitmap.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, so instances that are equal by radius always hash
        // alike.
        return 356303905;
    }
}
