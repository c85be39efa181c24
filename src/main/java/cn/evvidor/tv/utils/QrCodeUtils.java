/*
 * Renders a string as a black-and-white QR bitmap with ZXing in three variants. The first is
 * cropped to a given margin around the code. The second is rebuilt around the code's enclosing
 * rectangle with a fixed 10 px border. The third uses the highest error-correction level and has a
 * logo scaled into the centre. Each encodes into a BitMatrix and writes an opaque black pixel for
 * every set bit and opaque white for every clear bit into a row-major int array. It then copies
 * that array into an ARGB_8888 bitmap. Null or empty input and encoder failures give null rather
 * than an exception.
 */
package cn.evvidor.tv.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import cn.evvidor.core.common.image.BitmapHelper;
import cn.evvidor.core.common.focus.Logger;

public class QrCodeUtils {

    /**
     * width and height are the bitmap size, as passed to encode. Returns null for a null
     * or empty url or on encode failure.
     */
    public static Bitmap createCroppedQrBitmap(String wxBindUrl, int width, int height,
                                               int margin) {
        try {
            // A negative margin falls back to 4 px, while zero or a positive value is used as
            // given.
            if (margin < 0) {
                margin = 4;
            }
            if (wxBindUrl == null || "".equals(wxBindUrl) || wxBindUrl.length() < 1) {
                Logger.logDebug("ZxingHandler", "wxBindUrl is not legal.");
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // Level L adds the least redundancy, so the code needs the fewest modules. MARGIN 1
            // asks for a one-module quiet zone, and the crop below trims the surrounding white
            // down to margin pixels.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.MAX_SIZE, 200);
            hints.put(EncodeHintType.MIN_SIZE, 100);

            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix remoteEntity =
                    qrCodeWriter.encode(wxBindUrl, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major pixels: index y * width + x, so the array holds width * height entries.
            int[] qRCodePixels = new int[width * height];
            int startX = 0;
            int startY = 0;
            // The first dark pixel in this row-major scan is the top-left corner of the top-left
            // finder pattern. startX and startY therefore measure the white space to the left of
            // and above the code.
            boolean firstDark = true;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (remoteEntity.get(x, y)) {
                        if (firstDark) {
                            startX = x;
                            startY = y;
                            firstDark = false;
                        }
                        qRCodePixels[y * width + x] = 0xff000000;// 黑色
                    } else {
                        qRCodePixels[y * width + x] = 0xffffffff;// 白色
                    }
                }
            }
            Bitmap finalQRcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride is width, so row y of the array fills row y of the bitmap.
            finalQRcodeBitmap.setPixels(qRCodePixels, 0, width, 0, 0, width, height);
            // The crop assumes the right and bottom borders match the left and top. For example,
            // width 300, startX 30 and margin 4 cut 26 px per side, leaving 248 px. The crop is
            // skipped if either cut would be negative.
            if (startX > margin) {
                // Reached only when the left white space is wider than margin. If the matrix has
                // no dark pixel, startX stays 0 and the uncropped bitmap is returned.
                int startCutX = startX - margin;
                int startCutY = startY - margin;
                if (startCutX >= 0 && startCutY >= 0) {
                    int croppedWidth = width - startCutX * 2;
                    int croppedHeight = height - startCutY * 2;
                    // This overload returns a bitmap of croppedWidth × croppedHeight, taken from
                    // startCutX, startCutY of the full bitmap.
                    finalQRcodeBitmap = Bitmap.createBitmap(finalQRcodeBitmap, startCutX, startCutY, croppedWidth, croppedHeight);
                }
            }
            return finalQRcodeBitmap;
        } catch (WriterException e) {
            // Encoder failures are logged and reported as null.
            e.printStackTrace();
            Logger.logDebug("ZxingHandler", e.getMessage());
            return null;
        }
    }

