package dpe.belleRen.handler;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Builds alternating row backgrounds. Every call returns a new ShapeDrawable, but all of them
 * share the one ROUND_RECT shape. Its radius of 5 is in raw pixels and is not scaled by screen
 * density.
 */
public class BackGroundHandler {

    //default round radius
    private static final int RADIUS = 5;

    //shape drawable with the corner rounded size of radius.
    public static final RoundRectShape ROUND_RECT = new RoundRectShape(
            new float[] { RADIUS, RADIUS, RADIUS, RADIUS, //upper coners first for x then y
                            RADIUS, RADIUS, RADIUS, RADIUS }, //bottom coners first for x then y
                null, //this version is a complete rounded so set the third-fourth parameter to null
                null);

    public static ShapeDrawable createDrawableBackground(int position) {
        ShapeDrawable sd = new ShapeDrawable(ROUND_RECT); //make the ShapeDrawable

        // For negative positions the remainder is -1 or 0, so odd negatives still take the white
        // branch.
        if (position % 2 == 0) { //row numbers (zero based) which are even
            sd.getPaint().setColor(Color.GRAY); //set it's color
            // Alpha runs from 0 to 255, so 60 is about 24% opacity and 140 about 55%.
            sd.setAlpha(60); //set the alpha channel

        }else {
            sd.getPaint().setColor(Color.WHITE); //set it's color
            sd.setAlpha(140); //set the alpha channel
        }

        return sd;
    }

    public static ShapeDrawable createDrawableBackgroundLight(int position) {
        ShapeDrawable sd = new ShapeDrawable(ROUND_RECT); //make the ShapeDrawable

        // Same as createDrawableBackground except for the lighter gray on even rows.
        if (position % 2 == 0) { //row numbers (zero based) which are even
            sd.getPaint().setColor(Color.LTGRAY); //set it's color
            sd.setAlpha(60); //set the alpha channel

        }else {
            sd.getPaint().setColor(Color.WHITE); //set it's color
            sd.setAlpha(140); //set the alpha channel
        }

        return sd;
    }

    public static ShapeDrawable createDrawableBackgroundTable(int position) {
        ShapeDrawable sd = new ShapeDrawable(ROUND_RECT); //make the ShapeDrawable

        if (position % 2 == 0) { //row numbers (zero based) which are even
            sd.getPaint().setColor(Color.GRAY); //set it's color
            sd.setAlpha(60); //set the alpha channel

        }else {
            sd.getPaint().setColor(Color.WHITE); //set it's color
            // The table variant differs only in this odd-row alpha: 160, about 63% opacity.
            sd.setAlpha(160); //set the alpha channel
        }

        return sd;
    }

    public static ShapeDrawable createDrawablePopUpBackground() {
        ShapeDrawable sd = new ShapeDrawable(ROUND_RECT); //make the ShapeDrawable
        // No alpha is set, so this background stays fully opaque.
        sd.getPaint().setColor(Color.LTGRAY); //set it's color
        return sd;
    }
}
