/*
 * Shows the account screen: on creation it refreshes the current user, then init chooses between a
 * card with the signed-in user's details (log-off, profile and notification buttons) and a shared
 * login/sign-up form. The form switches between login and create modes through setNoUser, which
 * rewires the switch button so each press flips the mode. In create mode the activity registers
 * itself as TextWatcher on the username field, and the createUserMode flag limits the character
 * filtering in afterTextChanged to that mode. Menu items open input dialogs for resetting the
 * password and changing the email.
 */
package dpe.belleRen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.parse.ParseUser;

import dpe.belleRen.ArchActivity;
import dpe.belleRen.ArchActivityStarter;
import dpe.belleRen.ArchContext;
import dpe.belleRen.ArchIntentStarter;
import dpe.belleRen.R;
import dpe.belleRen.bean.Player;
import dpe.belleRen.databinding.AuthentActivityBinding;
import dpe.belleRen.db.handler.LinkHandler;
import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.services.UserService;

/**
 * The {@link AuthenticationActivity} allows to log in and out a user.
 * Registers can create new users.
 */
public class AuthenticationActivity extends ArchActivity implements TextWatcher {

    /**
     * Anchored pattern that accepts only letters, digits, dot, underscore and hyphen; the * also
     * lets an empty string match.
     */
    private static final String PATTERN = "^[A-Za-z0-9._-]*$"; //regular expression for allowed string
    private static final String logtag = "AUTHENT_ACT";
    /**
     * true while the create user form is shown
     */
    private boolean createUserMode = false;
    /**
     * Inflated in onCreate before init runs; every view access in this class goes through it, so
     * nothing may touch it before onCreate assigns it.
     */
    private AuthentActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AuthentActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // refresh the current user
        UserService.refreshUser(getArchSettings(), null);

        init();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs each time the menu is prepared, so clearing first keeps the
        // inflated items from being added again on every call.
        menu.clear();
        getMenuInflater().inflate(R.menu.menuauthent, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_authent_reset_pwd) {
            handleResetPassword();
        } else if (item.getItemId() == R.id.menu_authent_change_email) {
            handleEditEmail();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Edit current Email, not for read only user
     */
    private void handleEditEmail() {
        if (UserService.isReadOnlyUserLoggedIn()) {
            getUserInteraction().showToast(R.string.Toast_Body_Authent_no_email_change);
        } else {
            getUserInteraction().showInputMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                    getString(R.string.Dialog_Body_changeEmail),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    UserService.getCurrentUserEmail(), "", new ResultCallBack<String>() {
                        @Override
                        public void resultCall(String result) {
                            // Only a non-null entry is trimmed and handed to the service;
                            // otherwise nothing happens.
                            if (result != null) {
                                UserService.changeEmail(getUserInteraction(), result.trim());
                            }
                        }
                    }, null);
        }
    }

    /**
     * Reset Password
     */
    private void handleResetPassword() {
        getUserInteraction().showInputMessageAndTrigger(getString(R.string.Dialog_Header_Attention),
                getString(R.string.Dialog_Body_resetPassword),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                UserService.getCurrentUserEmail(), "", new ResultCallBack<String>() {
                    @Override
                    public void resultCall(String result) {
                        if (result != null) {
                            // The same input field takes either an email address or a value
                            // starting with "r:"; the latter reaches becomeSession only if the
                            // asynchronous admin check answers exactly TRUE, so a null or false
                            // answer drops it silently.
                            if (result.startsWith("r:")) {
                                // session token: only an admin may become this session
                                UserService.isAdminLoggedIn(new ResultCallBack<Boolean>() {
                                    @Override
                                    public void resultCall(Boolean result2) {
                                        if (Boolean.TRUE.equals(result2)) {
                                            UserService.becomeSession(getUserInteraction(), getArchSettings(), result);
                                        }
                                    }
                                });
                            } else {
                                // for normal user try to reset pwd
                                new UserService().resetPassword(getUserInteraction(), result);
                            }
                        }
                    }
                }, null);
    }

    @Override
    public boolean onLeaveActivity() {
        Log.i(logtag, "onLeaveActivity");
        // Leaving always finishes immediately and reports true; there is no state to check before
        // exit.
        finish();
        return true;
    }

    /**
     * Initializes the complete the activity.
     */
    private void init() {

        // A read-only user is treated like no user, so the login form is shown in login mode (cond
        // true).
        if (UserService.isReadOnlyUserLoggedIn()) {
            setNoUser(true);
        } else {
            setCurrentUser();
        }

        // The on-screen button opens the same dialog as the reset-password menu item.
        binding.buttonAuthentPassword.setOnClickListener(view -> handleResetPassword());
    }

