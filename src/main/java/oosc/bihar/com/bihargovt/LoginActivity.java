/*
 * Signs a user in, either online against the authentication API or offline against a locally
 * stored salted password hash, then routes to the monitoring screen or starts a database download.
 * onCreate clears the downloaded flag and runs the upgrade check, which can skip the form by
 * redirecting a user whose id is already stored. An online success parses the JSON reply, saves
 * the user with the hash, and passes the user id to redirectToNextScreen; the offline path checks
 * the same hash. The force-upgrade flag from the server is saved so that, without a connection,
 * startup can still block the app behind a dialog that cannot be cancelled.
 */
package oosc.bihar.com.bihargovt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import java.util.HashMap;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.DatabaseDownload;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.User;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is responsible to handle login operations
 * If the user has already logged in then immediately redirects to the next page
 */
public class LoginActivity extends AppCompatActivity {

    private Button submitBtn;
    private EditText usernameEt;
    private EditText passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // The background turns black only when the base URL contains this host substring;
        // otherwise the layout's own background stays.
        if (Constants.BASE_URL.contains("demo.devhost.example")) {
            findViewById(R.id.login_frame_layout).setBackgroundColor(Color.BLACK);
        }

        // reset the database downloaded flag
        LocalPreferences.setDatabaseDownloaded(this, false);

        // check if need to redirect to force upgrade page or not
        whetherUserNeedsToUpgrade(this);

