package dpe.belleRen.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import belleRen.base.bean.event.EventComment;

import dpe.belleRen.ArchSettings;
import dpe.belleRen.R;
import dpe.belleRen.bean.CountTypeBean;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.bean.TargetResult;
import dpe.belleRen.model.EventModel;

/**
 * Pop up dialog:
 * Shows arrow score
 * Choice between multi or single body
 * Disc scoring
 * Hunter round
 *
 */
public class ArrowDialog extends Dialog {

	private final String logtag = "POPUP_HDR";
	private TargetResult[] deltaResult = null;

	/** Result/score */
	public final String MISS_NAME = "M";//score for missed arrows
	private int missPoints = 0;

	//Control personalizations
	private boolean startWithArrowKill = false;
	private boolean allowOverridePoints = true;
	private boolean allowArrowXY = true;
	protected boolean allowChangeCountType = false;

	private View bodyContentView;
	private View bodyOverrideView;
	private View bodyArrowKillXYView;
	/** Result from user selection*/
	private boolean resultUserChangeCountType = false;

	protected Long playerId;
	protected EventModel actEventModel;

	/**
	 * User interface in arrow mode
	 * Status of arrow
	 * @param context
	 * @param countType parameter of round
	 * @param deltaResult result
	 * @param dialogTitle title
	 * @param allOverridePoints allow override mode
	 * @param allowArrowXY allow arrow x,y mode
	 * @throws HandlingException
	 */
	public ArrowDialog(final Context context, final EventModel pActEventModel,
                       final CountTypeBean countType,
                       final TargetResult[] deltaResult, final String dialogTitle, final Long playerId,
                       final boolean allOverridePoints, final boolean allowArrowXY) throws HandlingException {

		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = this.getWindow();
		//Show over lock screen and dismiss keyguard
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		final WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		// The screen behind the pop up stays undimmed, so the target stays readable while scoring.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// A transparent window background lets the rounded header layout show without the default
		// dialog frame.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		//Dialog without title
		this.setContentView(this.getHeaderView());

		// Must follow setContentView to stretch the dialog over the full screen width.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		this.actEventModel = pActEventModel;
		if (pActEventModel != null) {
			// Without an event model the count type cannot be changed from this dialog.
			this.allowChangeCountType = pActEventModel.allowChangeCountType( playerId );
		}

		this.playerId = playerId;
		this.allowOverridePoints = allOverridePoints;
		this.allowArrowXY = allowArrowXY;
		// allowArrowXY must be final before initializeHeader runs, because handleScoreButton reads
		// it to show the arrow x,y button and to restore the last body.
		if (this.allowArrowXY)  {
			// Only allows when a color mapping exists
			this.allowArrowXY =
					countType.hasColorMapping();
		}
		this.deltaResult = deltaResult;

		final LinearLayout mainLayout = (LinearLayout)this.getPopUpView().findViewById(
				R.id.layout_popup_header);
		if (mainLayout != null) {
			//Initial generation of header into pop up bins
			this.initializeHeader(mainLayout, countType, dialogTitle);
			// This flag is set inside initializeHeader by handleScoreButton, from the last stored
			// setting of this player, so the header must be built before this branch is taken.
			if (this.startWithArrowKill) {
				//Show arrow x,y body view
				this.initializeArrowContent( mainLayout, countType);
			}
			else {
				//Show main body view
				this.initializeBodyContent( mainLayout, countType);
			}

			// A first result of type "S" opens the dialog straight in override mode; an empty or
			// null result keeps the body chosen above.
			if ((this.deltaResult != null) &&
					(this.deltaResult.length > 0) &&
					("S".equalsIgnoreCase(this.deltaResult[0].getResultType()))) {
				//Switch to override view for this result type
				try {
					if (this.isOverrideViewGenerated( mainLayout, countType)) {
						this.handleChangeBody(mainLayout, countType, this.bodyOverrideView,
								this.bodyArrowKillXYView);
					}

				} catch (final HandlingException e) {
					Log.e(this.logtag, "Handling exception");
				}
			}
		}
		else {
			Log.wtf(this.logtag, "Main relative layout is null");
			// Without the header layout no body can be placed, so the dialog closes at once.
			this.dismiss();
		}
	}

	/**
	 * Initialization of header
	 * @param mainLayout layout
	 * @param countType parameter
	 * @param dialogTitle title
	 */
	private void initializeHeader(final LinearLayout mainLayout, final CountTypeBean countType, final String dialogTitle) {

		if (countType != null) {
			// Without a count type, miss points stay 0.
			this.missPoints = countType.getMissPoints();
		}
		final TextView popUpTitleTV = (TextView)this.getPopUpView().findViewById(
				R.id.textView_popup_header);

		if (popUpTitleTV != null) {
			if ((dialogTitle != null) && !dialogTitle.isEmpty()) {
				popUpTitleTV.setText(dialogTitle);
			}
			else {
				popUpTitleTV.setText("");
			}
		}

		this.handleOverrideButton(mainLayout, countType);

		this.handleScoreButton(mainLayout, countType);
	}

