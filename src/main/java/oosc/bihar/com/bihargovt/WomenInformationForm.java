/*
 * Collects a woman's name, father's or husband's name, date of birth and community, and stores
 * them as a WomenInformation record. A save either inserts a new row or updates the row whose id
 * arrives in the "_id" extra. onCreate binds the views, localizes the labels and loads the
 * community dropdown as parallel id/value arrays. When "_id" is present it fills the fields from
 * intent extras and locks them if "editable" is false. Submit runs validation, saves the record
 * with upload status "0" and asks CommonMethods to start the upload services; isFormOpened, which
 * is not declared here, is true only while the form is resumed.
 */
package oosc.bihar.com.bihargovt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import oosc.bihar.com.bihargovt.classes.AdaptLocale;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.Constants;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.NetworkModel;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

import org.json.JSONException;
import org.json.JSONObject;

public class WomenInformationForm extends BaseNavigationDrawerActivity {

    /**
     * The same activity as this, kept so the anonymous listeners can pass a Context to
     * CommonMethods.getLanguageText.
     */
    private Context mContext;

    /**
     * Rebuilt on each saveWomenInformation call; getWomanJsonDataString reads it, so a save must
     * come first.
     */
    private WomenInformation womenInformation;

    private EditText womanNameEt, fatherHusbandNameEt, dobEt;

    private Spinner communitySpinner;

    private Button submitBtn;

    /**
     * Row 0 holds community ids and row 1 their display values, index-aligned: the spinner shows
     * row 1, while saves and prefill use row 0, so spinner position 2 is stored as
     * communitySpinnerContent[0][2].
     */
    private String[][] communitySpinnerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdaptLocale.adaptLocale(this, LocalPreferences.getLanguageCode(this));

