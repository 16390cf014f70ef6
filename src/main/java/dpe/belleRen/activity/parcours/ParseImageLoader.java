package dpe.belleRen.activity.parcours;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import dpe.belleRen.viewHelper.BaseImageLoader;

/**
 * Loads the image behind a url (e.g. a point of interest banner) into an ImageView.
 */
public class ParseImageLoader extends BaseImageLoader
{
    public ParseImageLoader(Context context, String imageUrl, ImageView imageView)
    {
        super(context, imageUrl, imageView, null);
    }

    @Override
    public void setImageToView(BitmapDrawable bmpRefr, View view)
    {
        ((ImageView) view).setImageDrawable(bmpRefr);
    }
}
