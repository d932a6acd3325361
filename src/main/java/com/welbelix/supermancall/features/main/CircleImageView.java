/*
 * Draws its image clipped to a circle, with a stroked ring around it. Every way of setting an
 * image turns it into a Bitmap. setupShader builds a BitmapShader from that bitmap, scales it to
 * cover the area inside the border and centers it, and works out the circle and ring radii from
 * the current view size. onDraw then only paints two circles with the prepared paints. setupShader
 * runs again when the size or border width changes. Scale type stays center crop, because
 * setScaleType does nothing.
 */
package com.welbelix.supermancall.features.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#F0F0F0");

    public final RectF borderRect = new RectF();
    public final RectF viewRect = new RectF();
    public final Matrix shaderMatrix = new Matrix();
    public final Paint imagePaint = new Paint();
    public final Paint borderPaint = new Paint();

    /**
     * Set to true at the end of each constructor. Any setupShader call made while the superclass
     * constructor runs finds it false and is deferred through setupPending.
     */
    public final boolean ready;
    public boolean setupPending;

    public float borderRadius;
    public float circleRadius;
    public int borderColor;
    public int borderWidth;
    public Bitmap bitmap;
    public BitmapShader shader;
    public int bitmapWidth;
    public int bitmapHeight;

    public CircleImageView(Context context) {
        super(context);
        borderColor = DEFAULT_BORDER_COLOR;
        borderWidth = 3;
        ready = true;
        // Replays a setup that was requested during super(), now that the paints and rectangles
        // exist.
        if (setupPending) {
            setupShader();
            setupPending = false;
        }
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly, because this class's setScaleType ignores every value.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        borderColor = DEFAULT_BORDER_COLOR;
        borderWidth = 3;
        ready = true;
        if (setupPending) {
            setupShader();
            setupPending = false;
        }
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new bitmap of
     * its intrinsic size. The result is null for a null drawable or when allocation fails, and
     * setupShader then does nothing.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                    // A ColorDrawable, like any drawable without an intrinsic size, gets a 1x1
                    // bitmap, which is enough for a single color.
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError error) {
                return null;
            }
        }
    }

    public final void setupShader() {
        if (!ready) {
            // The constructor runs the setup once ready is set.
            setupPending = true;
        } else if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth(this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.viewRect.set(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
            // For a 100x80 view with border 3, borderRadius = min((80-3)/2, (100-3)/2) = 38.5, so
            // the stroke, centered on that radius, ends at the view edge.
            this.borderRadius = Math.min((this.viewRect.height() - (float)this.borderWidth) / 2.0F, (this.viewRect.width() - (float)this.borderWidth) / 2.0F);
            // The inner area is inset by the border on every side: 3..97 by 3..77, which is 94x74,
            // giving circleRadius 37.
            this.borderRect.set((float)this.borderWidth, (float)this.borderWidth, this.viewRect.width() - (float)this.borderWidth, this.viewRect.height() - (float)this.borderWidth);
            this.circleRadius = Math.min(this.borderRect.height() / 2.0F, this.borderRect.width() / 2.0F);
            this.shaderMatrix.set(null);
            float dx;
            float dy;
            float scale;
            // Compares aspect ratios without dividing, so the bitmap always covers the area. A
            // 200x100 bitmap in a 94x74 area is relatively wider (200*74 > 94*100), so scale =
            // 74/100 = 0.74, its width becomes 148 and dx = (94-148)/2 = -27, cropping both sides
            // equally.
            if ((float)this.bitmapWidth * this.borderRect.height() > this.borderRect.width() * (float)this.bitmapHeight) {
                scale = this.borderRect.height() / (float)this.bitmapHeight;
                dx = (this.borderRect.width() - (float)this.bitmapWidth * scale) * 0.5F;
                dy = 0.0F;
            } else {
                scale = this.borderRect.width() / (float)this.bitmapWidth;
                dx = 0.0F;
                dy = (this.borderRect.height() - (float)this.bitmapHeight * scale) * 0.5F;
            }

            this.shaderMatrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels, then shifted by the border so the image starts
            // inside the ring.
            this.shaderMatrix.postTranslate((float)((int)(dx + 0.5F)) + (float)this.borderWidth, (float)((int)(dy + 0.5F)) + (float)this.borderWidth);
            this.shader.setLocalMatrix(this.shaderMatrix);
            this.invalidate();
        }
    }

    public void onDraw(Canvas canvas) {
        if (this.getDrawable() != null) {
            // Both circles share the center at integer halves of the size; with an odd width the
            // center sits half a pixel left of the true middle.
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.circleRadius, this.imagePaint);
            canvas.drawCircle((float)(this.getWidth() / 2), (float)(this.getHeight() / 2), this.borderRadius, this.borderPaint);
        }

    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.setupShader();
    }

    public void setBorderColor(int borderColor) {
        // Color does not affect the geometry, so only the paint is updated.
        if (borderColor != this.borderColor) {
            this.borderColor = borderColor;
            this.borderPaint.setColor(this.borderColor);
            this.invalidate();
        }

    }

    public void setBorderWidth(int borderWidth) {
        // Width changes both radii and the image inset, so all the geometry is rebuilt.
        if (borderWidth != this.borderWidth) {
            this.borderWidth = borderWidth;
            this.setupShader();
        }

    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.setupShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.drawableToBitmap(drawable);
        this.setupShader();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back from the superclass, since only a resource id is given.
        this.bitmap = this.drawableToBitmap(this.getDrawable());
        this.setupShader();
    }

    /**
     * Ignored on purpose, keeping center crop.
     */
    public void setScaleType(ScaleType scaleType) {
    }
}
