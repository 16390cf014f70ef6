/*
 * Loads an image from a URL on a background thread and hands it to a subclass for display.
 * onPreExecute shows an indeterminate progress bar when a non-empty URL is set. doInBackground
 * opens the URL, decodes the stream and wraps the bitmap with the context's resources, returning
 * null for an empty URL or an I/O error. onPostExecute hides the bar and passes the image to
 * setImageToView only when it is non-null and the target view is on screen.
 */
package dpe.belleRen.viewHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseImageLoader extends AsyncTask<String, Void, BitmapDrawable>
{
    private View        view;
    private Context     context;
    private String      imageUrl;
    private ProgressBar progressBar;

    public BaseImageLoader(Context context,
                           String imageUrl,
                           View view,
                           ProgressBar progressBar)
    {
        this.context = context;
        this.imageUrl = imageUrl;
        this.view = view;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute()
    {
        // The bar is a view, so it is shown here on the main thread and hidden in onPostExecute.
        if (progressBar != null && imageUrl != null && !imageUrl.isEmpty())
        {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
    }

    @Override
    protected BitmapDrawable doInBackground(String... params)
    {
        BitmapDrawable result;

        if (imageUrl == null || imageUrl.isEmpty())
        {
            result = null;
        }
        else
        {
            try
            {
                // decodeStream yields a null bitmap when the bytes are not a decodable image, and
                // the drawable is still created around it.
                Bitmap bitmap = BitmapFactory.decodeStream((InputStream) fetch(imageUrl));
                result = new BitmapDrawable(context.getResources(),
                                            bitmap);
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
                result = null;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(BitmapDrawable b)
    {
        super.onPostExecute(b);

        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        // isShown() is true only when the view and all its ancestors are visible and attached, so
        // a view hidden or removed during loading is skipped.
        if ((b != null) && (view.isShown()))
        {
            setImageToView(b,
                           view);
        }
    }

    private Object fetch(String address) throws MalformedURLException, IOException
    {
        URL url = new URL(address);
        Object content = url.getContent();
        return content;
    }

    /**
     * Called on the main thread from onPostExecute, and only with a non-null drawable; subclasses
     * decide how it is applied to the view.
     */
    public abstract void setImageToView(BitmapDrawable bmpRefr,
                                        View view);
}
