/*
 * A drawable that paints one piece of text in gray, centered horizontally in its bounds. Its
 * intrinsic size is measured once in the constructor from the text and the paint, so a layout that
 * sizes it by intrinsic width and height leaves room for the text.
 */
package dpe.belleRen.viewHelper;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextDrawable extends Drawable
{
    private static final int DEFAULT_TEXTSIZE = 15;
    private static final int DEFAULT_COLOR    = Color.GRAY;

    private Paint        mPaint;
    private CharSequence mText;
    private int          mIntrinsicWidth;
    private int          mIntrinsicHeight;


    public TextDrawable(Resources res,
                        CharSequence text)
    {
        mText = text;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 15 sp is converted to pixels with the display metrics, so the text follows the screen
        // density and the user's font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                                     DEFAULT_TEXTSIZE,
                                                     res.getDisplayMetrics()));

        // Adding 0.5 before the cast rounds the measured width to the nearest pixel, e.g. 42.6
        // becomes 43.
        mIntrinsicWidth = (int) (mPaint.measureText(mText,
                                                    0,
                                                    mText.length()) + 0.5);
        // getFontMetricsInt(null) returns the recommended line spacing in pixels, which serves as
        // the height.
        mIntrinsicHeight = mPaint.getFontMetricsInt(null);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // Because the paint aligns text to CENTER, x is the middle of the text; the baseline sits
        // 5 pixels above the bottom of the bounds.
        canvas.drawText(mText,
                        0,
                        mText.length(),
                        bounds.centerX(),
                        bounds.bottom - 5,
                        mPaint);
    }

    @Override
    public int getOpacity()
    {
        // Reported as translucent because only the glyphs are painted and the rest of the bounds
        // stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha)
    {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return mIntrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return mIntrinsicHeight;
    }
}
