/*
 * Shows an image in a centred, focusable PopupWindow, taken either from a Drawable or loaded by
 * Glide from a string. One of the initiate methods must run first, since it inflates the layout
 * and finds the PhotoView that viewPopup and setLayoutOnTouchListener use. viewPopup sizes the
 * window from the display, from the fullscreen settings or from a set width and height, and a tap
 * on the image closes it.
 */
package dpe.belleRen.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.github.chrisbanes.photoview.PhotoView;

import dpe.belleRen.R;

/**
 * ImagePopUp
 * 
 * Display popup on all activities for an example a large image
 */
public class ImagePopup extends AppCompatImageView
{
	private boolean fullScreen;

	private Context context;

	View layout;

	private PopupWindow popupWindow;

	/**
	 * Radius handed to Glide's RoundedCorners; 0 leaves the corners square.
	 */
	private int cornerRadius = 0;

	/**
	 * Explicit window size, used only outside fullscreen and when at least one of the two is
	 * non-zero.
	 */
	private int windowHeight = 0;

	private int windowWidth = 0;

	/**
	 * Padding applied only in fullscreen mode, vertical then horizontal.
	 */
	private int paddingHeight = 0;

	private int paddingWidth = 0;

	private PhotoView imageView;

	/**
	 * Image PopUp
	 */
	public ImagePopup(Context context)
	{
		super(context);
		this.context = context;
	}

	/**
	 * Image PopUp
	 */
	public ImagePopup(Context context, int cornerRadius)
	{
		super(context);
		this.context = context;
		this.cornerRadius = cornerRadius;
	}

	/**
	 * Inflate PopUp
	 */
	private void inflatePopUp()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.image_popup, (ViewGroup) findViewById(R.id.layout_image_popup));

		imageView = layout.findViewById(R.id.imageView_image_popup);

		try
		{
			layout.setBackgroundColor(getResources().getColor(R.color.popup_bg));
		} catch (Exception e)
		{
			Log.e("ImagePopup", e.getLocalizedMessage());
		}
	}

	/**
	 * Initiate image
	 */
	public void initiatePopup(Drawable drawable)
	{
		try
		{
			inflatePopUp();

			imageView.setImageDrawable(drawable);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Initiate Glide image
	 */
	public void initiatePopupWithGlide(String drawable)
	{
		try
		{
			inflatePopUp();

			// The 0.1 thumbnail shows a tenth-size image first; the placeholder shows until
			// loading ends, and the alert icon shows on failure.
			RequestBuilder<Drawable> request = Glide.with(context).load(drawable).thumbnail(0.1f).placeholder(R.drawable.ic_action_download)
					.error(android.R.drawable.ic_dialog_alert);
			if (cornerRadius > 0)
				request = request.transforms(new RoundedCorners(cornerRadius));
			request.into(imageView);
		} catch (Exception e)
		{
			Log.e("ImagePopup ", e.getMessage());
		}
	}

	/**
	 * Initiate OnTouch
	 */
	public void setLayoutOnTouchListener(OnTouchListener p)
	{
		layout.setOnTouchListener(p);
	}

	/**
	 * Display popUp
	 */
	public void viewPopup()
	{
		int height;
		int width;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) (getContext())).getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		height = dm.heightPixels;

		if (fullScreen)
		{
			popupWindow = new PopupWindow(layout, width, height, true);

			layout.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);
		} else
		{
			// Default size is 80% by 60% of the display, so 1080 by 1920 pixels give 864 by 1152;
			// if only one size was set, the other stays 0.
			if (windowHeight == 0 && windowWidth == 0)
				popupWindow = new PopupWindow(layout, (int) (width * 0.8), (int) (height * 0.6), true);
			else
				popupWindow = new PopupWindow(layout, windowWidth, windowHeight, true);
		}

		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

		// The dismiss listener is set anew on each call, replacing any earlier one.
		imageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Set popUp over all screens or not
	 */
	public void setFullScreen(boolean fS)
	{
		fullScreen = fS;
	}

	/**
	 * Set padding around the image
	 * 
	 */
	public void setFullscreen(int vPadding, int hPadding)
	{
		// Also turns fullscreen on; a later setFullScreen(false) keeps these padding values, which
		// matter only in fullscreen.
		fullScreen = true;
		paddingHeight = vPadding;
		paddingWidth = hPadding;
	}

	/**
	 * Set Window Height
	 */
	public void setWindowHeight(int windowHeight)
	{
		this.windowHeight = windowHeight;
	}

	/**
	 * Set Window Width
	 */
	public void setWindowWidth(int windowWidth)
	{
		this.windowWidth = windowWidth;
	}
}