        usernameEt = (EditText) findViewById(R.id.login_enter_username_et);
        passwordEt = (EditText) findViewById(R.id.login_enter_password_et);
        submitBtn = (Button) findViewById(R.id.login_submit_btn);
        CommonMethods.setRippleEffect(submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = usernameEt.getText().toString();
                final String password = passwordEt.getText().toString();
                // Only the first empty field is flagged: with both empty, only the username shows
                // the error. Input is not trimmed, so a single space counts as filled.
                if (username.length() == 0) {
                    usernameEt.setError(getString(R.string.required_label));
                } else if (password.length() == 0) {
                    passwordEt.setError(getString(R.string.required_label));
                } else {
                    // With DEFAULT flags the Base64 text ends in a line break, and that line break
                    // is sent as part of the parameter.
                    final String passwordEncoded = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                    // The server is sent the encoded password, while the device keeps only a
                    // salted hash of it for the offline login.
                    final String passwordHash = CommonMethods.hashPassword(username, password);
                    // The dialog is shown before branching, so every outcome must dismiss it;
                    // success paths do so through redirectToNextScreen.
                    CommonMethods.showLoadingDialog(LoginActivity.this);
                    // Connectivity alone picks the server or the local store. A failed network
                    // request is not retried offline; it only shows the error toast.
                    if (CommonMethods.checkInternetConnection(LoginActivity.this)) {
                        // connected to internet
                        HashMap<String, String> params = new HashMap<>();
                        params.put("user", username);
                        params.put("password", passwordEncoded);
                        NetworkModel networkModel = new NetworkModel(getApplicationContext())
                                .setActivity(LoginActivity.this)
                                .setContext(getApplicationContext())
                                .setURL(Constants.API_USER_AUTHENTICATION)
                                .setMessage("User login: " + username)
                                .setHeaderParams(null)
                                .setParams(params)
                                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                                    @Override
                                    public void onSuccessCallBack(String result) {
                                        // The hash made before the request is captured here and
                                        // saved with the user, so a later offline login can match
                                        // it.
                                        parseLoginJSONResult(result, passwordHash);
                                    }

                                    @Override
                                    public void onFailureCallBack(VolleyError result) {
                                        CommonMethods.dismissLoadingDialog();
                                        Toast.makeText(LoginActivity.this, getString(R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                                    }
                                });
                        NetworkManagement.getInstance(LoginActivity.this).sendStringRequest(networkModel);
                    } else {
                        // not connected to internet
                        String userID = CommonMethods.validateUserInformation(LoginActivity.this, username, passwordHash);
                        if (userID != null) {
                            redirectToNextScreen(userID);
                        } else {
                            CommonMethods.dismissLoadingDialog();
                            Toast.makeText(LoginActivity.this, getString(R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Responsible to redirect to next screen after successfully login
     * and start download the database if not already downloaded
     * else directly opens the KRP monitoring main screen
     */
    private void redirectToNextScreen(String userID) {
        // Every caller arrives with the loading dialog possibly showing, so it is closed before
        // either branch.
        CommonMethods.dismissLoadingDialog();
        // Stored before branching; this is the id the upgrade check later reads to skip the login
        // form.
        LocalPreferences.setCurrentUserID(this, userID);
        if (!LocalPreferences.isDatabaseDownloaded(LoginActivity.this)) {
            DatabaseDownload databaseDownload = new DatabaseDownload();
            // This branch leaves the activity open; what follows is up to DatabaseDownload.
            databaseDownload.startDownload(LoginActivity.this);
        } else {
            Intent intent = new Intent(LoginActivity.this, KRPMonitoringMainActivity.class);
            startActivity(intent);
            // finish removes login from the back stack, so Back on the main screen does not return
            // here.
            finish();
        }
    }

    /**
     * Parse the API output which is in JSON form
     * If success then redirect to next screen
     * else show error message
     */
    private void parseLoginJSONResult(String result, String passwordHash) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Expects a top-level "response" object. Any missing key, including the six user
            // fields below, throws JSONException and ends in the catch with the generic error.
            JSONObject userResponse = jsonObject.getJSONObject("response");
            String status = userResponse.getString("status");
            if (status.equalsIgnoreCase("success")) {
                User user = new User();
                user.setUserID(userResponse.getString("user_id"));
                user.setUserTypeID(userResponse.getString("user_type_id"));
                user.setFirstName(userResponse.getString("firstname"));
                user.setLastName(userResponse.getString("lastname"));
                user.setUserName(userResponse.getString("username"));
                user.setEmail(userResponse.getString("email"));
                // Only the salted hash is stored with the user, never the typed password.
                user.setPassword(passwordHash);
                boolean saveResponse = user.saveUserInformation(LoginActivity.this);
                if (saveResponse) {
                    redirectToNextScreen(user.getUserID());
                } else {
                    CommonMethods.dismissLoadingDialog();
                    Toast.makeText(LoginActivity.this, getString(R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                }
            } else {
                CommonMethods.dismissLoadingDialog();
                // The server's own message is shown as is; if "message" is missing, the catch
                // shows the generic error instead.
                String message = userResponse.getString("message");
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException error) {
            CommonMethods.dismissLoadingDialog();
            Toast.makeText(LoginActivity.this, getString(R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For hiding the keyboard
     */
    public void hideKeyboard(View view) {
        // The passed view is not used; the window's current focus supplies the token, and nothing
        // happens when no view has focus.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Check from the server whether we need to redirect to the force upgrade page
     * If required, then ask the user to upgrade
     * else redirect to the next screen if a user has already logged in
     */
    public void checkForceUpgrade(final Context context) {
        // context must be an Activity, because it is cast to one here and again in
        // askUserToUpgrade.
        CommonMethods.showLoadingDialog(context);
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity((Activity) context)
                .setContext(context)
                .setURL(Constants.API_CHECK_API_VERSION)
                .setMessage("Check API version: " + LocalPreferences.getCurrentUserID(context))
                .setHeaderParams(null)
                .setParams(null)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String result) {
                        CommonMethods.dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject response = jsonObject.getJSONObject("response");
                            String status = response.getString("status");
                            if (status.equalsIgnoreCase("success")) {
                                // getBoolean throws if the key is absent, which leads to the
                                // parsing toast. The saved value is what the offline path reads on
                                // the next start.
                                boolean shouldForceUpgrade = response.getBoolean("force_upgrade");
                                LocalPreferences.setShouldForceUpgrade(context, shouldForceUpgrade);
                                if (shouldForceUpgrade) {
                                    // app needs to be upgraded for any further action
                                    askUserToUpgrade(context);
                                } else {
                                    //redirect to next screen
                                    String userID = LocalPreferences.getCurrentUserID(context);
                                    // An empty stored id counts as no one logged in, so the login
                                    // form stays.
                                    if (!userID.equalsIgnoreCase("")) {
                                        redirectToNextScreen(userID);
                                    }
                                }
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException error) {
                            // A parse error only shows a toast; the user stays on the form with no
                            // redirect.
                            Toast.makeText(context, CommonMethods.getLanguageText(context, R.string.error_in_parsing_configuration_label), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailureCallBack(VolleyError result) {
                        CommonMethods.dismissLoadingDialog();
                        Toast.makeText(context, CommonMethods.getLanguageText(context, R.string.something_went_wrong_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(context).sendStringRequest(networkModel);
    }

    /**
     * Checking if force upgrade is set to be enable or not
     * If true then show a dialog asking the user to upgrade
     * else redirect to the next screen if a user has already logged in
     */
    private void whetherUserNeedsToUpgrade(Context context) {
        // Online, the server's current answer decides; offline, the last saved flag does. It
        // defaults to whatever LocalPreferences returns when nothing was saved.
        if (CommonMethods.checkInternetConnection(context)) {
            // connected to internet
            checkForceUpgrade(context);
        } else {
            // not connected to internet
            boolean shouldForceUpgrade = LocalPreferences.getShouldForceUpgrade(context);
            if (shouldForceUpgrade) {
                askUserToUpgrade(context);
            } else {
                // get current user id
                String userID = LocalPreferences.getCurrentUserID(this);
                if (!userID.equalsIgnoreCase("")) {
                    // already user has been logged in
                    redirectToNextScreen(userID);
                }
            }
        }
    }

    /**
     * Shows a dialog asking user to upgrade the app for any further actions
     */
    private static void askUserToUpgrade(final Context context) {
        TextView textView = new TextView(context);
        textView.setText(CommonMethods.getLanguageText(context, R.string.update_app_to_continue_label));
        // Padding values are raw pixels, so the visible margin varies with screen density.
        textView.setPadding(60, 0, 60, 0);
        // With cancelable(false), only the two buttons close the dialog, and both finish the
        // activity, so nothing past login can be reached without upgrading.
        new MaterialDialog.Builder(context).title(CommonMethods.getLanguageText(context, R.string.message_label))
                .customView(textView, false)
                .cancelable(false)
                .positiveText(CommonMethods.getLanguageText(context, R.string.update_now_label))
                .positiveColor(ContextCompat.getColor(context, R.color.colorAccent))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens this app's page through the store's market URI scheme, then
                        // finishes the activity.
                        Uri uri = Uri.parse("market://details?id=oosc.bihar.com.bihargovt");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(goToMarket);
                        ((Activity) context).finish();
                    }
                })
                .negativeText(CommonMethods.getLanguageText(context, R.string.cancel_label))
                .negativeColor(Color.GRAY)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
    }
}
