/*
 * Binds a list of IPTPointInterest items to list rows, treating two kinds of item differently.
 * Parcours rows show a favorites button whose click passes the item to the callback given at
 * construction. Other items are cast to PointInterest, record a view statistic, and may swap the
 * text block for a banner image loaded asynchronously. Rows are recycled through a ViewHolder kept
 * in the view tag, so each bind resets the visibility, image and listener it touches.
 */
package dpe.belleRen.activity.parcours;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.viewHelper.UserInteractionHelper;
import dpe.belleRenCloud.bean.ConstCloud;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.PointInterest;
import dpe.belleRenCloud.interfaces.IPTPointInterest;
import dpe.belleRenCloud.services.ParcoursService;

import java.util.List;

public class ParcoursAdapter extends BaseAdapter  {

	private List<IPTPointInterest> parcoursList;
	private UserInteractionHelper userInteraction;
	/**
	 * Optional callback for the favorites button; when null, clicks on that button do nothing.
	 */
	private ResultCallBack<Parcours> addParcours = null;

	/**
	 * Computed once in the constructor, so every row is checked for closing against the same
	 * weekday key for the adapter's lifetime.
	 */
	private String todayDayKey = null;

	public ParcoursAdapter(List<IPTPointInterest> parcours, UserInteractionHelper userInteraction, ResultCallBack<Parcours> addParcours){
		this.parcoursList = parcours;
		this.userInteraction = userInteraction;
		this.addParcours = addParcours;
		this.todayDayKey = ConstCloud.getTodayWeekDayKey();
	}

	@Override
	public int getCount() {
		return parcoursList.size();
	}

	@Override
	public IPTPointInterest getItem(int position) {
		return parcoursList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder{
		public TextView textName;
		public TextView textBody;
		public ImageView image;
		public RatingBar rating;
		public TextView ratingAmount;
		public GridLayout grid;

		public ImageView poiImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View gridView = convertView;

		// Inflate and look up the child views only for a new row; a recycled row already carries
		// its ViewHolder in its tag.
		if (gridView == null) {
			gridView = View.inflate(userInteraction.getBaseContext(), R.layout.parcours_dir_ele_parcourslist_entry, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.grid = (GridLayout) gridView.findViewById(R.id.gridLayout_parcours_header);
			viewHolder.textName = (TextView) gridView.findViewById(R.id.textView_element_parcours_header_name);
			viewHolder.textBody = (TextView) gridView.findViewById(R.id.textView_element_parcours_header_body);
			viewHolder.image = (ImageView) gridView.findViewById(R.id.imageButton_element_parcours_header_addFavorites);
			viewHolder.rating = (RatingBar) gridView.findViewById(R.id.ratingBar_element_parcours_header);
			viewHolder.ratingAmount = (TextView) gridView.findViewById(R.id.textView_element_parcours_rating_count);
			viewHolder.poiImage = (ImageView) gridView.findViewById(R.id.imageView_element_poi);

			gridView.setTag(viewHolder);
		}

		final IPTPointInterest parcours = getItem(position);
		ViewHolder holder = (ViewHolder) gridView.getTag();

		holder.textName.setText(parcours.buildNames());

		// Body lines are joined with newlines and no trailing one: with 3 targets, a closed-today
		// flag and two constraints this gives "3 <target>", the zip/place, "<closed symbol> <day>
		// <closed>", then each translated constraint on its own line.
		StringBuilder textBody = new StringBuilder();
		if(parcours.getTargetAmount()>0)
			textBody.append(parcours.getTargetAmount() + " " + userInteraction.getString(R.string.Frag_Prep_target) + "\n");
		textBody.append(parcours.getZipPlace());

		// A null result means the opening state is unknown, so the closed notice appears only for
		// an explicit false.
		Boolean isOpen = parcours.isOpenToday(todayDayKey);
		if(isOpen!=null && isOpen == false){
			textBody.append("\n");
			textBody.append(UserInteractionHelper.SYMBOL_CLOSED)
				.append(" ")
				.append(TranslationContext.getInstance().getTranslation(todayDayKey))
				.append(" ")
				.append(userInteraction.getString(R.string.type_closed));
		}

		final List<String> constraints = parcours.getConstraints();
		if(constraints!=null && !constraints.isEmpty()){
			textBody.append("\n");
			for(int i=0; i<constraints.size(); i++){
				textBody.append(TranslationContext.getInstance().getTranslation(constraints.get(i)));
				if(i<constraints.size()-1)
					textBody.append("\n");
			}
		}
		holder.textBody.setText(textBody.toString());

		// Both branches set the grid, POI image and favorites button states, because a recycled
		// view may last have shown the other kind of item.
		if(parcours instanceof Parcours){
			holder.grid.setVisibility(View.VISIBLE);

			holder.poiImage.setImageDrawable(null);
			holder.poiImage.setVisibility(View.GONE);

			holder.image.setVisibility(View.VISIBLE);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(addParcours!=null){
						// The result is set before run() so the callback sees the item of the
						// clicked row.
						addParcours.setResult((Parcours)parcours);
						addParcours.run();
					}
				}
			});
		}
		else{
			// statistic
			ParcoursService.handleStatPointInterestViewed(userInteraction.getBaseContext(), parcours);

			holder.image.setVisibility(View.INVISIBLE);
			// Clearing the listener stops a recycled Parcours row from keeping its favorites click
			// handler.
			holder.image.setOnClickListener(null);

			// Items that are not Parcours must be PointInterest here, otherwise this cast throws
			// ClassCastException.
			String url = ((PointInterest)parcours).getBannerImageUrl();
			// The image-only layout needs both a banner URL and the image-only flag; without a URL
			// the text grid is shown instead.
			if(url!=null && parcours.isImageOnly()){
				if(parcours.isImageOnly()){
					holder.grid.setVisibility(View.GONE);

					holder.poiImage.setVisibility(View.VISIBLE);
					new ParseImageLoader(userInteraction.getBaseContext(), url, holder.poiImage).execute();
				}
			}
			else{
				holder.grid.setVisibility(View.VISIBLE);

				holder.poiImage.setImageDrawable(null);
				holder.poiImage.setVisibility(View.GONE);
			}
		}

		// An average of zero or less counts as unrated and hides both the bar and the "(count)"
		// label.
		if(parcours.getRatingAverage()>0){
			holder.rating.setVisibility(View.VISIBLE);
			holder.rating.setRating((float)parcours.getRatingAverage());
			holder.ratingAmount.setVisibility(View.VISIBLE);
			holder.ratingAmount.setText("("+parcours.getRatingCount()+")");
		}
		else{
			holder.rating.setVisibility(View.GONE);
			holder.ratingAmount.setVisibility(View.GONE);

		}

		return gridView;
	}
}