	/**
	 * Initialization and consistency over override button
	 * @param mainLayout layout
	 * @param countType parameter
	 */
	private void handleOverrideButton(final LinearLayout mainLayout, final CountTypeBean countType) {

		final ImageButton popUpOverrideScoreBtn = (ImageButton)this.getPopUpView().findViewById(
				R.id.imageButton_popup_overrideScore);

		if (popUpOverrideScoreBtn != null) {
			//Control if override button is allowed
			if (!this.allowOverridePoints ||
					countType.isFreeArrowAmount()) {
				//Hide OVERRIDE BUTTON
				popUpOverrideScoreBtn.setVisibility(View.INVISIBLE);
			}
			else {
				popUpOverrideScoreBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						try {
							if (ArrowDialog.this.isOverrideViewGenerated( mainLayout, countType)) {
								ArrowDialog.this.handleChangeBody(mainLayout, countType, ArrowDialog.this.bodyOverrideView,
										ArrowDialog.this.bodyArrowKillXYView);
							}
						} catch (final HandlingException e) {
							Log.e(ArrowDialog.this.logtag, "Handling exception");
						}
					}

				});
			}
		}
		else {
			Log.wtf(ArrowDialog.this.logtag, "Override button not found");
		}
	}

	/**
	 * Change body on pop up
	 * @param mainLayout layout
	 * @param countType count type
	 * @param setVisibleBody visble body menu
	 * @param setInvisibleBody invisible body menu
	 * @throws HandlingException
	 */
	private void handleChangeBody(final LinearLayout mainLayout, final CountTypeBean countType,
                                  final View setVisibleBody,
                                  final View setInvisibleBody) throws HandlingException {
		//Set invisible cancel button
		final ImageButton popUpCancelBtn = (ImageButton)this.getPopUpView().findViewById(
				R.id.imageButton_popup_removeArrow);

		// Once the user changes body, the remove arrow button stays hidden for the rest of this
		// dialog; no path shows it again.
		if (popUpCancelBtn != null) {
			popUpCancelBtn.setVisibility(View.GONE);
			popUpCancelBtn.setOnClickListener(null);
		}
		//Invisible of body view
		if (setInvisibleBody != null) {
			setInvisibleBody.setVisibility(View.GONE);
		}
		// When the dialog started in arrow x,y mode, the main body does not exist yet and is built
		// on the first switch.
		if (this.bodyContentView == null) {
			this.initializeBodyContent( mainLayout, countType);
		}
		//Set visible of view
		if (setVisibleBody != null) {
			// Works as a toggle: pressing the button of a body that is already shown switches back
			// to the main body. If the dialog started in arrow x,y mode, the first press on the
			// x,y button therefore returns to the main body.
			if (setVisibleBody.getVisibility() != View.VISIBLE) {
				if (setVisibleBody == this.bodyArrowKillXYView) {
					//Remember arrow x,y body as last setting
					ArchSettings.getInstance().setArrowXYBody( this.playerId, true);
				}
				//Switch from body view to the other body
				this.bodyContentView.setVisibility(View.GONE);
				setVisibleBody.setVisibility(View.VISIBLE);
			}
			else {
				// Any switch back to the main body, also from override, stores "not arrow x,y" for
				// this player, so the next dialog opens with the main body.
				ArchSettings.getInstance().setArrowXYBody( this.playerId, false);
				//Switch from the other body back to body content
				this.bodyContentView.setVisibility(View.VISIBLE);
				setVisibleBody.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Check if override view is generated
	 * @param mainLayout layout
	 * @param countType count parameteres
	 * @return true ok
	 * @throws HandlingException
	 */
	private boolean isOverrideViewGenerated( final LinearLayout mainLayout,
			final CountTypeBean countType) throws HandlingException {
		//Create hidden override view
		if (this.bodyOverrideView == null) {
			// The override view is created once, hidden, and added after the existing bodies.
			// Later calls only reuse it, so the method always returns true.
			IArrowPopUpBody overrideBody = new OverrideArrowBody( this);
			this.bodyOverrideView = overrideBody.inflateBodyView( this.getLayoutInflater(), null);
			this.bodyOverrideView.setVisibility(View.GONE);
			mainLayout.addView(this.bodyOverrideView);
			//Assign values to count type
			overrideBody.fillBodyView(countType);
		}
		return true;
	}

	/**
	 * Check if the arrow x,y body is generated
	 * @param mainLayout model
	 * @param countType count type
	 * @return true ok
	 * @throws HandlingException
	 */
	private boolean isArrowKillXYViewGenerated( final LinearLayout mainLayout,
			final CountTypeBean countType) throws HandlingException {
		//Create hidden arrow XY kill view
		if (this.bodyArrowKillXYView == null) {
			// Built once and hidden, like the override view; handleChangeBody decides when it
			// becomes visible.
			IArrowPopUpBody arrowKillBody = new ArrowXYBody( this);
			this.bodyArrowKillXYView = arrowKillBody.inflateBodyView( this.getLayoutInflater(), null);
			this.bodyArrowKillXYView.setVisibility(View.GONE);
			mainLayout.addView(this.bodyArrowKillXYView);
			//Assign values to count type
			arrowKillBody.fillBodyView(countType);
		}
		return true;
	}

	/**
	 * Initialization of arrow x,y and score picture buttons
	 * @param mainLayout main layout
	 * @param countType current count type
	 */
	private void handleScoreButton(final LinearLayout mainLayout, final CountTypeBean countType) {
		final ImageButton popUpScoreTableBtn = (ImageButton)this.getPopUpView().findViewById(
				R.id.imageButton_popup_showScorePic);
		final ImageButton popUpArrowXYButton = (ImageButton)this.getPopUpView().findViewById(
				R.id.imageButton_popup_showArrowXY);

		if (popUpArrowXYButton != null) {
			//Control if arrow x,y is allowed
			if (this.allowArrowXY ) {
				//Show ARROW X,Y BUTTON
				popUpArrowXYButton.setVisibility(View.VISIBLE);
				popUpArrowXYButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						try {
							if (ArrowDialog.this.isArrowKillXYViewGenerated( mainLayout, countType)) {
								ArrowDialog.this.handleChangeBody(mainLayout, countType,
										ArrowDialog.this.bodyArrowKillXYView,
										ArrowDialog.this.bodyOverrideView);
							}
						} catch (final HandlingException e) {
							Log.e(ArrowDialog.this.logtag, "Handling exception");
						}
					}
				});
				//Attribute display last settings
				this.startWithArrowKill = ArchSettings.getInstance().isArrowXYBody( this.playerId);
			}
			else {
				//Hide ARROW X,Y buttone
				popUpArrowXYButton.setVisibility(View.GONE);
				popUpArrowXYButton.setOnClickListener(null);
				//Control if score pic is allowed
				if (popUpScoreTableBtn != null) {
					// The score picture button is only handled when arrow x,y is not allowed;
					// otherwise it keeps its layout state. Its tag carries the raw image bytes
					// read by handleScoreHelpImage.
					if (countType.getScorePicture() != null) {
						//Show image button
						popUpScoreTableBtn.setTag(countType.getScorePicture());
						popUpScoreTableBtn.setVisibility(View.VISIBLE);
						popUpScoreTableBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(final View v) {
								ArrowDialog.this.handleScoreHelpImage(v);
							}
						});
					}
					else {
						//Hide SCOREPIC BUTTON
						popUpScoreTableBtn.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * User got a score help image and push button to show
	 * @param v view button
	 */
	private void handleScoreHelpImage(final View v) {
		final ImageView popUpScoreImg = (ImageView)this.getPopUpView().findViewById(
				R.id.imageView_arrow_popup_scoreImg);
		if (popUpScoreImg != null) {
			if (popUpScoreImg.getVisibility() == View.GONE) {
				//Show image button
				final byte[] imageBits = (byte[])v.getTag();
				final Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBits, 0, imageBits.length);
				// Doubles the picture size, e.g. 120 x 80 pixels becomes 240 x 160.
				final Bitmap imageZoom = Bitmap.createScaledBitmap(decodedByte, decodedByte.getWidth()*2, decodedByte.getHeight()*2, true);
				popUpScoreImg.setImageBitmap(imageZoom);
				popUpScoreImg.setVisibility(View.VISIBLE);
				// Tapping the image hides it again, the same as pressing the button a second time.
				popUpScoreImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						popUpScoreImg.setVisibility(View.GONE);
						popUpScoreImg.setOnClickListener(null);
					}
				});
			}
			else {
				popUpScoreImg.setVisibility(View.GONE);
				popUpScoreImg.setOnClickListener(null);
			}
		}
	}

	/**
	 * Initialize body view
	 * @param mainLayout layout
	 * @param countType count
	 * @throws HandlingException
	 */
	private void initializeBodyContent(final LinearLayout mainLayout, final CountTypeBean countType) throws HandlingException {
		//Show main body view
		final IArrowPopUpBody bodyLogic;
		// The order of the checks matters: disc mode is only reached when sum-up or hunter scoring
		// is set, and everything else with sum-up or hunter gets the multi arrow body.
		if ( !countType.isSumUpArrows() &&
				!countType.isHunterScore()) {
			//Simple score to thumbs up
			bodyLogic = new SingleArrowBody( this);
		}
		else if (countType.isDiscScore()) {
			//Disc mode
			bodyLogic = new DiscArrowPopUp( this);
		}
		else {
			//Multi thumbs up arrows
			bodyLogic = new MultiArrowBody( this);
		}
		this.bodyContentView = bodyLogic.inflateBodyView( this.getLayoutInflater(), null);
		//Create layout params
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the body take the free height left under the header in the vertical
		// layout.
		layoutParams.weight = 1;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		this.bodyContentView.setLayoutParams(layoutParams);
		mainLayout.addView(this.bodyContentView);
		bodyLogic.fillBodyView(countType);
	}

	/**
	 * Initialize pop up with an arrow x,y layout
	 * @param mainLayout layout
	 * @param countType count type parameter
	 * @throws HandlingException
	 */
	private void initializeArrowContent( final LinearLayout mainLayout, final CountTypeBean countType) throws HandlingException {
		// Unlike the lazy creation, this view stays visible and bodyContentView stays null until
		// the first body switch.
		IArrowPopUpBody arrowBody = new ArrowXYBody( this);
		this.bodyArrowKillXYView = arrowBody.inflateBodyView(this.getLayoutInflater(), null);
		mainLayout.addView(this.bodyArrowKillXYView);
		//Assign values to count type
		arrowBody.fillBodyView(countType);
	}

	/**
	 * Get resource of dialog header
	 * @return inflated header view
	 */
	private View getHeaderView() {
		return this.getLayoutInflater().inflate(R.layout.popup_arrow_header, null);
	}

	/**
	 * Getter
	 * @return result
	 */
	public final TargetResult[] getDeltaResult() {
		return this.deltaResult;
	}

	/**
	 * Setter of result
	 * @param deltaResult field
	 */
	public final void setDeltaResult(final TargetResult[] deltaResult) {
		this.deltaResult = deltaResult;
	}

	/**
	 * Miss points getter
	 * @return miss points;
	 */
	public final int getMissPoints() {
		return this.missPoints;
	}

	/**
	 * Miss point setter
	 * @param missPoints points
	 */
	public final void setMissPoints(final int missPoints) {
		this.missPoints = missPoints;
	}

	/**
	 * Handling change of count type from this dialog
	 */
	public void handleChangeCountType() {
		// The flag is set before dismiss so a dismiss listener can read it through
		// isResultUserChangeCountType.
		this.resultUserChangeCountType = true;
		this.dismiss();
	}
	/**
	 * Comment of the current target from the event model
	 * @return comment of current target, or null without event model
	 */
	public EventComment getTargetEventComment() {
		if (this.actEventModel != null) {
			return this.actEventModel.getCurrentTargetComment();
		}

		return null;
	}

	/**
	 * Control if a new count type was set
	 * @return true if user has changed to another result mode
	 */
	public boolean isResultUserChangeCountType() {
		return this.resultUserChangeCountType;
	}

	/**
	 * Simple getter for helping class
	 * @return current layout to be used
	 */
	public final View getBodyContentView() {
		return this.bodyContentView;
	}

	/**
	 * Set params to input button
	 * @param btn new modified button
	 * @param kindOfArrow kind of style of arrow text
	 */
	public void addArrowButtonParams(final Button btn, final int kindOfArrow) {
		final LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (kindOfArrow == R.style.ArrowText) {
			//Split screen into equal parts
			newParams.weight = 1;
			//Don't use width information
			newParams.width = 0;
			newParams.rightMargin = 5;
			newParams.leftMargin = 5;
			// Padding and margins are given in pixels, not dp.
			btn.setPadding( 30, 5, 30, 5);
			btn.setGravity(Gravity.CENTER_HORIZONTAL  | Gravity.CENTER_VERTICAL);
		}
		else {
			//Button text at left, without weight
			newParams.rightMargin = 5;
			newParams.leftMargin = 5;
			newParams.bottomMargin = 5;
			newParams.topMargin = 5;
			btn.setPadding( 40, 5, 40, 5);
			btn.setGravity(Gravity.LEFT);
		}
		btn.setLayoutParams(newParams);
		btn.setBackgroundResource(R.drawable.selector_input_zone_radio);

		TextViewCompat.setTextAppearance(btn,
				kindOfArrow);
	}
	/**
	 * Returns the dialog itself, so all view lookups search the content view set in the
	 * constructor.
	 */
	public ArrowDialog getPopUpView() {
		return this;
	}

}
