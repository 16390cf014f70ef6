/*
 * Shows the ratings of one parcours in a dialog whose list is filled when the background query
 * completes. The constructor starts the load as soon as the layout and title are set. A failed
 * query goes to the exception handler, which can reload the ratings or close the dialog.
 */
package dpe.belleRenCloud.dialog;

import android.app.Dialog;

import com.parse.FindCallback;
import com.parse.ParseException;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.activity.parcours.RatingAdapter;
import dpe.belleRen.databinding.DialogParcoursRatingBinding;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.parcours.Parcours;
import dpe.belleRenCloud.bean.parcours.ParcoursRating;
import dpe.belleRenCloud.services.ParcoursService;
import dpe.belleRenCloud.services.ParseExceptionHandler;

import java.util.List;

/**
 * Lists the active ratings of one parcours, newest first, as they are loaded from the cloud.
 */
public class RatingListDialog extends Dialog {

	private final ArchActivity activity;
	private final Parcours parcours;
	private final DialogParcoursRatingBinding binding;

	public RatingListDialog(ArchActivity activity, Parcours parcours) {
		super(activity);
		this.activity = activity;
		this.parcours = parcours;
		// The binding is inflated before setContentView, so the list view shown is the one that
		// later gets the adapter.
		binding = DialogParcoursRatingBinding.inflate(activity.getLayoutInflater());
		setContentView(binding.getRoot());
		setTitle(R.string.ParcoursInfo_hdr_rating);
		loadRatings();
	}

	private void loadRatings() {
		// The query comes from ParcoursService; each successful completion sets a new adapter, so
		// a retried load shows the fresh result.
		ParcoursService.loadRatingsforParcours(parcours).findInBackground(new FindCallback<ParcoursRating>() {
			@Override
			public void done(List<ParcoursRating> ratings, ParseException e) {
				if (e == null) {
					binding.listViewRating.setAdapter(new RatingAdapter(activity, ratings));
				} else {
					// The first callback handles the retry answer; the second dismisses the dialog
					// whatever result it receives.
					ParseExceptionHandler.handleParseException(activity.getUserInteraction(), e, new ResultCallBack<Boolean>() {
						@Override
						public void resultCall(Boolean retry) {
							// A retry calls loadRatings again, which runs the same query with the
							// same callbacks.
							if (retry != null && retry) {
								loadRatings();
							}
						}
					}, new ResultCallBack<Boolean>() {
						@Override
						public void resultCall(Boolean result) {
							dismiss();
						}
					});
				}
			}
		});
	}
}