        super.replaceContentView(R.layout.activity_women_information_form);

        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.woman_information_label));

        new KeyboardUtil(this, findViewById(R.id.women_information_frame_layout));

        mContext = this;

        womanNameEt = (EditText) findViewById(R.id.woman_name_form_et);
        fatherHusbandNameEt = (EditText) findViewById(R.id.father_husband_name_form_et);
        dobEt = (EditText) findViewById(R.id.woman_dob_form_et);
        communitySpinner = (Spinner) findViewById(R.id.woman_community_spinner);
        submitBtn = (Button) findViewById(R.id.submit_woman_information_btn);

        submitBtn.setText(CommonMethods.getLanguageText(this, R.string.submit_label));

        initializeLabels();
        // Must run before fillSpinnersContent and printWomanDetails, which both index into
        // communitySpinnerContent.
        retrieveSpinnersContentFromDatabase();
        fillSpinnersContent();

        // Typing into the date field is blocked, so a tap only opens the picker dialog and the
        // value keeps the day-month-year shape that the split below relies on.
        dobEt.setFocusable(false);
        dobEt.setFocusableInTouchMode(false);

        dobEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = LayoutInflater.from(WomenInformationForm.this).inflate(R.layout.date_picker_dialog_layout, null);
                final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dialog_date_picker);
                Date currentDate = new Date();
                // Caps the picker at the current time so a future birth date cannot be chosen.
                datePicker.setMaxDate(currentDate.getTime());
                // A value already in the field is parsed as day-month-year: "5-3-1990" splits into
                // ["5","3","1990"] and becomes updateDate(1990, 2, 5), because DatePicker months
                // are zero-based.
                if (dobEt.getText().length() != 0) {
                    String[] dobArray = dobEt.getText().toString().split("-");
                    datePicker.updateDate(Integer.parseInt(dobArray[2]), Integer.parseInt(dobArray[1]) - 1, Integer.parseInt(dobArray[0]));
                }

                // Not cancelable, so the dialog closes only through its two buttons; the cancel
                // button leaves the field unchanged.
                new AlertDialog.Builder(WomenInformationForm.this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(CommonMethods.getLanguageText(mContext, R.string.submit_label), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int day = datePicker.getDayOfMonth();
                                // getMonth is zero-based, so March comes back as 2 and is stored
                                // as 3.
                                int month = datePicker.getMonth() + 1;
                                int year = datePicker.getYear();

                                // No zero padding: 5 March 1990 becomes "5-3-1990", the same shape
                                // that is parsed when the dialog reopens.
                                String date = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);

                                dobEt.setText(date);
                            }
                        })
                        .setNegativeButton(CommonMethods.getLanguageText(mContext, R.string.cancel_label), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .show();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved unless every check in validateData passes. startUploadServices
                // runs after saveWomenInformation returns, whether that save succeeded or not.
                if (validateData()) {
                    saveWomenInformation();
                    CommonMethods.startUploadServices(WomenInformationForm.this);
                }
            }
        });

        // "_id" marks a record opened from a list, and its values come from extras rather than the
        // database. An absent "editable" extra leaves the form editable.
        if (getIntent().hasExtra("_id")) {
            printWomanDetails();
            if (getIntent().hasExtra("editable")) {
                if (!getIntent().getBooleanExtra("editable", false)) {
                    makeFormFieldsIneditable();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    private void fillSpinnersContent() {
        // The adapter shows row 1, the display values; the selected position is later mapped back
        // to an id in row 0.
        communitySpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, communitySpinnerContent[1]));
    }

    private void retrieveSpinnersContentFromDatabase() {
        communitySpinnerContent = CommonMethods.getDropdownContentIdValue(mContext, "womenInformation", "community");
    }

    private void initializeLabels() {
        TextView womanNameLabelTextView = (TextView) findViewById(R.id.woman_name_label_women_form_tv);
        TextView fatherHusbandLabelTextView = (TextView) findViewById(R.id.father_husband_name_label_women_form_tv);
        TextView dobLabelTextView = (TextView) findViewById(R.id.dob_label_women_form_tv);
        TextView communityLabelTextView = (TextView) findViewById(R.id.community_label_women_form_tv);

        womanNameLabelTextView.setText(CommonMethods.getLanguageText(mContext, R.string.woman_name_label));
        fatherHusbandLabelTextView.setText(CommonMethods.getLanguageText(mContext, R.string.father_husband_name_label));
        dobLabelTextView.setText(CommonMethods.getLanguageText(mContext, R.string.dob_label));
        communityLabelTextView.setText(CommonMethods.getLanguageText(mContext, R.string.community_label));
    }

    /**
     * View-only mode: besides removing focus, this drops the date click listener so the picker no
     * longer opens, and hides submit so no save can start.
     */
    private void makeFormFieldsIneditable() {
        makeEditTextIneditable(womanNameEt);
        makeEditTextIneditable(fatherHusbandNameEt);
        makeEditTextIneditable(dobEt);
        dobEt.setOnClickListener(null);
        communitySpinner.setClickable(false);
        submitBtn.setVisibility(View.GONE);
    }

    private void makeEditTextIneditable(EditText et) {
        et.setFocusable(false);
        et.setFocusableInTouchMode(false);
        et.setClickable(false);
    }

    private void makeEditTextEditable(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.setClickable(true);
    }

    private void printWomanDetails() {
        String womanName = getIntent().getStringExtra("womanName");
        String fatherHusbandName = getIntent().getStringExtra("fatherHusbandName");
        String dob = getIntent().getStringExtra("dob");
        String community = getIntent().getStringExtra("community");

        womanNameEt.setText(womanName);
        fatherHusbandNameEt.setText(fatherHusbandName);
        dobEt.setText(dob);
        // The community extra holds an id, which is looked up in row 0 to find the spinner
        // position; false selects without animation.
        communitySpinner.setSelection(CommonMethods.getIndexOfValueInArray(community, communitySpinnerContent[0]), false);
    }

    /**
     * Builds a fresh record from the trimmed field values, the current time, the current user and
     * tola ids, and upload status "0", then updates or inserts it.
     */
    private void saveWomenInformation() {
        womenInformation = new WomenInformation();

        womenInformation.setSurveyedDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        womenInformation.setWomanName(womanNameEt.getText().toString().trim());
        womenInformation.setFatherHusbandName(fatherHusbandNameEt.getText().toString().trim());
        womenInformation.setDob(dobEt.getText().toString().trim());
        // The position indexes row 0, so the stored value is the community id, not the label
        // shown.
        womenInformation.setCommunity(communitySpinnerContent[0][communitySpinner.getSelectedItemPosition()]);
        womenInformation.setUserID(LocalPreferences.getCurrentUserID(this));
        womenInformation.setTolaID(LocalPreferences.getCurrentHabitationTolaID(this));
        womenInformation.setUploadStatus("0");

        // An update needs "_id" present and "editable" explicitly true; every other combination
        // inserts a new row. On failure only a toast is shown and the activity stays open, keeping
        // the input for another try.
        if (getIntent().hasExtra("_id") && getIntent().hasExtra("editable")
                && getIntent().getBooleanExtra("editable", false)) {
            if (womenInformation.updateWomenInformation(this, String.valueOf(getIntent().getStringExtra("_id")))) {
                Toast.makeText(WomenInformationForm.this, CommonMethods.getLanguageText(mContext, R.string.data_updated_successfully_label), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(WomenInformationForm.this, CommonMethods.getLanguageText(mContext, R.string.data_updation_error_label), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (womenInformation.saveWomenInformation(this)) {
                Toast.makeText(WomenInformationForm.this, CommonMethods.getLanguageText(mContext, R.string.data_added_successfully_label), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(WomenInformationForm.this, CommonMethods.getLanguageText(mContext, R.string.something_went_wrong_label), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the record directly to the women survey API with user, survey and habitation ids.
     * survey_id carries the "_id" extra only for an opened editable record and is empty otherwise.
     * The reply is handled asynchronously by parseJSONResult, and a network failure shows a toast.
     */
    private void uploadWomanData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", LocalPreferences.getCurrentUserID(this));
        if (getIntent().hasExtra("_id") && getIntent().hasExtra("editable")) {
            if (getIntent().getBooleanExtra("editable", false)) {
                params.put("survey_id", String.valueOf(getIntent().getStringExtra("_id")));
            } else {
                params.put("survey_id", "");
            }
        } else {
            params.put("survey_id", "");
        }
        params.put("habitation_id", LocalPreferences.getCurrentHabitationTolaID(this));
        // Reads womenInformation, so saveWomenInformation must have filled it first.
        params.put("survey", getWomanJsonDataString());

        NetworkModel model = new NetworkModel(getApplicationContext())
                .setActivity(this)
                .setContext(getApplicationContext())
                .setURL(Constants.API_POST_WOMEN_SURVEY)
                .setMessage("Post women survey: " + LocalPreferences.getCurrentUserID(this) + " - 4")
                .setHeaderParams(null)
                .setParams(params)
                .setVolleyCallback(new NetworkManagement.VolleyCallback() {
                    @Override
                    public void onSuccessCallBack(String result) {
                        parseJSONResult(result);
                    }

                    @Override
                    public void onFailureCallBack(VolleyError error) {
                        Toast.makeText(WomenInformationForm.this, CommonMethods.getLanguageText(mContext, R.string.error_in_login_label), Toast.LENGTH_SHORT).show();
                    }
                });
        NetworkManagement.getInstance(this).sendStringRequest(model);
    }

    /**
     * Uses the server's keys: name, father_husband_name, social_group (the community id) and dob.
     * A JSONException is only printed, and whatever was put so far is returned.
     */
    private String getWomanJsonDataString() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("name", womenInformation.getWomanName());
            jsonBody.put("father_husband_name", womenInformation.getFatherHusbandName());
            jsonBody.put("social_group", womenInformation.getCommunity());
            jsonBody.put("dob", womenInformation.getDob());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonBody.toString();
    }

    /**
     * Expects {"response":{"status":...,"message":...}}; the message is toasted in both branches,
     * and only a status equal to "success", ignoring case, closes the screen. Malformed JSON or a
     * missing key is caught and only printed.
     */
    private void parseJSONResult(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            JSONObject responseObj = jObj.getJSONObject("response");
            String responseStatus = responseObj.getString("status");
            if (responseStatus.equalsIgnoreCase("success")) {
                Toast.makeText(WomenInformationForm.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(WomenInformationForm.this, responseObj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The && chain stops at the first failing check, so only that field gets an error and focus.
     * The date only has to be non-empty.
     */
    private boolean validateData() {
        return validateEmptyEditText(womanNameEt) && validateEditTextFieldLength(womanNameEt) &&
                validateEmptyEditText(fatherHusbandNameEt) && validateEditTextFieldLength(fatherHusbandNameEt) &&
                validateEmptyEditText(dobEt);
    }

    private boolean validateEditTextFieldLength(EditText et) {
        String inputString = et.getText().toString().trim();

        // Checks the trimmed length: "Al" fails and "Ali" passes.
        if (inputString.length() <= 2) {
            et.setError(CommonMethods.getLanguageText(mContext, R.string.name_should_be_atleast_3_error_label));
            et.requestFocus();
            return false;
        }

        return true;
    }

    private boolean validateEmptyEditText(EditText et) {
        String inputString = et.getText().toString().trim();

        if (inputString.length() == 0) {
            et.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
            et.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // A read-only record closes at once. New or editable forms ask first, because leaving
        // throws away unsaved input; a missing "editable" extra also leads to the prompt.
        if (getIntent().hasExtra("editable")) {
            if (!getIntent().getBooleanExtra("editable", false)) {
                super.onBackPressed();
                return;
            }
        }

        TextView discardMessageTextView = new TextView(this);
        discardMessageTextView.setText(CommonMethods.getLanguageText(mContext, R.string.sure_to_discard_label));
        // Padding is in pixels, applied left and right only.
        discardMessageTextView.setPadding(60, 0, 60, 0);

        new MaterialDialog.Builder(this)
                .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                .customView(discardMessageTextView, false)
                .positiveText(CommonMethods.getLanguageText(mContext, R.string.ok_label))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }
}
