/*
 * Binds parcours_dir_activity, a LinearLayout root with a TextView, a ListView and an androidx
 * SwipeRefreshLayout. inflate builds the tree and passes the root to bind, which looks the three
 * children up by id in that order and throws a NullPointerException naming the first one missing.
 * The holder is created only when all three exist, and none of its fields can be reassigned.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ParcoursDirActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyGlobalDirectory;

  @NonNull
  public final ListView listViewParcoursDir;

  @NonNull
  public final SwipeRefreshLayout swiperefreshGlobalDirectory;

  private ParcoursDirActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyGlobalDirectory, @NonNull ListView listViewParcoursDir,
      @NonNull SwipeRefreshLayout swiperefreshGlobalDirectory) {
    this.rootView = rootView;
    this.emptyGlobalDirectory = emptyGlobalDirectory;
    this.listViewParcoursDir = listViewParcoursDir;
    this.swiperefreshGlobalDirectory = swiperefreshGlobalDirectory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParcoursDirActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParcoursDirActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching depends solely on attachToParent below.
    View root = inflater.inflate(R.layout.parcours_dir_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParcoursDirActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block on any null sends control to the exception, with id naming the failed
    // lookup.
    missingId: {
      id = R.id.empty_global_directory;
      TextView emptyGlobalDirectory = ViewBindings.findChildViewById(rootView, id);
      if (emptyGlobalDirectory == null) {
        break missingId;
      }

      id = R.id.listView_parcours_dir;
      ListView listViewParcoursDir = ViewBindings.findChildViewById(rootView, id);
      if (listViewParcoursDir == null) {
        break missingId;
      }

      // Found by id like the others, and nothing here checks where it sits relative to the
      // ListView.
      id = R.id.swiperefresh_global_directory;
      SwipeRefreshLayout swiperefreshGlobalDirectory = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshGlobalDirectory == null) {
        break missingId;
      }

      // Example: if all three lookups succeed but the root is a RelativeLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      return new ParcoursDirActivityBinding((LinearLayout) rootView, emptyGlobalDirectory,
          listViewParcoursDir, swiperefreshGlobalDirectory);
    }
    // id is the last id tried, and getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
