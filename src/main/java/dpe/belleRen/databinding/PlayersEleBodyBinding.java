/*
 * Wraps the players_ele_body layout, whose root is a RelativeLayout, in typed fields for its six
 * child views. inflate builds the tree, optionally attaches it to parent, and passes it to bind.
 * bind resolves the six children by id in a fixed order and constructs the binding only when none
 * is missing; otherwise it throws, naming the missing id.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

/**
 * Content of Player Element
 */

public final class PlayersEleBodyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxElementPlayerName;

  @NonNull
  public final ImageButton imageButtonElementPlayerName;

  @NonNull
  public final Spinner spinnerElementPlayerProfiles;

  @NonNull
  public final TextView textviewElementCountTypeInfo;

  @NonNull
  public final TextView textviewElementPlayerEmail;

  @NonNull
  public final TextView textviewElementPlayerInfo;

  private PlayersEleBodyBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxElementPlayerName,
      @NonNull ImageButton imageButtonElementPlayerName,
      @NonNull Spinner spinnerElementPlayerProfiles,
      @NonNull TextView textviewElementCountTypeInfo, @NonNull TextView textviewElementPlayerEmail,
      @NonNull TextView textviewElementPlayerInfo) {
    this.rootView = rootView;
    this.checkboxElementPlayerName = checkboxElementPlayerName;
    this.imageButtonElementPlayerName = imageButtonElementPlayerName;
    this.spinnerElementPlayerProfiles = spinnerElementPlayerProfiles;
    this.textviewElementCountTypeInfo = textviewElementCountTypeInfo;
    this.textviewElementPlayerEmail = textviewElementPlayerEmail;
    this.textviewElementPlayerInfo = textviewElementPlayerInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayersEleBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root has no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayersEleBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from parent's layout params, while false
    // defers attaching so the root is added only on request.
    View root = inflater.inflate(R.layout.players_ele_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayersEleBodyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The label marks the block that a failed lookup leaves with break; falling out of it skips
    // the return and reaches the error path with id already set.
    missingId: {
      id = R.id.checkbox_element_player_name;
      CheckBox checkboxElementPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (checkboxElementPlayerName == null) {
        break missingId;
      }

      id = R.id.imageButton_element_player_name;
      ImageButton imageButtonElementPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonElementPlayerName == null) {
        break missingId;
      }

      id = R.id.spinner_element_player_profiles;
      Spinner spinnerElementPlayerProfiles = ViewBindings.findChildViewById(rootView, id);
      if (spinnerElementPlayerProfiles == null) {
        break missingId;
      }

      id = R.id.textview_element_count_type_info;
      TextView textviewElementCountTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (textviewElementCountTypeInfo == null) {
        break missingId;
      }

      id = R.id.textview_element_player_email;
      TextView textviewElementPlayerEmail = ViewBindings.findChildViewById(rootView, id);
      if (textviewElementPlayerEmail == null) {
        break missingId;
      }

      id = R.id.textview_element_player_info;
      TextView textviewElementPlayerInfo = ViewBindings.findChildViewById(rootView, id);
      if (textviewElementPlayerInfo == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all six lookups succeed, so a root of
      // another ViewGroup type passes the lookups and then throws ClassCastException here.
      return new PlayersEleBodyBinding((RelativeLayout) rootView, checkboxElementPlayerName,
          imageButtonElementPlayerName, spinnerElementPlayerProfiles, textviewElementCountTypeInfo,
          textviewElementPlayerEmail, textviewElementPlayerInfo);
    }
    // If both the checkbox and the email text view are missing, the checkbox id is the one
    // reported, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
