/*
 * Fills the view with copies of one drawable and moves them up one pixel per frame by scheduling a
 * new frame after every draw. The setters invalidate, so a new drawable or scale shows on the next
 * frame. drawTextToBitmap builds such a drawable by centring text on a copy of a bitmap.
 */
package com.example.xiaojin20135.basemodule.view.endlessscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 说明：把一张图平铺满整个 View，并不断向上滚动（水印背景）
 */

public class ScrollingBackgroundView extends View {

    private Drawable drawable;
    /**
     * At 1, tiles are drawn at the drawable's intrinsic size.
     */
    private float imageScale = 1f;
    // how far the tiles have moved up, in pixels
    private int offset;

    public ScrollingBackgroundView(Context context) {
        super(context);
    }

    /**
     * @param imageScale 每块图的缩放比例
     */
    public void setImageScale(float imageScale) {
        this.imageScale = imageScale;
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    /**
     * 在图片中央写上文字
     *
     * @return 画好文字的图
     */
    public Drawable drawTextToBitmap(Context context, String text, Bitmap bitmap) {
        // A Canvas can only draw into a mutable bitmap, so the text goes onto a mutable ARGB_8888
        // copy and the caller's bitmap stays unchanged.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // 14sp converted to pixels, so the size follows the user's font scale. Example:
        // scaledDensity 3 gives 42 px.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their mean from the centre line
        // puts the text's visual middle at the bitmap's middle.
        float y = copy.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, copy.getWidth() / 2f, y, paint);
        return new BitmapDrawable(context.getResources(), copy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable == null) {
            return;
        }
        // Kept at least 1, so a zero scale or a drawable with no intrinsic size (-1) still gives a
        // positive step and the loops end.
        int tileWidth = Math.max(1, (int) (drawable.getIntrinsicWidth() * imageScale));
        int tileHeight = Math.max(1, (int) (drawable.getIntrinsicHeight() * imageScale));
        // Wraps at the tile height, so the pattern repeats without a jump. Example: with 100 px
        // tiles, offset runs 1 to 99, then 0.
        offset = (offset + 1) % tileHeight;
        // Starting at -offset draws a partly hidden top row, so no gap opens at the top edge.
        for (int top = -offset; top < getHeight(); top += tileHeight) {
            for (int left = 0; left < getWidth(); left += tileWidth) {
                drawable.setBounds(left, top, left + tileWidth, top + tileHeight);
                drawable.draw(canvas);
            }
        }
        // Requests the next frame from inside onDraw, so drawing continues frame after frame.
        postInvalidateOnAnimation();
    }
}
