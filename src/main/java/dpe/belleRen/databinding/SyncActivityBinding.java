/*
 * Binds the sync_activity layout, a RelativeLayout root holding a ListView, a ProgressBar and a
 * TextView. Both inflate overloads end in bind, which collects the three views by id in a fixed
 * order and builds the binding only when all are present. Otherwise it throws an exception naming
 * the first id not found.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class SyncActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewSyncDetail;

  @NonNull
  public final ProgressBar progressBarSyncProgress;

  @NonNull
  public final TextView textViewSyncMode;

  private SyncActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewSyncDetail, @NonNull ProgressBar progressBarSyncProgress,
      @NonNull TextView textViewSyncMode) {
    this.rootView = rootView;
    this.listViewSyncDetail = listViewSyncDetail;
    this.progressBarSyncProgress = progressBarSyncProgress;
    this.textViewSyncMode = textViewSyncMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; the explicit addView below does it, so a true flag
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.sync_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // Order matters only for the error: if the list view and the text view are both missing, the
      // list view is reported because its lookup runs first.
      id = R.id.listView_sync_detail;
      ListView listViewSyncDetail = ViewBindings.findChildViewById(rootView, id);
      if (listViewSyncDetail == null) {
        break missingId;
      }

      id = R.id.progressBar_sync_progress;
      ProgressBar progressBarSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSyncProgress == null) {
        break missingId;
      }

      id = R.id.textView_sync_mode;
      TextView textViewSyncMode = ViewBindings.findChildViewById(rootView, id);
      if (textViewSyncMode == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root; any other type throws ClassCastException after all
      // lookups succeed.
      return new SyncActivityBinding((RelativeLayout) rootView, listViewSyncDetail,
          progressBarSyncProgress, textViewSyncMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
