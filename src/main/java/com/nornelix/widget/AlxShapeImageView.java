/*
 * Draws an image clipped to a circle or rounded rectangle, with an optional border stroked along
 * the same outline. XML attributes set the shape, border colour and width, and corner radius.
 * onSizeChanged rebuilds the outline from the new size, padding and border. onDraw strokes that
 * outline, clips to it and then lets ImageView draw the image. Any shape other than 1 or 2 draws
 * as a plain ImageView.
 */
package com.nornelix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nornelix.R;
import com.nornelix.ad.core.ExceptionReporter;

public class AlxShapeImageView extends ImageView {

    public int shape = 0;// 0 SHAPE_RECT default, 1 SHAPE_CIRCLE, 2 SHAPE_ROUNDED_RECT
    /**
     * Zero disables the border in onDraw.
     */
    public int borderColor = 0;
    /**
     * In pixels; it both insets the outline and sets the stroke width.
     */
    public float borderSize = 0;
    public float rectRadius = 0;

    /**
     * Configured once in initAttributes, so later field changes do not reach the paint.
     */
    public final Paint borderPaint = new Paint();
    public final Path shapePath = new Path();
    /**
     * Copy of shapePath used only for clipping.
     */
    public Path clipPath;
    public RectF rect;

    public AlxShapeImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public AlxShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public AlxShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Without attrs, for example from code, all values stay 0; rect and clipPath are still created
     * so later callbacks can use them.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null && context != null) {
            try {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AlxShapeImageView);
                shape = a.getInt(R.styleable.AlxShapeImageView_alx_siv_shape, 0);
                borderColor = a.getColor(R.styleable.AlxShapeImageView_alx_siv_border_color, 0);
                borderSize = a.getDimension(R.styleable.AlxShapeImageView_alx_siv_border_size, 0);
                rectRadius = a.getDimension(R.styleable.AlxShapeImageView_alx_siv_rect_radius, 0);
                // Releases the TypedArray once all four values are read.
                a.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderSize);

        rect = new RectF();
        clipPath = new Path();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shape == 1 || shape == 2) {
            try {
                // Insets by padding plus border on each side; 100x100 with no padding and border 4
                // gives (4,4,96,96).
                rect.set(getPaddingLeft() + borderSize, getPaddingTop() + borderSize,
                        w - getPaddingRight() - borderSize, h - getPaddingBottom() - borderSize);
                if (shape == 1) {
                    shapePath.rewind();
                    float rectWidth = rect.right - rect.left;
                    float rectHeight = rect.bottom - rect.top;
                    // The centre is the rect's own centre, offset by padding and border. For
                    // example, width 100 and border 4 gives a rect 92 wide and a centre at x 50.
                    float centerX = rectWidth / 2.0F;
                    float centerY = rectHeight / 2.0F;
                    // Radius is half the shorter side minus half the stroke, truncated; 92 wide
                    // gives 44, so the stroke's outer edge lands on the rect.
                    shapePath.addCircle(rect.left + centerX, rect.top + centerY, (int) (Math.min(centerX, centerY) - borderSize / 2.0F),
                            Path.Direction.CW);
                    shapePath.close();
                } else if (shape == 2) {
                    shapePath.rewind();
                    // Same inset rect, with equal x and y corner radii.
                    shapePath.addRoundRect(rect, rectRadius, rectRadius, Path.Direction.CW);
                    shapePath.close();
                }

                // Rewound first so old outlines do not pile up across size changes.
                clipPath.rewind();
                clipPath.addPath(shapePath);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionReporter.report(e);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            if (shape == 1 || shape == 2) {
                try {
                    // Strokes only when there is a drawable, a non-zero colour and a positive
                    // width.
                    if (getDrawable() != null && borderColor != 0 && borderSize > 0) {
                        canvas.drawPath(shapePath, borderPaint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionReporter.report(e);
                }

                // Both branches intersect the canvas clip with the outline; API 28 and later use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    canvas.clipPath(clipPath);
                } else {
                    canvas.clipPath(clipPath, Region.Op.INTERSECT);
                }
            }

            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionReporter.report(e);
        }
    }
}
