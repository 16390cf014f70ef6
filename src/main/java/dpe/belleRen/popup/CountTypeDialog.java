/*
 * Dialog for choosing another count type for a player from a spinner filled by
 * CountTypeMapAdapter, handed the player's current count type id. Each selection is reloaded from
 * the database and previewed as its score picture, drawn at double size, or as its detail text
 * when it has no picture. The loaded count type is kept and exposed by getNewCountType; the OK
 * button only closes the dialog.
 */
package dpe.belleRen.popup;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.activity.counttype.CountTypeMapAdapter;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.Player;
import dpe.belleRen.db.Database;
import dpe.belleRenCloud.interfaces.IUserInteraction;

/**
 * pop up to change the count type of a player
 *
 */
public class CountTypeDialog extends Dialog implements AdapterView.OnItemSelectedListener {

	private final String logtag = "COUNT_TYPE_DIALOG";

	/**
	 * Null until a selection has been loaded from the database.
	 */
	private CountTypeBean newCountType;

	private Button okButton;

	private Database databaseInstance;

	/**
	 * reference to the player object
	 */
	private final Player player;
	/**
	 * Read once from the player in the constructor and used when attaching the spinner.
	 */
	private final long countTypeID;

	private final IUserInteraction context;
	private boolean hideDisc;

	/**
	 * constructor
	 * @param context context for this pop up
	 * @param playerIn player reference to be modified
	 */
	public CountTypeDialog(IUserInteraction context, Database databaseInstance, Player playerIn, boolean hideDisc) {
		// setting default screen property to custom dialog
		super(context.getBaseContext());

		this.context = context;
		this.player = playerIn;
		this.databaseInstance= databaseInstance;
		this.countTypeID = playerIn.getCountTypeID();
		this.hideDisc = hideDisc;
		// Window setup and the content view must exist before handleViews looks up its widgets.
		handleHeaderView();
		handleViews();
	}

	public void hideDialogBodyText(){
		TextView tvBody = findViewById(R.id.textView_count_type_choose_body);
		tvBody.setVisibility(View.GONE);
	}

	private void handleHeaderView(){
		// Must run before setContentView at the end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();

		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Centered, without dimming the screen behind.
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(getLayoutInflater().inflate(R.layout.dialog_count_type, null));
	}

	private void closeDialog(){
		this.dismiss();
	}


	private void handleViews(){
		//confirm button
		okButton = findViewById(R.id.button_count_type);
		// Closing does not change the player; the chosen type is only exposed through
		// getNewCountType.
		okButton.setOnClickListener(v -> closeDialog());

		Spinner spinCountType = findViewById(R.id.spinner_player_counttype);
		if (spinCountType != null) {
			spinCountType.setOnItemSelectedListener(this);

			new CountTypeMapAdapter(databaseInstance, true, hideDisc).attachSpinner(spinCountType, this.countTypeID);

		} else {
			Log.wtf(logtag, "Could not read countTpyeSpinner ");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
		
		
		// get count type detail and score image
		TextView tvCountTypeDetail = findViewById(R.id.textView_player_counttype);
		ImageView imgScoreImage    = findViewById(R.id.imageView_player_score);
		// Without both preview views nothing is updated.
		if (tvCountTypeDetail == null || imgScoreImage == null) {
			Log.wtf(logtag, "Could not read countTypeDetail or score image");
			return;
		}

		
		CountTypeBean countTypeIn = null;
		Object object = adapter.getAdapter().getItem(pos);

		if (object instanceof CountTypeBean){
			countTypeIn = (CountTypeBean)object;
		} else {
			//dont handle footer view
			return;
		}

		// The spinner item is only used for its id; the full bean is reloaded from the database,
		// and if that returns null the previous selection and preview stay.
		countTypeIn = this.databaseInstance.loadCountTypeByID(countTypeIn.getId());
		if (countTypeIn != null) {
			this.newCountType = countTypeIn;
			tvCountTypeDetail.setText(countTypeIn.getCountDetailsDisplay(this.context, true));
			// A picture replaces the text preview and is drawn at twice its size, e.g. 120x40
			// becomes 240x80.
			if (countTypeIn.getScorePicture() != null) {   
				Bitmap bmp = BitmapFactory.decodeByteArray(countTypeIn.getScorePicture(), 0, countTypeIn.getScorePicture().length);
				bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2, bmp.getHeight() * 2, true);
				imgScoreImage.setImageBitmap(bmp);
				imgScoreImage.setVisibility(View.VISIBLE);
				tvCountTypeDetail.setVisibility(View.GONE);
			} else {
				imgScoreImage.setVisibility(View.GONE);
				tvCountTypeDetail.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Returns null if no selection has loaded yet.
	 */
	public CountTypeBean getNewCountType() {
		return newCountType;
	}

}
