/*
 * Shows one Parcours and its owner in an ExpandableListView as six fixed sections (rating,
 * parcours, owner, contact, prices or articles, times), each with a single child view.
 * getChildView sends each group to its own handler, which inflates or reuses the layout and fills
 * it from the parcours or from getParcoursOwner(). The groupNeedRefresh flags decide whether an
 * offered view is rebuilt or handed back as it is. switchEditMode flips editMode and marks every
 * group stale. While editMode is on, taps on text fields, checkbox changes and type radio changes
 * write values through ParcoursService or ParseObjectChangeCallBack, and each write first checks
 * the activity's network state.
 */
package dpe.belleRen.activity.parcours;

import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.ParseObjectChangeCallBack;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursArticle;
import dpe.belleRenCloud.bean.parcours.ParcoursRating;
import dpe.belleRenCloud.dialog.RatingListDialog;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.UserService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the activity, its inflater and the shown Parcours for the adapter's whole life, and reads
 * every field straight from that Parcours each time a child is built.
 */
public class ParcoursInformationExpAdapter extends BaseExpandableListAdapter {
	private static final String LOGTAG 			= "ParInfoExpAdap";

	/**
	 * The group constants start at 1 because getChildType returns groupPosition + 1: position 0
	 * maps to GROUP_RATING, and position 4 gives type 5, which is GROUP_PRICE.
	 */
	private static final int GROUP_RATING 			= 1;
	private static final int GROUP_PARCOURS 		= 2;
	private static final int GROUP_PARCOURS_OWNER 	= 3;
	private static final int GROUP_CONTACT 			= 4;
	private static final int GROUP_PRICE 			= 5;
	private static final int GROUP_TIMES 			= 6;

	private ArchActivity context;
	/**
	 * Header titles keyed by group position 0 to 5; the key order is the display order, and
	 * refreshChildViewParcoursHeader overwrites key 1 with the parcours type name.
	 */
	private SparseArray<String> groups = new SparseArray<String>();
	private LayoutInflater inflater;
	private Parcours parcours;

	/**
	 * One flag per group position, in the same order as groups; true means the next getChildView
	 * call for that group rebuilds its view instead of returning the offered one unchanged.
	 */
	private boolean[] groupNeedRefresh = new boolean[]{true,true,true,true,true,true};
	/**
	 * Shared by every handler: when true the fields get underline backgrounds, edit listeners and
	 * full checkbox lists, and when false they show read-only text and links.
	 */
	private boolean editMode = false;

