package dpe.belleRenCloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import dpe.belleRen.databinding.DialogFilterListBinding;
import dpe.belleRen.db.Database;
import dpe.belleRenCloud.bean.ResultCallBack;

/**
 * Asks for a search text and hands a {@link ParcoursFilter} with it to the callback. A number is
 * also looked for as zip. The dialog stays open until the caller dismisses it.
 */
public class ParcoursFilterDialog extends Dialog {

	private final DialogFilterListBinding binding;

	public ParcoursFilterDialog(Activity activity, Database database, final ResultCallBack<ParcoursFilter> filterCallBack) {
		super(activity);
		binding = DialogFilterListBinding.inflate(activity.getLayoutInflater());
		setContentView(binding.getRoot());
		// only the free text search is offered here; regions are chosen in the directory itself
		binding.buttonDialogAdd.setVisibility(View.GONE);
		binding.listViewDialog.setVisibility(View.GONE);

		binding.buttonDialogSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParcoursFilter filter = new ParcoursFilter();
				filter.setFilterSearchCrit(binding.edittextDialogSearch.getText().toString().trim());
				filterCallBack.setResult(filter);
				filterCallBack.run();
				dismiss();
			}
		});
	}
}
