/*
 * Holds typed references to the views of the settings layout, whose root is a LinearLayout, so
 * callers reach each child through a final field instead of looking it up by id. Either inflate
 * creates the view tree and passes its root to bind, or a caller hands bind a root it already has.
 * bind resolves every required child by id and builds the holder in one step, or throws naming the
 * first id it could not find, so a constructed instance never carries a null view.
 */
package dpe.belleRen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dpe.belleRen.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutSetting;

  @NonNull
  public final LinearLayout LinearLayoutSettingMain;

  @NonNull
  public final Button buttonSettingCopyDB;

  @NonNull
  public final Button buttonSettingDownloadReplace;

  @NonNull
  public final Button buttonSettingReplaceDB;

  @NonNull
  public final ScrollView scrollViewSettings;

  @NonNull
  public final TextView textViewSettingsBackUpStatus;

  /**
   * Private so instances come only through bind, after each looked-up argument has passed its null
   * check.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutSetting, @NonNull LinearLayout LinearLayoutSettingMain,
      @NonNull Button buttonSettingCopyDB, @NonNull Button buttonSettingDownloadReplace,
      @NonNull Button buttonSettingReplaceDB, @NonNull ScrollView scrollViewSettings,
      @NonNull TextView textViewSettingsBackUpStatus) {
    this.rootView = rootView;
    this.LinearLayoutSetting = LinearLayoutSetting;
    this.LinearLayoutSettingMain = LinearLayoutSettingMain;
    this.buttonSettingCopyDB = buttonSettingCopyDB;
    this.buttonSettingDownloadReplace = buttonSettingDownloadReplace;
    this.buttonSettingReplaceDB = buttonSettingReplaceDB;
    this.scrollViewSettings = scrollViewSettings;
    this.textViewSettingsBackUpStatus = textViewSettingsBackUpStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not generated from any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root rather than parent;
    // attaching is then done by addView, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break out of this labeled block leaves id
    // holding the missing view's id; lookups run in this order and the first absent view stops the
    // search.
    missingId: {
      id = R.id.LinearLayout_setting;
      LinearLayout LinearLayoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayoutSetting == null) {
        break missingId;
      }

      // Taken from the root itself because findChildViewById searches only below the root; the
      // root must therefore be a LinearLayout or this cast throws ClassCastException.
      LinearLayout LinearLayoutSettingMain = (LinearLayout) rootView;

      id = R.id.button_setting_copyDB;
      Button buttonSettingCopyDB = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingCopyDB == null) {
        break missingId;
      }

      id = R.id.button_setting_download_replace;
      Button buttonSettingDownloadReplace = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingDownloadReplace == null) {
        break missingId;
      }

      id = R.id.button_setting_replaceDB;
      Button buttonSettingReplaceDB = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettingReplaceDB == null) {
        break missingId;
      }

      id = R.id.scrollView_settings;
      ScrollView scrollViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSettings == null) {
        break missingId;
      }

      id = R.id.textView_settings_backUpStatus;
      TextView textViewSettingsBackUpStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettingsBackUpStatus == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; it already passed the same cast above,
      // so this cast cannot fail.
      return new ActivitySettingsBinding((LinearLayout) rootView, LinearLayoutSetting,
          LinearLayoutSettingMain, buttonSettingCopyDB, buttonSettingDownloadReplace,
          buttonSettingReplaceDB, scrollViewSettings, textViewSettingsBackUpStatus);
    }
    // getResourceName expands the numeric id into package:type/entry form, so a missing scroll
    // view gives a message ending in id/scrollView_settings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