	/**
	 * The header strings need the activity's resources, so initContentGroup runs here, before the
	 * list first asks for a group count.
	 */
	public ParcoursInformationExpAdapter(ArchActivity context, Parcours parcours) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
		this.parcours = parcours;
		initContentGroup();
	}

	/**
	 * Marks all six groups stale so each is rebuilt in the new mode. Nothing here redraws the
	 * list; the rebuilt views appear only when the list next asks for child views.
	 */
	public void switchEditMode(){
		this.editMode = !this.editMode;
		Arrays.fill(groupNeedRefresh, true);
	}

	/**
	 * The keys are appended in rising order 0 to 5, which is also the group position order used by
	 * getChildType and groupNeedRefresh.
	 */
	private void initContentGroup(){
		groups.append(0, context.getString(R.string.ParcoursInfo_hdr_rating));
		groups.append(1, context.getString(R.string.ParcoursInfo_hdr_par));
		groups.append(2, context.getString(R.string.ParcoursInfo_hdr_parown));
		groups.append(3, context.getString(R.string.ParcoursInfo_hdr_contact));
		groups.append(4, context.getString(R.string.ParcoursInfo_hdr_price));
		groups.append(5, context.getString(R.string.ParcoursInfo_hdr_time));
	}

	@Override
	public int getGroupCount() {
		// Always six while initContentGroup is the only place that adds keys, because
		// refreshChildViewParcoursHeader only replaces key 1.
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each section is one composite child view, so every group reports exactly one child.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child carries no data of its own; it returns the group header string, and the real
		// content comes from the parcours inside getChildView.
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not reported as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			// Inflated without a parent, and reused afterwards whenever the list offers a recycled
			// header.
			convertView = inflater.inflate(R.layout.element_explist_txt_hdr, null);
		}

		CheckedTextView lblListHeader = (CheckedTextView) convertView.findViewById(R.id.textView_element_explist_header);
		if (lblListHeader != null) {
			lblListHeader.setText(headerTitle);
			// The checked state mirrors expansion, so the header's check drawable can act as the
			// expand indicator.
			lblListHeader.setChecked(isExpanded);
		}

		return convertView;
	}

	/* FOR GROUP CHILD!! */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable as rows; all interaction goes through the buttons, fields
		// and checkboxes inside each child.
		return false;
	}

	@Override
	public int getChildTypeCount() {
		// Seven types because getChildType yields 1 to 6 and every type must stay below this
		// count; type 0 is never returned.
		return groups.size() + 1;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// One view type per group, so a recycled view offered for a group always comes from that
		// same group's layout.
		return groupPosition + 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Each case follows the same rule. A view offered for a group whose flag is false is
		// returned untouched. Otherwise the group's handler fills it, inflating it first when none
		// is given, and the flag is cleared. For example, after switchEditMode the first call for
		// group 2 rebuilds it, and later scroll passes reuse it until the next switch.
		switch (getChildType(groupPosition, childPosition)) {
		case GROUP_RATING:		if (!groupNeedRefresh[0] && convertView != null)    convertView = convertView;
		else {
			convertView = handleGetChildViewRating(convertView);
			groupNeedRefresh[0] = false;
		}
		;break;

		case GROUP_PARCOURS: 	if (!groupNeedRefresh[1] && convertView != null)    convertView = convertView;
		else {
			convertView = handleGetChildViewParcours(convertView, parent);
			groupNeedRefresh[1] = false;
		}
		;break;

		case GROUP_PARCOURS_OWNER: 	if (!groupNeedRefresh[2] && convertView != null)    convertView = convertView;
		else {
			convertView = handleGetChildViewParcoursOwner(convertView);
			groupNeedRefresh[2] = false;
		}
		;break;

		case GROUP_CONTACT: if (!groupNeedRefresh[3] && convertView != null)    convertView = convertView;
		else {
			convertView = handleGetChildViewContact(convertView);
			groupNeedRefresh[3] = false;
		}
		;break;

		case GROUP_PRICE: 		if (!groupNeedRefresh[4] && convertView != null)    convertView = convertView;
		else {
			// The choice between the article tabs and the plain price fields is made only when
			// this group is rebuilt, so it follows hasArticles() as of the last refresh.
			if (parcours.hasArticles()) convertView = handleGetChildViewArticles(convertView);
			else convertView = handleGetChildViewPrice(convertView);
			groupNeedRefresh[4] = false;
		}
		;break;

		case GROUP_TIMES: 	if (!groupNeedRefresh[5] && convertView != null)    convertView = convertView;
		else {
			convertView = handleGetChildViewTimes(convertView);
			groupNeedRefresh[5] = false;
		}
		;break;

		// getChildType never returns other values, so any other type falls through and returns the
		// offered view as it is.
		default: break;
		}

		return convertView;
	}

	/**
	 * Fills the rating child and is also called again from the fetch callback on the same view
	 * after a rating is saved, so every step here must cope with a view that was already filled
	 * once.
	 */
	private View handleGetChildViewRating(View rateView) {
		// generate view element if null
		if (rateView == null) rateView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_rating, null);

		// init AVERAGE view
		TextView tvChildText = (TextView) rateView.findViewById(R.id.textView_element_expinfo_rating_average);
		if (tvChildText != null) {
			// The "#.#" pattern keeps at most one decimal and drops a trailing zero: 3.75 formats
			// as "3.8" and 4.0 as "4".
			DecimalFormat df = new DecimalFormat("#.#");
			tvChildText.setText(	df.format(this.parcours.getRatingAverage()) );
		}

		// init COUNT view
		tvChildText = (TextView) rateView.findViewById(R.id.textView_element_expinfo_rating_count);
		if (tvChildText != null) {
			tvChildText.setText(String.valueOf(this.parcours.getRatingCount()));
		}

		// init RatingBar view
		RatingBar rbRate = (RatingBar) rateView.findViewById(R.id.ratingBar_element_expinfo_rating);
		if (rbRate != null) {
			// RatingBar takes a float, so the average is cast down; unlike the text above, it is
			// not rounded to one decimal first.
			rbRate.setRating((float)this.parcours.getRatingAverage());
		}

		// handle the own rating
		final boolean userIsReadOnly = UserService.isReadOnlyUserLoggedIn();

		final TextView tvName 		= (TextView) rateView.findViewById(R.id.textView_element_expinfo_editor);
		final TextView tvRateAdvice = (TextView) rateView.findViewById(R.id.textView_element_expinfo_rate);
		final RatingBar rbAddRating = (RatingBar) rateView.findViewById(R.id.ratingBar_element_expinfo_add_rating);
		if (rbAddRating != null && tvRateAdvice != null && tvName != null) {
			// Read-only users and offline devices see no personal rating controls. This check
			// passes false to isNetworkConnected, while the action handlers below pass true.
			if (userIsReadOnly || !this.context.getUserInteraction().isNetworkConnected(false)) {
				rbAddRating.setVisibility(View.GONE);
				tvRateAdvice.setVisibility(View.GONE);
				tvName.setVisibility(View.GONE);
			} else {
				// Loads the current user's own rating asynchronously and stores it as the bar's
				// tag, storing null when there is none. This also clears any rating object left
				// from an earlier fill of a reused view. The rating change listener later reads
				// this tag as the existing rating.
				ParcoursService.loadSingleRatingSilent(this.parcours, new ResultCallBack<ParcoursRating>(){
					@Override
					public void resultCall(ParcoursRating pr) {
						rbAddRating.setTag(pr);
						if (pr != null) {
							rbAddRating.setRating((float)pr.getRating());

							if (tvRateAdvice != null) {
								tvRateAdvice.setText(pr.getRatingDate(false));			
							}
						}
					}
				});
				rbAddRating.setVisibility(View.VISIBLE);
				tvRateAdvice.setVisibility(View.VISIBLE);
				tvName.setVisibility(View.VISIBLE);
				tvName.setText(UserService.getCurrentUserName());

				// The title, comment and OK button stay as the layout left them until the user
				// moves the rating bar; runAfter hides them again after a save.
				final TextView tvRateTitle = (EditText) rateView.findViewById(R.id.editText_element_expinfo_rate_title);
				final TextView tvRateComment = (EditText) rateView.findViewById(R.id.editText_element_expinfo_rate_comment);
				final Button btRateOk = (Button) rateView.findViewById(R.id.button_element_expinfo_rateIt);

				// A final copy of the view so the fetch callback inside runAfter can rebuild this
				// same view.
				final View rateView2 = rateView;
				
				rbAddRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
						// Changes are ignored when offline, when missing widgets would make the
						// form unusable, and when fromUser is false. The false case covers the
						// setRating call in the load callback above, which would otherwise open
						// the comment form by itself.
						if (!ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){
							// NOTHING
						} else if (!fromUser) {
							// NOTHING
						} else if (btRateOk == null || tvRateComment == null || tvRateTitle == null) {
							// NOTHING
						} else {
							// show fields for a comment
							final ResultCallBack<ParcoursRating> runAfter = new ResultCallBack<ParcoursRating>(){
								@Override
								public void resultCall(ParcoursRating pr) {
									// Runs after handleRatingForParcours with the stored rating.
									// Putting it back as the tag means a second change on the same
									// bar edits that rating instead of starting a new one.
									ratingBar.setTag(pr);

									tvRateTitle.setVisibility(View.GONE);
									tvRateComment.setVisibility(View.GONE);
									btRateOk.setVisibility(View.GONE);
									// Re-enables the button that onClick disabled, and removes its
									// listener so a stale captured rating cannot be sent again.
									btRateOk.setEnabled(true);
									btRateOk.setOnClickListener(null);

									// Only a non-null result triggers the refetch; with null the
									// form is hidden, but the average, count and date keep their
									// old values.
									if (pr != null && tvRateAdvice != null) {
										tvRateAdvice.setText(pr.getRatingDate(false));
										// Reloads the parcours in the background and then rebuilds
										// this same view, so the average, count and show-all button
										// reflect the new rating.
										ParcoursInformationExpAdapter.this.parcours.fetchInBackground(new GetCallback<ParseObject>() {
											@Override
											public void done(ParseObject object, ParseException e) {
												// On a fetch error nothing is redrawn and the old
												// average and count stay on screen.
												if (e == null) handleGetChildViewRating(rateView2);
											}
										});
									}
								}	};

								tvRateTitle.setVisibility(View.VISIBLE);
								tvRateComment.setVisibility(View.VISIBLE);
								// The existing rating is read once, when the bar changes, and the
								// click listener below keeps that value; it is null when the user
								// has not rated yet.
								final ParcoursRating exists = (ParcoursRating)ratingBar.getTag();
								if (exists != null) {
									tvRateTitle.setText(exists.getTitle());
									tvRateComment.setText(exists.getComment());
								}

								btRateOk.setVisibility(View.VISIBLE);
								btRateOk.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Disabled right away so repeated taps cannot submit the
										// rating twice before runAfter runs.
										btRateOk.setEnabled(false);
										ParcoursService.handleRatingForParcours(
												ParcoursInformationExpAdapter.this.context.getUserInteraction(), 
												exists, ParcoursInformationExpAdapter.this.parcours, 
												tvRateTitle.getText().toString(), 
												tvRateComment.getText().toString(),
												ratingBar.getRating(), runAfter);
									}
								});
							}
					}
				});
			}
		}

		// init show all ratings button
		Button btShowAll = (Button) rateView.findViewById(R.id.button_element_expinfo_rating_showAll);
		if (btShowAll != null) {
			// The button only appears when there is at least one rating. Otherwise its listener is
			// removed too, because this view may be reused after the count changes.
			if (this.parcours.getRatingCount() > 0){
				btShowAll.setVisibility(View.VISIBLE);
				btShowAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog only opens when online; the true argument is the same one
						// every other user action here passes.
						if (ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){
							RatingListDialog rld = new RatingListDialog(
									ParcoursInformationExpAdapter.this.context, 
									ParcoursInformationExpAdapter.this.parcours);
							rld.show();
						}
					}
				});				
			} else {
				btShowAll.setVisibility(View.GONE);
				btShowAll.setOnClickListener(null);
			}
		}

		return rateView;
	}

	/**
	 * Needs the list parent so it can find the visible header row of group 1 and show the parcours
	 * type name in it.
	 */
	private View handleGetChildViewParcours(View parcourView, ViewGroup parent) {
		// generate view element if null
		if (parcourView == null) parcourView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_parcours, null);

		// init online ID field
		TextView tvChildText = (TextView) parcourView.findViewById(R.id.textView_element_expinfo_par_onlineID);
		if (tvChildText != null) {
			// The online ID is display-only and gets no edit listener in either mode.
			tvChildText.setText("ID: "+this.parcours.getOnlineID());
		}

		// get and init type field
		RadioGroup rgType = (RadioGroup) parcourView.findViewById(R.id.radioGroup_element_expinfo_par_type);
		if (rgType != null) {
			CheckedTextView lblListHeader = null;
			// Takes the row currently shown for group 1 and uses it as the parcours header only if
			// it is a LinearLayout whose first child is a CheckedTextView. In any other case the
			// header stays null and refreshChildViewParcoursHeader leaves the visible text alone.
			LinearLayout expL = null;
			if (parent instanceof ExpandableListView) {
				// Turns group 1 into a flat list position and subtracts the first visible position
				// to get the child index. For example, with group 0 expanded and the list at the
				// top, header 1 sits at flat position 2 and child index 2. When the header is off
				// screen, getChildAt returns null and no header is used.
				ExpandableListView elv = (ExpandableListView) parent;
				View row = elv.getChildAt(elv.getFlatListPosition(
						ExpandableListView.getPackedPositionForGroup(1)) - elv.getFirstVisiblePosition());
				if (row instanceof LinearLayout) expL = (LinearLayout) row;
			}
			if (expL != null && expL.getChildCount() > 0) {
				View vHdr = expL.getChildAt(0);
				if (vHdr instanceof CheckedTextView) lblListHeader = (CheckedTextView)vHdr;
			}
			// Runs on every rebuild, so the visible header follows the stored type even outside
			// edit mode.
			setRadioButtonsForType(rgType, lblListHeader);
		}

		// get and init name field
		tvChildText = (TextView) parcourView.findViewById(R.id.textView_element_expinfo_par_name);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getName());
			// The plain overload fills the edit dialog with the text shown at tap time.
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_par_name,
					InputType.TYPE_CLASS_TEXT, this.parcours, "name");
		}

		// get and init targetAmount field
		tvChildText = (TextView) parcourView.findViewById(R.id.textView_element_expinfo_par_targets);
		if (tvChildText != null) {
			// Shown as the number plus a label, for example "12 " followed by the target word. The
			// edit dialog therefore gets String.valueOf(12) through the second overload instead of
			// the shown text with its suffix.
			setViewTextOrHide(tvChildText, 
					this.parcours.getTargetAmount()+" "+this.context.getString(R.string.Frag_Prep_target));
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_par_targetAmount,
					InputType.TYPE_CLASS_NUMBER, this.parcours, "targetAmounts",
					String.valueOf(this.parcours.getTargetAmount()));
		}

		// get and init description field
		tvChildText = (TextView) parcourView.findViewById(R.id.textView_element_expinfo_par_descr);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getDescription());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_par_desc,
					InputType.TYPE_CLASS_TEXT, this.parcours, "description");
		}

		// get and init constraints field
		LinearLayout llConstr = (LinearLayout) parcourView.findViewById(R.id.linearlayout_element_expinfo_par_constraints);
		if (llConstr != null) {
			// The full constraint list gives every choice in edit mode; in read mode only the
			// stored entries appear.
			setCheckBoxViewFromList(llConstr, this.parcours, "constraints", ConstCloud.getAllConstraints());
		}

		// get and init category field
		LinearLayout llCat = (LinearLayout) parcourView.findViewById(R.id.linearlayout_element_expinfo_par_category);
		if (llCat != null) {
			setCheckBoxViewFromList(llCat, this.parcours, "category", ConstCloud.getAllParcoursCategories());
		}

		return parcourView;
	}

	/**
	 * Every field here reads from and writes to the owner object, not the parcours, so edits are
	 * saved under the owner's field names.
	 */
	private View handleGetChildViewParcoursOwner(View parcoursOwnerView) {
		if (parcoursOwnerView == null) parcoursOwnerView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_parcoursowner, null);

		// get and init name field
		TextView tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_name);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getName());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_name,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "name");
		}

		// get and init street field
		tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_street);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getStreet());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_street,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "street");
		}

		// get and init zip field
		tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_zip);
		if (tvChildText != null) {
			tvChildText.setText(this.parcours.getParcoursOwner().getZip());
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getZip());
			// The zip edit dialog uses the phone input class instead of plain text.
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_zip,
					InputType.TYPE_CLASS_PHONE, this.parcours.getParcoursOwner(), "zip");
		}

		// get and init place field
		tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_place);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getPlace());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_place,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "place");
		}

		// get and init coordinates field - hide / show
		tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_coordinates);
		if (tvChildText != null) {
			// Coordinates have no edit dialog; in edit mode they are only shown as text, and only
			// when they exist.
			if (editMode){
				// The listener is cleared first in both branches because a reused view may still
				// hold the map listener from read mode.
				tvChildText.setOnClickListener(null);
				if (this.parcours.getParcoursOwner().getCoordinates() != null) {
					tvChildText.setText(this.parcours.getParcoursOwner().getStrCoordinates());
				}
				tvChildText.setVisibility(View.VISIBLE);
			} else {
				tvChildText.setOnClickListener(null);
				if (this.parcours.getParcoursOwner().getCoordinates() != null) {
					String mapLink = new String (this.context.getString(R.string.ParcoursInfo_parown_coord_navigate));
					SpannableString content = new SpannableString(mapLink);
					// The underline covers the whole label, from index 0 to its length, so it
					// looks like a link alongside the fixed text color below.
					content.setSpan(new UnderlineSpan(), 0, mapLink.length(), 0);
					tvChildText.setText(content);
					tvChildText.setTextColor(Color.parseColor("#5c5cff"));

					tvChildText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Falls back to the generic location label when the owner name is null
							// or empty.
							String label = ParcoursInformationExpAdapter.this.context.getString(R.string.location_act);
							if (ParcoursInformationExpAdapter.this.parcours.getParcoursOwner().getName()!=null &&
									!ParcoursInformationExpAdapter.this.parcours.getParcoursOwner().getName().isEmpty())
								label = ParcoursInformationExpAdapter.this.parcours.getParcoursOwner().getName();
							// The coordinates are read at click time from the owner, so the map
							// uses the latest stored position, not the one present when the view
							// was built.
							ArchIntentStarter.startMap(ParcoursInformationExpAdapter.this.context, 
									ParcoursInformationExpAdapter.this.parcours.getParcoursOwner().getCoordinates().getLatitude(), 
									ParcoursInformationExpAdapter.this.parcours.getParcoursOwner().getCoordinates().getLongitude(),
									label) ;
						}
					});
				} else {
					tvChildText.setVisibility(View.GONE);
				}
			}
		}

		// get and init description field
		tvChildText = (TextView) parcoursOwnerView.findViewById(R.id.textView_element_expinfo_parown_descr);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getDescription());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_desc,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "description");
		}

		// get and init category field
		LinearLayout llCat = (LinearLayout) parcoursOwnerView.findViewById(R.id.linearlayout_element_expinfo_parown_category);
		if (llCat != null) {
			setCheckBoxViewFromList(llCat, this.parcours.getParcoursOwner(), "category", ConstCloud.getAllOwnerCategories());
		}

		return parcoursOwnerView;
	}

	/**
	 * Contact fields live on the owner, so edits are saved under the owner's field names.
	 */
	private View handleGetChildViewContact(View contactView) {
		if (contactView == null) contactView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_contact, null);

		// get and init name field
		TextView tvChildText = (TextView) contactView.findViewById(R.id.textView_element_expinfo_contact_name);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getContactName());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_contact_name,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "contactName");
		}

		// get and init phone field
		tvChildText = (TextView) contactView.findViewById(R.id.textView_element_expinfo_contact_phone);
		if (tvChildText != null) {
			// The auto-link mask only applies to text set after it, which is why it is set before
			// setViewTextOrHide. In edit mode it is turned off, so the text stays plain and a tap
			// reaches the edit listener.
			if (!editMode) tvChildText.setAutoLinkMask(4);// Linkify.PHONE_NUMBERS
			else tvChildText.setAutoLinkMask(0);
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getContactPhone());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_contact_phone,
					InputType.TYPE_CLASS_PHONE, this.parcours.getParcoursOwner(), "contactPhone");
		}

		// get and init mail field
		tvChildText = (TextView) contactView.findViewById(R.id.textView_element_expinfo_contact_mail);
		if (tvChildText != null) {
			if (!editMode) tvChildText.setAutoLinkMask(2);// Linkify.EMAIL_ADDRESSES
			else tvChildText.setAutoLinkMask(0);
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getContactMail());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_contact_mail,
					InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
					this.parcours.getParcoursOwner(), "contactMail");
		}

		// get and init weblink field
		tvChildText = (TextView) contactView.findViewById(R.id.textView_element_expinfo_contact_weblink);
		if (tvChildText != null) {
			if (!editMode) tvChildText.setAutoLinkMask(1);// Linkify.WEB_URLS
			else tvChildText.setAutoLinkMask(0);
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getWeblink());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_weblink,
					InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI,
					this.parcours.getParcoursOwner(), "weblink");
		}

		return contactView;
	}

	/**
	 * Builds a tab host with single, multi and member article groups. Tabs and article rows are
	 * added only when the tab widget has no tabs yet, so a reused view keeps the rows from its
	 * first build instead of adding them twice.
	 */
	private View handleGetChildViewArticles(View articleView) {
		if (articleView == null) {
			articleView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_article, null);
		}

		TabHost th = (TabHost) articleView.findViewById(R.id.tabhost_element_parcours);
		LinearLayout contentLLGrpSignle = (LinearLayout) articleView.findViewById(R.id.ll_element_expinfo_article_single);
		LinearLayout contentLLGrpMulti = (LinearLayout) articleView.findViewById(R.id.ll_element_expinfo_article_multi);
		LinearLayout contentLLGrpMember = (LinearLayout) articleView.findViewById(R.id.ll_element_expinfo_article_member);
		if (th.getTabWidget() == null || th.getTabWidget().getChildCount() <= 0){
			// setup() must run before addTab for a TabHost that is not hosted by a TabActivity.
			th.setup();			

			TabHost.TabSpec tabSpec = th.newTabSpec("TabSingle");
			tabSpec.setContent(R.id.ll_element_expinfo_article_single);
			tabSpec.setIndicator(this.context.getString(R.string.ParcoursArticle_Group_single));
			th.addTab(tabSpec);				

			tabSpec = th.newTabSpec("TabMulti");
			tabSpec.setContent(R.id.ll_element_expinfo_article_multi);
			tabSpec.setIndicator(this.context.getString(R.string.ParcoursArticle_Group_multi));
			th.addTab(tabSpec);				

			tabSpec = th.newTabSpec("TabMember");
			tabSpec.setContent(R.id.ll_element_expinfo_article_member);
			tabSpec.setIndicator(this.context.getString(R.string.ParcoursArticle_Group_member));
			th.addTab(tabSpec);				

			List<ParcoursArticle> la ;
			// Owner articles come first, then the parcours' own articles. Only active ones are
			// shown. An article that is neither single nor multi goes to the member tab.
			if (this.parcours.getParcoursOwner().getArticles()!=null) {
				la = this.parcours.getParcoursOwner().getArticles();
				for (ParcoursArticle parcoursArticle : la) {
					if (parcoursArticle.isStatusActive()) {
						if (parcoursArticle.isInGroupSingle()) addArticle(parcoursArticle,contentLLGrpSignle);
						else if (parcoursArticle.isInGroupMulti()) addArticle(parcoursArticle,contentLLGrpMulti);
						else addArticle(parcoursArticle,contentLLGrpMember);
					}
				}
			}

			if (this.parcours.getArticles()!=null) {
				la = this.parcours.getArticles();
				for (ParcoursArticle parcoursArticle : la) {
					if (parcoursArticle.isStatusActive()) {
						if (parcoursArticle.isInGroupSingle()) addArticle(parcoursArticle,contentLLGrpSignle);
						else if (parcoursArticle.isInGroupMulti()) addArticle(parcoursArticle,contentLLGrpMulti);
						else addArticle(parcoursArticle,contentLLGrpMember);
					}
				}
			}
		}

		return articleView;
	}

	/**
	 * Adds one inflated row per article with its name and formatted price; the row is only
	 * appended, never removed.
	 */
	private void addArticle(ParcoursArticle parcoursArticle, LinearLayout llForArticle){
		View artView = this.inflater.inflate(R.layout.parcours_article_dir_ele_expinfo, null);

		TextView tv = (TextView)artView.findViewById(R.id.textView_element_article_name);
		tv.setText(parcoursArticle.getName());

		tv = (TextView)artView.findViewById(R.id.textView_element_article_price);
		tv.setText(parcoursArticle.showPrice());

		llForArticle.addView(artView);
	}
	
	private View handleGetChildViewPrice(View priceView) {
		if (priceView == null) priceView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_price, null);

		// get and init singlePrice field 
		TextView tvChildText = (TextView) priceView.findViewById(R.id.textView_element_expinfo_singleprice);
		if (tvChildText != null) {
			// Prices are stored and edited as free text, so the dialog uses the text input class.
			setViewTextOrHide(tvChildText, this.parcours.getDayPrice());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_par_singlePrice,
					InputType.TYPE_CLASS_TEXT, this.parcours, "dayprice");
		}

		// get and init specialPrice field 
		tvChildText = (TextView) priceView.findViewById(R.id.textView_element_expinfo_specialprice);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getSpecialPrice());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_par_specialPrice,
					InputType.TYPE_CLASS_TEXT, this.parcours, "specialprice");
		}

		// get and init yearPrice field
		tvChildText = (TextView) priceView.findViewById(R.id.textView_element_expinfo_yearprice);
		if (tvChildText != null) {
			// The year price belongs to the owner, so it is saved on the owner object even though
			// it sits among the parcours prices.
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getYearPrice());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_yearPrice,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "yearprice");
		}

		return priceView;
	}

	private View handleGetChildViewTimes(View timeView) {
		if (timeView == null) timeView = inflater.inflate(R.layout.parcours_dir_ele_expinfo_time, null);

		// get and init openTime field
		TextView tvChildText = (TextView) timeView.findViewById(R.id.textView_element_expinfo_opentime);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getOpenTimes());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_openTimes,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "opentimes");
		}

		// get and init openDays field
		LinearLayout llOpenDays = (LinearLayout) timeView.findViewById(R.id.linearlayout_element_expinfo_openDays);
		TextView tvOpenDays = (TextView) timeView.findViewById(R.id.textView_element_expinfo_openDays);
		if (llOpenDays != null && tvOpenDays != null) {
			// Open days also take the header text view, so the whole block can be hidden when no
			// days are set in read mode.
			setCheckBoxForOpenDays(llOpenDays, tvOpenDays, this.parcours.getParcoursOwner(), "openDays", ConstCloud.getAllWeekDays());
		}

		// get and init support field
		tvChildText = (TextView) timeView.findViewById(R.id.textView_element_expinfo_supporttime);
		if (tvChildText != null) {
			setViewTextOrHide(tvChildText, this.parcours.getParcoursOwner().getSupportTimes());
			checkUserAddClickPressSaveChange(	tvChildText, R.string.ParcoursInfo_parown_supportTimes,
					InputType.TYPE_CLASS_TEXT, this.parcours.getParcoursOwner(), "supporttimes");
		}

		return timeView;
	}

	/**
	 * Never returns null: a missing field gives a new empty list. The checkbox listeners add to
	 * and remove from the returned list and then save it whole.
	 */
	private List<String> getListFromObject(final ParseObject object, final String objectConstant){
		List<String> cats = object.getList(objectConstant);
		if (cats == null) cats = new ArrayList<String>();
		return cats;
	}

	/**
	 * Stores the current type as the group's tag and refreshes the header. In edit mode the button
	 * matching the type is checked; in read mode the group is hidden and its listener removed.
	 */
	private void setRadioButtonsForType(final RadioGroup rgType, final CheckedTextView lblListHeader) {
		rgType.setTag(this.parcours.getType());
		refreshChildViewParcoursHeader(lblListHeader);
		if (editMode) {
			rgType.setVisibility(View.VISIBLE);
			if (this.parcours.isTypeParcours()) {
				rgType.check(R.id.radio_type_P_parcours);
			} else if (this.parcours.isTypeField()) {
				rgType.check(R.id.radio_type_F_field);
			} else if (this.parcours.isTypeTarget()) {
				rgType.check(R.id.radio_type_T_target);
			} else if (this.parcours.isTypeCinema()) {
				rgType.check(R.id.radio_type_C_cinema);
			} else {
				// None of the four known types matches, so no button is selected.
				rgType.clearCheck();
			}
			rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The selection is saved only when online; the new type value is the selected
					// button's tag string.
					if (ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){
						RadioButton sel = (RadioButton)group.findViewById(checkedId);
						System.out.println("Selected "+sel.getTag().toString());
						ParseObjectChangeCallBack pocc = new ParseObjectChangeCallBack<>(
								ParcoursInformationExpAdapter.this.context.getUserInteraction(),
								ParcoursInformationExpAdapter.this.parcours, "type", new Runnable(){
									@Override
									public void run() {
										// The Runnable given to ParseObjectChangeCallBack sets the
										// group's tag to the new type and redraws the header
										// through refreshChildViewParcoursHeader.
										rgType.setTag(sel.getTag());
										refreshChildViewParcoursHeader(lblListHeader);
									}
								});
						// The result must be set before run(), because run() saves the "type"
						// field with that value.
						pocc.setResult(sel.getTag().toString());
						pocc.run();
					}
				}
			});
		} else {
			rgType.setOnCheckedChangeListener(null);
			rgType.setVisibility(View.GONE);
		}

	}

	private void refreshChildViewParcoursHeader(CheckedTextView lblListHeader){
		// Updates both the visible header and groups key 1, so later getGroupView calls keep the
		// type name. For example, a field-type parcours sets both to the field label. With a null
		// header, or a type that is none of the four, neither is changed.
		if (lblListHeader != null){
			// the parcours header is stored at group index 1
			if (this.parcours.isTypeParcours()) {
				lblListHeader.setText(this.context.getString(R.string.ParcoursInfo_type_P_parcours));
				groups.put(1, this.context.getString(R.string.ParcoursInfo_type_P_parcours));
			} else if (this.parcours.isTypeField()) {
				lblListHeader.setText(this.context.getString(R.string.ParcoursInfo_type_F_field));
				groups.put(1, this.context.getString(R.string.ParcoursInfo_type_F_field));
			} else if (this.parcours.isTypeTarget()) {
				lblListHeader.setText(this.context.getString(R.string.ParcoursInfo_type_T_target));
				groups.put(1, this.context.getString(R.string.ParcoursInfo_type_T_target));
			} else if (this.parcours.isTypeCinema()) {
				lblListHeader.setText(this.context.getString(R.string.ParcoursInfo_type_C_cinema));
				groups.put(1, this.context.getString(R.string.ParcoursInfo_type_C_cinema));
			}
		}
	}

	/**
	 * Unlike setCheckBoxViewFromList, read mode still lists every week day, with the stored days
	 * checked and all boxes unclickable. The header and boxes are hidden only when no day is
	 * stored and edit mode is off.
	 */
	private void setCheckBoxForOpenDays(	LinearLayout llCheckBox, TextView tvHeader, 
			final ParseObject object, final String objectConstant, final List<String> allConst) {
		final List<String> currentCatList = getListFromObject(object, objectConstant);

		// Cleared first because the layout may be reused; otherwise each rebuild would add another
		// full set of boxes.
		llCheckBox.removeAllViews();
		if (currentCatList.isEmpty() && !editMode) {
			tvHeader.setVisibility(View.GONE);
		} else {
			tvHeader.setVisibility(View.VISIBLE);
			for (int i = 0; i < allConst.size(); i++) {
				final String t = allConst.get(i);

				CheckBox cb = new CheckBox(this.context);
				if (currentCatList.contains(t)) cb.setChecked(true);
				cb.setButtonTintList(ContextCompat.getColorStateList(this.context, R.color.primary_color));
				cb.setTextColor(this.context.getResources().getColor(R.color.primary_color));
				cb.setText(TranslationContext.getInstance().getTranslation(t));
				cb.setTag(t);			

				if (editMode){
					cb.setClickable(true);
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (!ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){  // NO NETWORK
								// Offline, the box is switched back so it matches the unsaved
								// data, and nothing is written.
								buttonView.setChecked(!isChecked);
							} else {
								String t = (String)buttonView.getTag();
								// The day string comes from the box's tag. The whole updated list
								// is then saved as the new field value.
								if (isChecked) currentCatList.add(t);
								else currentCatList.remove(t);

								ParseObjectChangeCallBack pocc = new ParseObjectChangeCallBack<>(
										ParcoursInformationExpAdapter.this.context.getUserInteraction(),
										object, objectConstant);
								pocc.setResult(currentCatList);
								pocc.run();
							}
						}
					});
				} else {
					cb.setClickable(false);
					cb.setOnCheckedChangeListener(null);
				}
				llCheckBox.addView(cb);
			}
		}
	}

	/**
	 * In edit mode every option in allConst gets a live box, checked when stored. In read mode
	 * only the stored entries appear, as checked boxes that cannot be clicked. An empty stored
	 * list in read mode leaves the layout empty.
	 */
	private void setCheckBoxViewFromList(	LinearLayout llCheckBox,
			final ParseObject object, final String objectConstant,
			final List<String> allConst) {
		final List<String> currentCatList = getListFromObject(object, objectConstant);

		// Removes boxes from an earlier fill of a reused view before adding the new set.
		llCheckBox.removeAllViews();

		if (editMode){
			for (int i = 0; i < allConst.size(); i++) {
				final String t = allConst.get(i);

				CheckBox cb = new CheckBox(this.context);
				if (currentCatList.contains(t)) cb.setChecked(true);
				cb.setButtonTintList(ContextCompat.getColorStateList(this.context, R.color.primary_color));
				cb.setTextColor(this.context.getResources().getColor(R.color.primary_color));
				cb.setText(TranslationContext.getInstance().getTranslation(t));
				cb.setTag(t);			

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {				
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (!ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){  // NO NETWORK
							buttonView.setChecked(!isChecked);
						} else {
							String t = (String)buttonView.getTag();
							// The tag holds the untranslated option string, so the saved list
							// keeps the raw values while the labels show translations.
							if (isChecked) currentCatList.add(t);
							else currentCatList.remove(t);

							ParseObjectChangeCallBack pocc = new ParseObjectChangeCallBack<>(
									ParcoursInformationExpAdapter.this.context.getUserInteraction(),
									object, objectConstant);
							pocc.setResult(currentCatList);
							pocc.run();
						}
					}
				});

				llCheckBox.addView(cb);
			}
		} else if (!currentCatList.isEmpty()) {
			for (String t : currentCatList) {
				CheckBox cb = new CheckBox(this.context);
				cb.setChecked(true);
				cb.setButtonTintList(ContextCompat.getColorStateList(this.context, R.color.primary_color));
				cb.setTextColor(this.context.getResources().getColor(R.color.primary_color));
				cb.setText(TranslationContext.getInstance().getTranslation(t));
				cb.setClickable(false);
				cb.setOnCheckedChangeListener(null);
				llCheckBox.addView(cb);
			}
		}
	}

	private void setViewTextOrHide(TextView tvView, String inputString){
		// In edit mode the field is always visible with an underline background, even when the
		// value is null; a null value keeps whatever text the view already has.
		if (editMode) {
			if (inputString != null)
				tvView.setText(inputString);
			tvView.setVisibility(View.VISIBLE);
			tvView.setBackgroundResource(R.drawable.selector_transparent_underline);
		} else {
			// Read mode drops the edit listener and background, and hides the field when there is
			// no value.
			tvView.setOnClickListener(null);
			tvView.setBackgroundDrawable(null);
			if (inputString == null) tvView.setVisibility(View.GONE);
			else tvView.setText(inputString);
		}		
	}

	/**
	 * In edit mode a tap opens the input dialog pre-filled with the text shown at tap time. The
	 * object, field name and text view are handed to ParseObjectChangeCallBack. Outside edit mode
	 * any earlier listener is removed, because views are reused.
	 */
	private void checkUserAddClickPressSaveChange(final TextView childTextView, final int StringIdHint, final int inputType, final ParseObject object, final String objectConstant) {
		if (editMode)
			childTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){
						String cText = childTextView.getText().toString();
						ParcoursInformationExpAdapter.this.context.getUserInteraction().showInputMessageAndTrigger(
								ParcoursInformationExpAdapter.this.context.getString(R.string.Dialog_Header_editValue),
								ParcoursInformationExpAdapter.this.context.getString(R.string.Dialog_Body_enterNewValue),
								inputType, 
								cText,
								ParcoursInformationExpAdapter.this.context.getString(StringIdHint), 
								new ParseObjectChangeCallBack<>(
										ParcoursInformationExpAdapter.this.context.getUserInteraction(),
										object, objectConstant, childTextView), null);						
					}
				}
			});		
		else 
			childTextView.setOnClickListener(null);
	}

	/**
	 * Same as the other overload, except the dialog is pre-filled with currentText, fixed when the
	 * view is built. It is used where the shown text differs from the raw value, as with the
	 * target amount.
	 */
	private void checkUserAddClickPressSaveChange(final TextView childTextView, final int StringIdHint, final int inputType, final ParseObject object, final String objectConstant, final String currentText) {
		if (editMode)
			childTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ParcoursInformationExpAdapter.this.context.getUserInteraction().isNetworkConnected(true)){
						ParcoursInformationExpAdapter.this.context.getUserInteraction().showInputMessageAndTrigger(
								ParcoursInformationExpAdapter.this.context.getString(R.string.Dialog_Header_editValue),
								ParcoursInformationExpAdapter.this.context.getString(R.string.Dialog_Body_enterNewValue),
								inputType, 
								currentText,
								ParcoursInformationExpAdapter.this.context.getString(StringIdHint), 
								new ParseObjectChangeCallBack<>(
										ParcoursInformationExpAdapter.this.context.getUserInteraction(),
										object, objectConstant, childTextView), null);						
					}
				}
			});		
		else 
			childTextView.setOnClickListener(null);
	}

	/**
	 * Lets callers read the mode that switchEditMode last set.
	 */
	public final boolean isEditMode() {
		return editMode;
	}
}