    /**
     * Hierarchy for step in the activity
     *
     * @param cond
     */
    private void showCorrectLL(boolean cond) {
        if (cond) {
            //show the current user
            binding.cardViewAuthentCreateOrLogin.setVisibility(View.GONE);
            binding.linearlayoutAuthentShowUser.setVisibility(View.VISIBLE);

        } else {
            // login and create user setting
            binding.cardViewAuthentCreateOrLogin.setVisibility(View.VISIBLE);
            binding.linearlayoutAuthentShowUser.setVisibility(View.GONE);
        }
    }

    /**
     * Loads a complete set of data to show a user.<br>
     * Any call should be done on a user state, this can be null or containing a user. Therefore
     * the method {@link UserService#isReadOnlyUserLoggedIn()} can be used to check the internal state of the
     * current logged in user.
     */
    private void setCurrentUser() {
        showCorrectLL(true);
        binding.textViewAuthentCurUsername.setText(UserService.getCurrentUserName());
        binding.TextViewAuthentCurEmail.setText(UserService.getCurrentUserEmail());

        // The callback hides the progress dialog and switches to the login form only for a
        // non-null true result.
        binding.buttonAuthentLogoff.setOnClickListener(view -> {
            getUserInteraction().showProgressDialog(getString(R.string.progress_msg_refreshUser));
            UserService.logOff(getUserInteraction(), getArchSettings(), new ResultCallBack<Boolean>() {
                @Override
                public void resultCall(Boolean result) {
                    if (result != null && result) {
                        getUserInteraction().hideProgressDialog();
                        setNoUser(true);
                    }
                }
            });
        });

        // set button for profile page
        binding.buttonAuthentProfile.setOnClickListener(view -> {
            Intent intent = ArchIntentStarter.startBrowser(LinkHandler.getProfilLink(getUserInteraction()));
            startActivity(intent);
        });
        // set button for notifications list
        binding.buttonAuthentNotifications.setOnClickListener(view -> ArchActivityStarter.startNotification(this, null));
    }

