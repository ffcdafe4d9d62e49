// Stand-in for Android-Image-Cropper's CropImageView, written for this project.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The picture with its crop window drawn over it: the picture inset by the padding ratio on each
 * side, with the rule-of-thirds lines when the guidelines are on.
 */
public class CropImageView extends ImageView {

    /**
     * When the rule-of-thirds lines show; ON: always.
     */
    public enum Guidelines {
        ON
    }

    private final Paint paint = new Paint();
    private Bitmap bitmap;
    Guidelines guidelines;
    float paddingRatio;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The part of the picture inside the crop window.
     */
    public Bitmap getCroppedImage() {
        RectF window = window(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
    }

    private RectF window(float width, float height) {
        return new RectF(width * paddingRatio, height * paddingRatio, width * (1 - paddingRatio), height * (1 - paddingRatio));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF window = window(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(window);
            window.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(window, paint);
            if (guidelines == Guidelines.ON) {
                for (int i = 1; i < 3; i++) {
                    float x = window.left + window.width() * i / 3;
                    float y = window.top + window.height() * i / 3;
                    canvas.drawLine(x, window.top, x, window.bottom, paint);
                    canvas.drawLine(window.left, y, window.right, y, paint);
                }
            }
        }
    }
}
