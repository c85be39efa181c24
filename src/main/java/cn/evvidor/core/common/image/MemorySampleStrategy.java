/*
 * Glide downsample strategy that asks for a scale factor of 1 whatever size was requested, and
 * sets sample-size rounding to MEMORY.
 */
package cn.evvidor.core.common.image;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class MemorySampleStrategy extends DownsampleStrategy {
    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return SampleSizeRounding.MEMORY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return 1.f;
    }
}
