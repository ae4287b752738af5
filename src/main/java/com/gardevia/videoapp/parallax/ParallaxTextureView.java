/*
 * Shifts and optionally scales the frame drawn by a TextureView so that it moves against
 * scrolling. A ParallaxListener supplies six screen offsets, and applyParallax copies them into
 * fields. applyTranslation then turns the item's distance from the parent's centre into a
 * translation across the part of the frame that overflows the view. applyMatrix writes that
 * translation as the view's transform. The ratio and auto-scale values come from the
 * ParallaxImageView styleable attributes.
 */
package com.gardevia.videoapp.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

import com.gardevia.videoapp.R;

public class ParallaxTextureView extends TextureView {

    private final float defaultParallaxRatio = 2;
    private float parallaxRatio = defaultParallaxRatio;
    private boolean defaultScaleEnabled = true;
    private boolean scaleEnabled = defaultScaleEnabled;
    private boolean enabled = true;

    private ParallaxListener listener;

    /**
     * These hold the listener's offsets in the order of its array, and each is -1 until the first
     * successful applyParallax.
     */
    private int itemTop = -1;
    private int parentHeight = -1;
    private int parentTop = -1;
    private int itemLeft = -1;
    private int parentWidth = -1;
    private int parentLeft = -1;

    public ParallaxTextureView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public ParallaxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ParallaxTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxImageView, 0, 0);
            // Without attributes the defaults 2 and true stay.
            parallaxRatio = a.getFloat(R.styleable.ParallaxImageView_parallaxRatio, defaultParallaxRatio);
            scaleEnabled = a.getBoolean(R.styleable.ParallaxImageView_autoScale, defaultScaleEnabled);
            a.recycle();
        }
    }

    public void setParallaxRatio(float ratio) {
        parallaxRatio = ratio;
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }

    public ParallaxListener getListener() {
        return listener;
    }

    public synchronized boolean applyParallax() {
        // Returns false and leaves the transform untouched when no listener is set or the listener
        // reports no offsets.
        if (getListener() == null || !getValues()) {
            return false;
        }

        applyTranslation();
        return true;
    }

    private boolean getValues() {
        int[] offsets = getListener().getOffsets();
        if (offsets == null) {
            return false;
        }

        itemTop = offsets[0];
        parentHeight = offsets[1];
        parentTop = offsets[2];
        itemLeft = offsets[3];
        parentWidth = offsets[4];
        parentLeft = offsets[5];
        return true;
    }

    private void applyTranslation() {
        // Integer division: the parent's half size is truncated before the item edge is subtracted.
        float yTranslationIdeal = (parentTop + parentHeight / 2) - itemTop;
        float xTranslationIdeal = (parentLeft + parentWidth / 2) - itemLeft;
        float scale = 1;
        int drawableHeight = getVideoHeight();
        int drawableWidth = getVideoWidth();
        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();

        if (scaleEnabled) {
            scale = computeScale();

            // The compound assignment truncates the scaled product back to an int.
            drawableHeight *= scale;
            drawableWidth *= scale;
        }

        // A worked example with auto-scale: scale is 900/720 = 1.25, so the frame becomes 1600 by
        // 900, and in a 600 px high view the overflow is 300. With parentTop 0, parentHeight 1000
        // and itemTop 300, the ideal offset is 200, which gives 200/1000*300*2/2 = 60, minus 150 =
        // -90.
        float drawableLeftover = drawableHeight - viewHeight;
        float drawableWidthLeftover = drawableWidth - viewWidth;
        float yTranslationReal = yTranslationIdeal / parentHeight * drawableLeftover * parallaxRatio / 2;
        float xTranslationReal = xTranslationIdeal / parentWidth * drawableWidthLeftover * parallaxRatio / 2;
        yTranslationReal -= drawableLeftover / 2;
        xTranslationReal -= drawableWidthLeftover / 2;

        applyMatrix(yTranslationReal, xTranslationReal, scale);
    }

    private float computeScale() {
        // scales the video to a fixed height of 900 px
        return 900 / ((float) getVideoHeight());
    }

    private void applyMatrix(float translationY, float translationX, float scaleFactor) {
        Matrix drawingMatrix = getTransform(null);
        // setScale replaces the whole matrix and drops any earlier translation, while without
        // scaling the earlier translation remains.
        if (scaleFactor != 1) {
            drawingMatrix.setScale(scaleFactor, scaleFactor);
        }
        float[] values = new float[9];
        drawingMatrix.getValues(values);
        // Subtracting the current translation entries (indices 5 and 2) makes postTranslate land
        // on the computed absolute offset whether or not the matrix was reset.
        translationY -= values[5];
        translationX -= values[2];
        drawingMatrix.postTranslate(translationX, translationY);
        setTransform(drawingMatrix);
        invalidate();
    }

    public interface ParallaxListener {
        /**
         * This must return item top, parent height, parent top, item left, parent width and parent
         * left in that order, or null when they cannot be measured.
         */
        int[] getOffsets();
    }

    private int getVideoHeight() { return 720; }

    private int getVideoWidth() { return 1280; }
}
