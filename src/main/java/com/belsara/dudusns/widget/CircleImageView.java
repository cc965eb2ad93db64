/*
 * Draws its image clipped to a circle, optionally ringed by a stroked border, or else to a rounded
 * rectangle, always scaled like CENTER_CROP. Every image setter stores a Bitmap of the new content
 * and calls updateShader, which rebuilds the BitmapShader, the border paint, the rectangles and
 * radii, and then has updateMatrix position the bitmap inside the inner rectangle. onSizeChanged
 * and setBorderWidth run the same path because the geometry depends on view size and border width.
 * onDraw only paints with what updateShader last computed.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.ImageView;

import com.belsara.dudusns.R;

public class CircleImageView extends ImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;

    private Bitmap image;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float circleRadius;
    private float borderRadius;
    private boolean ready;
    private boolean isCircle;
    private boolean needsSetup;

    public CircleImageView(Context context) {
        super(context);

        ready = true;
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The override below accepts only CENTER_CROP and does nothing, so the scale type has to
        // be set through super.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView,
                defStyle, 0);

        borderWidth = a.getDimensionPixelSize(5, 0);
        borderColor = a.getColor(6, Color.BLACK);
        isCircle = a.getBoolean(4, false);

        a.recycle();

        // Field initializers have run by now, so any setup deferred from image setters called
        // inside the super constructor is replayed here.
        ready = true;

        if (needsSetup) {
            updateShader();
            needsSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws IllegalArgumentException; CENTER_CROP is accepted silently
        // because the constructor already applied it.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        if (isCircle) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
            if (borderWidth != 0) {
                // borderRadius sits half a stroke inside the view edge, so the stroke reaches
                // exactly to it: in a 100 px view with a 4 px border it is 48 and paints from 46
                // to 50, while the image circle has radius 46.
                canvas.drawCircle(getWidth()  / 2, getHeight() / 2, borderRadius, borderPaint);
            }
        } else {
            // In rectangle mode the corner radii are an eighth of the view's width and height, and
            // no border is drawn even when borderWidth is set.
            canvas.drawRoundRect(imageRect, getWidth() / 8, getHeight() / 8, imagePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        // Only the paint colour changes, so no geometry is recomputed, and an unchanged value
        // skips the redraw.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // Border width changes the radii and the inner rectangle, so the whole shader setup is
        // redone.
        this.borderWidth = borderWidth;
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // toBitmap returns null for a null drawable or when memory runs out, in which case
        // updateShader returns without rebuilding anything.
        image = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size, with its bounds set to fill that bitmap.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                // A ColorDrawable, like any drawable without an intrinsic size, gets one pixel.
                // That is enough, because CLAMP stretches it across the whole shape.
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        // Until the constructor body runs, the paints, rectangles and matrix declared with
        // initializers are still null, so calls made from the ImageView super constructor only set
        // needsSetup.
        if (!ready) {
            needsSetup = true;
            return;
        }

        if (image == null) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();

        // Before layout the view is 0 by 0, which gives empty rectangles; onSizeChanged reruns
        // this method with the real size.
        viewRect.set(0, 0, getWidth(), getHeight());

        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        // imageRect is inset by the full border width on every side, so the image never lies under
        // the stroke.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateMatrix();
        invalidate();
    }

    private void updateMatrix() {
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios without dividing: it is true when the bitmap is relatively wider
        // than imageRect, so the height fills and the width overflows, centred by a negative dx.
        // For a 200x100 bitmap in 92x92, scale is 0.92, the scaled width 184, and dx is -46.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            float scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);
        } else {
            float scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
            shaderMatrix.setScale(scale, scale);
        }

        // The centring offset is cast to whole pixels and shifted by borderWidth, because
        // imageRect starts that far from the view's origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }
}
