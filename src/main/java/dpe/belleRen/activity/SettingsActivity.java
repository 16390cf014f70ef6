/*
 * Builds the settings screen, which has database backup and restore controls and a list of
 * preference widgets created in code. Saving writes the database through DatabaseSaveHelper,
 * refreshes the status text and uploads a zipped copy when zipping yields a file. A restore can
 * come from a local backup or from a cloud file found for this installation. It asks for
 * confirmation, replaces the database and, once the user acknowledges a restart message, ends the
 * process with System.exit. Storage actions check permissions first, and
 * onRequestPermissionsResult resumes the same action when a requested permission is granted.
 * Checkboxes store booleans under fixed preference keys, while the language and theme spinners
 * store, apply and then close the activity.
 */
package dpe.belleRen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.parse.GetFileCallback;
import com.parse.ParseException;
import com.parse.ParseFile;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;
import dpe.belleRen.adapters.StringAdapter;
import dpe.belleRen.bean.HandlingException;
import dpe.belleRen.db.DatabaseSaveHelper;
import dpe.belleRen.handler.PermissionHandler;
import dpe.belleRen.viewHelper.SpinnerIcon;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ArchActivity {
    private final String logtag = "SETTING_ACT";
    /**
     * Created in onCreate before initDatabaseOptions, which reads backup status through it
     * immediately.
     */
    private DatabaseSaveHelper dsh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(logtag, "Create Activity");
        dsh = new DatabaseSaveHelper(getDatabaseInstance(), getDatabasePath("belleRen"));
        setContentView(R.layout.activity_settings);
        initDatabaseOptions();

        fillSettings();
    }

    @Override
    public boolean onLeaveActivity() {
        Log.i(logtag, "onLeaveActivity");
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both storage permission requests end here. An empty grantResults array means the request
        // was interrupted and is treated as a denial. Only the first result is checked.
        if (PermissionHandler.EPermissions.WRITE_EXTERNAL.isRequestCode(requestCode)) {
            if (grantResults.length > 0 && PermissionHandler.EPermissions.WRITE_EXTERNAL.granted(grantResults[0])) {
                saveDatabase2Storage();
                return;
            } else {
                // On denial only a toast is shown. Request codes for other permissions are
                // ignored.
                getUserInteraction().showToast(R.string.Toast_Permission_store_database);
            }
        } else if (PermissionHandler.EPermissions.READ_EXTERNAL.isRequestCode(requestCode)) {
            if (grantResults.length > 0 && PermissionHandler.EPermissions.READ_EXTERNAL.granted(grantResults[0])) {
                askUserBeforeReplace();
                return;
            } else {
                getUserInteraction().showToast(R.string.Toast_Permission_replace_database);
            }
        }
    }

    /**
     * Copy database to external storage for backup/transfer purpose
     */
    private void saveDatabase2Storage() {
        // The analytics event is logged before the save, so it is recorded whether or not the save
        // succeeds.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "saveDatabase");
        this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        // The status text is refreshed only after a successful save.
        if (dsh.saveDatabase(this)) {
            TextView tv = findViewById(R.id.textView_settings_backUpStatus);
            if (tv != null) {
                tv.setText(dsh.getBackUpFileStatus());
            }
            // When zipping returns no file, the local copy still exists and success is reported
            // without an upload.
            File file = dsh.zipBackUpDatabase();
            if (file != null) {
                //Upload the zipped backup
                UserService.uploadDatabase(getUserInteraction(), file);
            } else {
                getUserInteraction().showToast(R.string.Toast_Body_Action_Success);
            }
        } else {
            getUserInteraction().showToast(R.string.Toast_Body_Action_failed);
        }
    }

    /**
     * Initialize the database copy options (copy to external storage or
     * replace active database with external copy).
     */
    private void initDatabaseOptions() {
        // All three buttons are wired only when the status text view exists in the layout.
        TextView tv = findViewById(R.id.textView_settings_backUpStatus);
        if (tv != null) {
            tv.setText(dsh.getBackUpFileStatus());

            Button bsave = findViewById(R.id.button_setting_copyDB);
            if (bsave != null) {
                bsave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When hasPermissionAndRequest returns false, nothing runs here; the save
                        // happens later in onRequestPermissionsResult if the grant arrives.
                        if (PermissionHandler.hasPermissionAndRequest(SettingsActivity.this, PermissionHandler.EPermissions.WRITE_EXTERNAL)) {
                            saveDatabase2Storage();
                        }
                    }
                });
            }

            Button brep = findViewById(R.id.button_setting_replaceDB);
            if (brep != null) {
                brep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionHandler.hasPermissionAndRequest(SettingsActivity.this, PermissionHandler.EPermissions.READ_EXTERNAL)) {
                            askUserBeforeReplace();
                        }
                    }
                });
            }

            Button downloadReplaceDB = findViewById(R.id.button_setting_download_replace);
            if (downloadReplaceDB != null) {
                // Hidden until the cloud lookup returns a file; a null result leaves it hidden.
                downloadReplaceDB.setVisibility(View.GONE);
                UserService.getInstallationDatabase(getUserInteraction(), new ResultCallBack<ParseFile>() {
                    @Override
                    public void resultCall(ParseFile pfDatabase) {
                        if (pfDatabase != null) {
                            downloadReplaceDB.setVisibility(View.VISIBLE);
                            // The label shows the last underscore-separated part of the file name,
                            // so "a_b_c.zip" gives "c.zip"; a name without underscores is shown
                            // whole.
                            String[] dName = pfDatabase.getName().split("_");

                            downloadReplaceDB.setText(getString(R.string.Settings_button_replaceDB) + " \n " + dName[dName.length - 1]);
                            downloadReplaceDB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Runs only when the user presses okay in the confirmation
                                    // dialog built below; cancel has no callback.
                                    ResultCallBack<Object> answList = new ResultCallBack<Object>() {
                                        @Override
                                        public void resultCall(Object result) {
                                            Bundle bundle = new Bundle();
                                            // Inside this anonymous callback, this refers to the
                                            // callback object, so its class name is what gets
                                            // logged.
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
                                            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "downloadDatabase");
                                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                                            getUserInteraction().showProgressDialog("Download database from central storage");
                                            pfDatabase.getFileInBackground(new GetFileCallback() {
                                                @Override
                                                public void done(File file, ParseException e) {
                                                    // The progress dialog is hidden first so it closes
                                                    // on every outcome.
                                                    getUserInteraction().hideProgressDialog();

                                                    Integer toastString = R.string.Toast_Body_Action_failed;
                                                    if (e == null && file != null) {
                                                        // A zip file is unpacked before replacement; if
                                                        // unpacking returns null, the failure toast is shown
                                                        // and the restart dialog is skipped. Any other file
                                                        // replaces the database directly.
                                                        if (file.getName().endsWith("zip")) {
                                                            File uFile = dsh.unzipBackUp(file);
                                                            if (uFile != null) {
                                                                dsh.replaceDatabase(uFile);
                                                            } else {
                                                                getUserInteraction().showToast(toastString);
                                                                return;
                                                            }
                                                        } else {
                                                            dsh.replaceDatabase(file);
                                                        }
                                                        // Acknowledging the message ends the process with
                                                        // System.exit(0); the dialog has no second button.
                                                        getUserInteraction().showMessageAndTrigger(getString(R.string.Toast_Body_Action_Success), getString(R.string.Dialog_Body_restart_new_backend), getString(R.string.Dialog_Button_okay), new ResultCallBack<Object>() {
                                                            @Override
                                                            public void resultCall(Object result) {
                                                                System.exit(0);
                                                            }
                                                        }, null, null);
                                                    } else {
                                                        // Also reached when e is null but no file came back,
                                                        // so HandlingException may receive null.
                                                        new HandlingException(e).transferException(logtag, "Could not download db file");
                                                        getUserInteraction().showToast(toastString);
                                                    }
                                                }
                                            });
                                        }
                                    };
                                    getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_update), getString(R.string.Settings_Body_replaceDatabase), getString(R.string.Dialog_Button_okay), answList, getString(R.string.Dialog_Button_cancel), null);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Ask user before replace database.
     */
    private void askUserBeforeReplace() {
        // Without a local backup, only a toast is shown and no dialog opens.
        if (dsh.isBackUpAvailable()) {
            ResultCallBack<Object> answList = new ResultCallBack<Object>() {
                @Override
                public void resultCall(Object result) {
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getClass().getName());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "replaceDatabase");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                    // Success and failure both lead to the restart dialog and System.exit(0); only
                    // the header text differs.
                    if (dsh.replaceDatabase()) {
                        getUserInteraction().showMessageAndTrigger(getString(R.string.Toast_Body_Action_Success), getString(R.string.Dialog_Body_restart_new_backend), getString(R.string.Dialog_Button_okay), new ResultCallBack<Object>() {
                            @Override
                            public void resultCall(Object result) {
                                System.exit(0);
                            }
                        }, null, null);
                    } else {
                        getUserInteraction().showMessageAndTrigger(getString(R.string.Toast_Body_Action_failed), getString(R.string.Dialog_Body_restart_new_backend), getString(R.string.Dialog_Button_okay), new ResultCallBack<Object>() {
                            @Override
                            public void resultCall(Object result) {
                                System.exit(0);
                            }
                        }, null, null);
                    }
                }
            };
            getUserInteraction().showMessageAndTrigger(getString(R.string.Dialog_Header_update), getString(R.string.Settings_Body_replaceDatabase), getString(R.string.Dialog_Button_okay), answList, getString(R.string.Dialog_Button_cancel), null);
        } else {
            getUserInteraction().showToast(R.string.Settings_text_noBackup);
        }
    }

    /**
     * Fill the Linear layout with the settings.
     */
    private void fillSettings() {
        LinearLayout ll = findViewById(R.id.LinearLayout_setting);

        if (ll != null) {
            // Clearing first lets this method run again without duplicating rows.
            ll.removeAllViews();

            addTextHeader(ll, getString(R.string.Settings_area_general));
            // Each key is read from shared preferences with the given default when absent, and is
            // written back on every toggle.
            addCheckBoxSetting(ll, getString(R.string.Settings_max_brightness), "bMaxBright", true);
            addCheckBoxSetting(ll, getString(R.string.Settings_lock_screen), "bOverrideLock", true);
            addCheckBoxSetting(ll, getString(R.string.Settings_event_sync), "bEventSync", true);
            addTextHeader(ll, getString(R.string.Menu_display));
            addLanguageSpinner(ll);
            addDarkModeSpinner(ll);
            addTextHeader(ll, getString(R.string.Settings_area_event));
            addCheckBoxSetting(ll, getString(R.string.Settings_event_move2end), "bMove2End", true);
            addCheckBoxSetting(ll, getString(R.string.Settings_event_player_rota), "bPlayRota", false);
            addCheckBoxSetting(ll, getString(R.string.Settings_event_hide_points), "bHidePoints", false);
            addCheckBoxSetting(ll, getString(R.string.Settings_event_next_target), "bNextTarget", false);
            addCheckBoxSetting(ll, getString(R.string.Settings_text_to_speech), "bTtS", false);
        }
    }

    private void addTextHeader(LinearLayout ll, String headerName) {
        addTextView(ll, headerName, R.style.playerText);
    }

    private void addLabelView(LinearLayout ll, String text) {
        addTextView(ll, text, R.style.pointText);
    }

    /**
     * The view is added before styling. The padding values are in pixels, so a left inset of 50
     * does not scale with screen density.
     */
    private void addTextView(LinearLayout ll, String text, int style) {
        TextView tv = new TextView(SettingsActivity.this);
        ll.addView(tv);
        tv.setText(text);
        tv.setPadding(50, 5, 0, 5);
        TextViewCompat.setTextAppearance(tv, style);
    }

    private void addCheckBoxSetting(LinearLayout ll, String text, final String constantName, boolean bDefault) {
        final CheckBox cb = new CheckBox(SettingsActivity.this);
        TextViewCompat.setTextAppearance(cb, R.style.checkBoxStyle);
        ll.addView(cb);
        cb.setText(text);
        cb.setPadding(50, 5, 0, 5);
        // Tints the checkbox mark with the primary color state list, independent of the text
        // appearance set above.
        cb.setButtonTintList(ContextCompat.getColorStateList(this.getBaseContext(), R.color.primary_color));
        // Sets the initial state before the listener is attached, so loading the stored value does
        // not trigger a write.
        cb.setChecked(getArchSettings().getSharedPreferences().getBoolean(constantName, bDefault));

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getArchSettings().editSettings(constantName, isChecked);
                // Calls onResume directly after each change, so this activity's and ArchActivity's
                // resume handling runs again with the new value.
                onResume();
            }
        });
    }

    private void addLanguageSpinner(LinearLayout ll) {
        List<String> languages = new ArrayList<>();
        // The list order is the spinner order, and "sys" is the first entry.
        languages.add("sys");
        languages.add("de");
        languages.add("en");
        languages.add("it");
        languages.add("es");
        languages.add("pl");
        languages.add("da");
        languages.add("ru");
        languages.add("cs");
        languages.add("fr");
        languages.add("sv");

        // Captured once. Spinners report a selection when first laid out, and comparing against
        // this code keeps that initial event from changing anything.
        final String actLangCode = getArchSettings().getLanguageCode();
        final SpinnerIcon imgSpinner = new SpinnerIcon(this);
        imgSpinner.setIcon(AppCompatResources.getDrawable(this.getBaseContext(), R.drawable.ic_baseline_translate_bl), R.color.primary_color);
        (new StringAdapter(languages, true)).attachSpinner(imgSpinner, actLangCode);
        ll.addView(imgSpinner);

        imgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof String) {
                    String selectedLang = (String) item;
                    // Case is ignored, so "DE" and "de" count as the same language.
                    if (!actLangCode.equalsIgnoreCase(selectedLang)) {
                        // The new code is stored first, then passed to user interaction and the
                        // translation context before the activity closes.
                        getArchSettings().setLanguageCode(selectedLang);
                        getUserInteraction().handleSettings4Activity(getArchSettings());
                        TranslationContext.getInstance().changeLanguage(getResources());
                        // Closes the screen through finish, so a reopened settings screen starts
                        // with the new language.
                        onLeaveActivity();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void addDarkModeSpinner(LinearLayout ll) {
        List<String> modes = new ArrayList<>();
        modes.add("sys");
        modes.add("light");
        modes.add("dark");

        // Like the language code, this value guards against the spinner's initial selection event.
        final String actTheme = getArchSettings().getThemeMode();
        StringAdapter adapter = new StringAdapter(modes, true);
        final SpinnerIcon imgSpinner = new SpinnerIcon(this);
        imgSpinner.setIcon(AppCompatResources.getDrawable(this.getBaseContext(), R.drawable.ic_baseline_brightness_bl), R.color.primary_color);
        adapter.attachSpinner(imgSpinner, actTheme);
        ll.addView(imgSpinner);

        imgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof String) {
                    String selectedTheme = (String) item;
                    if (!actTheme.equalsIgnoreCase(selectedTheme)) {
                        getArchSettings().setThemeMode(selectedTheme);
                        // AppCompatDelegate applies the night mode app-wide, using the constant
                        // derived from the stored mode name.
                        AppCompatDelegate.setDefaultNightMode(getArchSettings().getThemeModeConstant());
                        onLeaveActivity();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
