/*
 * Bottom-anchored dialog for editing an event comment by typing or picking an emoji. The
 * constructor sets up the window and header, then the body: a five-column emoji grid and a text
 * field with suggestions from the stored comment history. Every text change is written into a
 * working EventComment built from the one passed in; pressing Done or Next on the keyboard, or
 * tapping an emoji, accepts it. Acceptance reports the working comment to the result interface and
 * records its text in the history only when the comment feature is available, and the dialog
 * closes either way, so setResultInterface must be called before the user can finish.
 */
package dpe.belleRen.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belleRen.base.bean.event.EventComment;

import dpe.belleRen.R;
import dpe.belleRen.adapters.CommentEmojiAdapter;
import dpe.belleRen.adapters.ISelectionClick;
import dpe.belleRen.bean.ProFeatures;
import dpe.belleRen.frag.IFragmentListener;

import java.util.Set;

public class CommentDialog extends Dialog implements ISelectionClick<Integer> {

	private final String logtag = "POPUP_COMMENT";

	private IFragmentListener actCallback;
	private View bodyContentView;

	/**
	 * Working comment built in the constructor, shared with the emoji adapter, kept in step by the
	 * text watcher and handed out on acceptance.
	 */
	private EventComment editComment;

	private CommentEmojiAdapter adapter;

	/**
	 * History loaded from settings; new entries are added to this set and then written back to
	 * settings.
	 */
	private Set<String> commentHistory;

	//result to get the comment
	private ICommentResult resultInterface;

	public CommentDialog(Context context, IFragmentListener actCallback, EventComment editComment, String headerText) {
		super(context);
		this.actCallback = actCallback;

		// Must come before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();

		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Anchors the dialog at the bottom without dimming the screen behind it.
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(getHeaderView());
		// Full width, height fitted to the content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		LinearLayout mainPopUplayout = getPopUpView().findViewById(R.id.layout_popup_header);

		commentHistory = actCallback.getSettings().getCommentHistory();

		// If the header layout is missing, the dialog closes without a body.
		if (mainPopUplayout != null) {
			this.editComment = new EventComment(editComment);

			initializeHeader(mainPopUplayout, headerText);

			initializeBodyContent(mainPopUplayout);

		} else {
			Log.wtf(logtag, "Main relative layout is null");
			dismiss();
		}
	}

	private void initializeHeader(LinearLayout mainPopUplayout, String headerText){
		TextView textView = getPopUpView().findViewById(R.id.textView_popup_header);
		if (textView != null) {
			// Null or empty header text shows a blank header.
			if (headerText == null || headerText.isEmpty()){
				textView.setText("");
			} else {
				textView.setText(headerText);
			}
		}

		mainPopUplayout.setPadding(25,0,25,25);
	}

	/** init the pop up body content
	 * @param mainPopUplayout the main layout of the pop up, passed from header*/
	private void initializeBodyContent(LinearLayout mainPopUplayout){

		bodyContentView = getLayoutInflater().inflate(R.layout.popup_comment_body, null);
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		//real value for height
		LinearLayout.LayoutParams.WRAP_CONTENT);

		bodyParams.weight = 1.0f;
		bodyParams.gravity = Gravity.CENTER_HORIZONTAL;
		bodyContentView.setLayoutParams(bodyParams);
		mainPopUplayout.addView(bodyContentView);

		adapter = new CommentEmojiAdapter(getContext(), this.editComment, this);
		RecyclerView recyclerView = bodyContentView.findViewById(R.id.recView_comment_emoji);
		// Five emoji per row.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
		recyclerView.setAdapter(adapter);

		AutoCompleteTextView editTextComment = bodyContentView.findViewById(R.id.editText_comment);
		editTextComment.setText(this.editComment.getComment());

		// This local ArrayAdapter feeds autocomplete from the history and is separate from the
		// emoji adapter field.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, commentHistory.toArray(new String[commentHistory.size()]));
		editTextComment.setAdapter(adapter);

		//add an on enter key action listener on the comment to auto submit pop up edit
		editTextComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done and Next both accept; returning false leaves the keyboard's own handling of
				// the action in place.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					dismissWithResult();
				}
				return false;
			}
		});
		editTextComment.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Keeps the working comment in step with every edit, so acceptance never has to
				// read the text field.
				editComment.setComment(s.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}

	/**
	 * dismiss the pop up with a result set
	 */
	private void dismissWithResult(){

		// Without the comment feature nothing is saved or reported, but the dialog still closes.
		if (actCallback.hasFeatureWithMessage(ProFeatures.FEATURE_COMMENT)) {

			addSearchInput(this.editComment.getComment());

			if (this.resultInterface != null) {
				this.resultInterface.onResultAccepted(this.editComment);
			}
		}

		dismiss();
	}

	private View getHeaderView(){
		return getLayoutInflater().inflate(R.layout.popup_comment_header, null);
	}

	/**
	 * set the result interface
	 * @param resultInterface receiver of the accepted comment
	 */
	public void setResultInterface(ICommentResult resultInterface){
		this.resultInterface = resultInterface;
	}

	/**
	 * Returns this dialog, so lookups on it search the dialog's own content.
	 */
	public CommentDialog getPopUpView(){
		return this;
	}

	private void addSearchInput(String search) {
		// Null and empty text are skipped; other text is trimmed and saved only if not already in
		// the history, e.g. " nice " is stored once as "nice".
		if (search != null && !search.isEmpty()) {
			search = search.trim();
			if (!commentHistory.contains(search)) {
				commentHistory.add(search);
				actCallback.getSettings().setCommentHistory(commentHistory);
			}
		}
	}

	@Override
	public void onClick(Integer selectedEmoji) {
		// Picking an emoji accepts the comment at once.
		dismissWithResult();
	}

	@Override
	public void onClickRemove(Integer item) {
		//nothing needs to be done here
	}

	@Override
	public void requestDrag(RecyclerView.ViewHolder viewHolder) {
		//not implemented
	}
}
