package dpe.belleRen.popup;

import android.graphics.Bitmap;
import android.graphics.Color;

import belleRen.base.bean.killxy.IBitmap;

/**
 * Holds the scaled kill image, so it is decoded and scaled only once per view size, and gives the
 * kill image handler its pixel colours.
 */
public class BitmapWrapper implements IBitmap {

    private final Bitmap bitmap;

    public BitmapWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return red, green and blue of the pixel
     */
    @Override
    public int[] getPixelColor(int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return new int[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