    /**
     * The output size comes from the code's enclosing rectangle plus a fixed 10 px border, not
     * from encodeWidth and encodeHeight.
     */
    public static Bitmap createQrBitmap(String wxBindUrl, int encodeWidth, int encodeHeight) {
        try {
            if (wxBindUrl == null || "".equals(wxBindUrl) || wxBindUrl.length() < 1) {
                Logger.logDebug("ZxingHandler", "wxBindUrl is not legal.");
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.MAX_SIZE, 100);
            hints.put(EncodeHintType.MIN_SIZE, 50);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix remoteEntity = writer.encode(wxBindUrl, BarcodeFormat.QR_CODE, encodeWidth, encodeHeight, hints);
            // Only the enclosing rectangle of dark pixels is kept, which drops ZXing's own margin
            // and padding. The final size is that rectangle plus 20 px, so a 200 px code gives a
            // 220 × 220 bitmap.
            BitMatrix remoteEntityWithoutMargin = addQuietZone(remoteEntity);
            int width = remoteEntityWithoutMargin.getWidth();
            int height = remoteEntityWithoutMargin.getHeight();
            int[] qRCodePixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (remoteEntityWithoutMargin.get(x, y)) {
                        qRCodePixels[y * width + x] = 0xff000000;// 黑色
                    } else {
                        qRCodePixels[y * width + x] = 0xffffffff;// 白色
                    }
                }
            }
            Bitmap qrCodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(qRCodePixels, 0, width, 0, 0, width, height);
            return qrCodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            Logger.logDebug("ZxingHandler", e.getMessage());
            return null;
        }
    }

    public static Bitmap createQrBitmapWithLogo(String wxBindUrl, int width, int height, Bitmap logo) {
        try {
            // Unlike the other two builders, nothing is logged for null or empty input.
            if (wxBindUrl == null || "".equals(wxBindUrl)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest error-correction level, so the code stays readable with the
            // centre modules hidden under the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(wxBindUrl, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (encode.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;// 黑色
                    } else {
                        pixels[y * width + x] = 0xffffffff;// 白色
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // Returns a new bitmap with the logo drawn over a copy of the code. The result can
                // be null if drawing failed.
                bitmap = drawCenteredOverlay(bitmap, logo);
            }
            if (bitmap != null) {
                // Skipped when the overlay step returned null, and in that case the method returns
                // null.
                bitmap = BitmapHelper.transform(bitmap);
            }
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws base onto a new bitmap, then draws overlay centred on top of it. The result is null
     * for a null or zero-sized base, and null if drawing throws. A null or zero-sized overlay
     * returns base unchanged.
     */
    private static Bitmap drawCenteredOverlay(Bitmap base, Bitmap overlay) {
        if (base == null) {
            return null;
        }
        if (overlay == null) {
            return base;
        }
        int baseWidth = base.getWidth();
        int baseHeight = base.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        if (baseWidth == 0 || baseHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return base;
        }
        float ratio = baseWidth * 1.0f / 5f;
        // Dividing a fifth of the base width by overlayWidth makes the logo one fifth as wide as
        // the base. The height uses the same factor, so the logo keeps its aspect ratio.
        float scale = ratio / overlayWidth;
        Bitmap result = null;
        Bitmap bitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(base, 0, 0, null);
            // Scaling about the centre keeps centred content centred. Take a 300 px base and a 100
            // × 100 logo: the scale is 0.6 and the logo is placed at 100–200. It ends up at 150 +
            // (100 − 150) × 0.6 = 120 to 180, a 60 px square in the middle.
            canvas.scale(scale, scale, baseWidth / 2, baseHeight / 2);
            int left = (baseWidth - overlayWidth) / 2;
            int top = (baseHeight - overlayHeight) / 2;
            canvas.drawBitmap(overlay, left, top, null);
            canvas.save();
            canvas.restore();
            result = bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;
    }

    /**
     * Returns a new matrix holding the dark pixels' enclosing rectangle, shifted right and down by
     * 10, with 10 clear pixels on every side.
     */
    private static BitMatrix addQuietZone(BitMatrix matrix) {
        // getEnclosingRectangle returns {left, top, width, height} of the set bits.
        int[] rect = matrix.getEnclosingRectangle();
        int quietZone = 10;

        // quietZone << 1 is 20, one 10 px border for each side.
        int newWidth = rect[2] + (quietZone << 1);
        int newHeight = rect[3] + (quietZone << 1);
        BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);

        newMatrix.clear();
        for (int x = 0; x < rect[2]; x++) {
            for (int y = 0; y < rect[3]; y++) {
                if (matrix.get(rect[0] + x, rect[1] + y)) {
                    newMatrix.set(x + quietZone, y + quietZone);
                }
            }
        }
        return newMatrix;
    }
}