    /**
     * Sets no user to an instance.
     *
     * @param cond true, user is not signed in, normal state for log in
     *             set Create user action
     *             <p>
     *             false sets create user behavior
     */
    private void setNoUser(boolean cond) {
        //reset ownPlayerID is important to avoid update of wrong ownPlayer
        ArchContext.setOwnPlayerID(-1L, null, -1L);

        showCorrectLL(false);

        // The listener captures cond, so a press calls setNoUser with the opposite value, which
        // installs a new listener with that value flipped again; starting from true, one press
        // shows create mode and the next shows login mode.
        binding.buttonAuthentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNoUser(!cond);
            }
        });

        // The switch button's text names the mode a press leads to, while the setMode call
        // configures the mode now shown.
        if (cond) {
            binding.buttonAuthentSwitch.setText(R.string.Authentication_header_create);
            setModeLoginUser();
        } else {
            binding.buttonAuthentSwitch.setText(R.string.Authentication_header_Login);
            setModeCreateUser();
        }
    }

    private void setModeLoginUser() {
        createUserMode = false;
        binding.textViewAuthentCreateOrLogin.setText(R.string.Authentication_header_Login);
        binding.inputLayoutEmail.setVisibility(View.GONE);
        binding.inputLayoutPasswordVerify.setVisibility(View.GONE);
        binding.llAuthentAccPrivacy.setVisibility(View.GONE);

        binding.buttonAuthentLogin.setEnabled(true);
        binding.buttonAuthentLogin.setText(R.string.Authentication_button_login);
        binding.buttonAuthentLogin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_login_24, 0, 0, 0);

        binding.buttonAuthentLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] user = readLoginData();
                if (user != null) {
                    //check if user or eMail
                    getUserInteraction().showProgressDialog(getString(R.string.progress_msg_refreshUser));
                    // Input containing both "@" and "." is treated as an email: queryUser looks it
                    // up, and a non-empty result replaces user[0] before login; an empty or null
                    // result leaves the typed value in place.
                    if (user[0].contains("@") && user[0].contains(".")) {
                        UserService.queryUser(user[0], new ResultCallBack<String>() {
                            @Override
                            public void resultCall(String result) {
                                if (result != null && !result.isEmpty()) {
                                    user[0] = result;
                                }
                                // Login and the context update sit inside the lookup callback so
                                // they run after the query; the else branch runs them directly.
                                UserService.loginUser(getUserInteraction(), getArchSettings(), user);
                                //update context
                                UserService.updateArchContextWithCurrentUser(getDatabaseInstance(), getArchSettings());
                            }
                        });
                    } else {
                        //user to login
                        UserService.loginUser(getUserInteraction(), getArchSettings(), user);
                        //update context
                        UserService.updateArchContextWithCurrentUser(getDatabaseInstance(), getArchSettings());
                    }
                }
            }

            private String[] readLoginData() {
                String username;
                String password;
                username = binding.editTextAuthentUsrname.getText().toString().trim();
                // Each field is trimmed first, so whitespace-only input counts as empty; the toast
                // names the field and null stops the click handler.
                if (username.isEmpty()) {
                    getUserInteraction().showToast(getString(R.string.Authentication_username) + " "
                            + getString(R.string.Toast_Body_Authent_empty_field));
                    return null;
                }

                password = binding.editTextAuthentPassword.getText().toString().trim();
                if (password.isEmpty()) {
                    getUserInteraction().showToast(getString(R.string.Authentication_password) + " "
                            + getString(R.string.Toast_Body_Authent_empty_field));
                    return null;
                }
                return new String[]{username, password};
            }
        });
    }

    private void setModeCreateUser() {
        createUserMode = true;
        binding.editTextAuthentUsrname.setInputType(InputType.TYPE_CLASS_TEXT);
        // Makes afterTextChanged of this activity fire on username edits, where createUserMode
        // lets the filter run.
        binding.editTextAuthentUsrname.addTextChangedListener(this);
        binding.textViewAuthentCreateOrLogin.setText(R.string.Authentication_header_create);
        binding.inputLayoutEmail.setVisibility(View.VISIBLE);
        binding.inputLayoutPasswordVerify.setVisibility(View.VISIBLE);

        // Starts disabled; only enableCreateUserButton turns it on once the privacy box is checked
        // and the username is long enough.
        binding.buttonAuthentLogin.setEnabled(false);
        binding.buttonAuthentLogin.setText(R.string.Authentication_button_create);
        binding.buttonAuthentLogin.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_person_add_24, 0, 0, 0);
        binding.buttonAuthentLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readSignUpDataAndSignUp();
            }

            private void readSignUpDataAndSignUp() {
                String username = binding.editTextAuthentUsrname.getText().toString().trim();
                String password = binding.editTextAuthentPassword.getText().toString().trim();
                String email = binding.editTextAuthentEmail.getText().toString().trim();
                String vpassword = binding.editTextAuthentPasswordVerify.getText().toString().trim();
                // createParseUser receives both passwords and the email; a non-null ParseUser
                // means sign-up succeeded.
                UserService.signUpUser(getUserInteraction(), UserService.createParseUser(getUserInteraction(), username, password, vpassword, email),
                        new ResultCallBack<ParseUser>() {
                            @Override
                            public void resultCall(ParseUser result) {
                                if (result != null) {
                                    //save the first player
                                    final Player tmpPlayer = new Player();
                                    tmpPlayer.setName(result.getUsername());
                                    tmpPlayer.setEmail(result.getEmail());
                                    tmpPlayer.setSex(0);
                                    tmpPlayer.setDefaultCountTypeIDs();
                                    getDatabaseInstance().insertNewPlayerCheckMail(tmpPlayer);

                                    UserService.updateArchContextWithCurrentUser(getDatabaseInstance(), getArchSettings());
                                }
                            }
                        });
            }
        });

        binding.llAuthentAccPrivacy.setVisibility(View.VISIBLE);
        // Builds an HTML anchor around the policy text; LinkMovementMethod below makes that link
        // tappable inside the TextView.
        binding.textViewAuthentAccPrivacy.setText(Html.fromHtml("<a href='" //
                + LinkHandler.getPrivacyLink(getUserInteraction()) + "'>" //
                + getString(R.string.header_nav_policy) + "</a>"));
        binding.textViewAuthentAccPrivacy.setClickable(true);
        binding.textViewAuthentAccPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        // Toggling the box re-evaluates the button with the username text as it stands now.
        binding.checkBoxAuthentAccPrivacy.setOnCheckedChangeListener(
                (buttonView, isChecked)
                        -> enableCreateUserButton(isChecked, String.valueOf(binding.editTextAuthentUsrname.getText()))
        );
    }

    /**
     * Check if userName is valid and a checkbox is check, the button can be enabled.
     *
     * @param enabled
     * @param userName
     */
    private void enableCreateUserButton(boolean enabled, String userName) {
        // Both conditions are needed: "ab" with the box checked stays disabled, "abc" with the box
        // checked enables, "abcd" unchecked stays disabled.
        binding.buttonAuthentLogin.setEnabled(enabled && (userName != null) && (userName.length() >= 3));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Filters text on create user.
     * Check the edittext cause it should fit to the valid user name regular expression
     *
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only the last character is removed; because deleting changes the Editable, the watcher
        // is invoked again, so a paste of "a!b" first loses "b", then "!" on the next pass,
        // leaving "a".
        if (createUserMode) {
            String text = s.toString();
            int length = text.length();
            if ((length > 0)
                    && //
                    !text.matches(PATTERN)) {
                //remove last char
                s.delete(length - 1, length);
            }
            // Runs after filtering, so the length check sees the already cleaned text.
            enableCreateUserButton(binding.checkBoxAuthentAccPrivacy.isChecked(), s.toString());
        }
    }

}
