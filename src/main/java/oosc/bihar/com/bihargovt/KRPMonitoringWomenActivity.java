/*
 * Runs the screen where a KRP fills in a monitoring form for a women's coaching centre and saves
 * it locally. Values from the launching intent are shown as read-only fields and build the form
 * id, which also selects which coaching centres appear in the spinner. A second screen returns
 * reviewed woman records, which are merged into one list keyed by woman ID. On submit, the fields
 * are validated and the form row is saved, then one row per woman, and then upload services start.
 * Location permission is requested when the screen opens, and the last stored coordinates are
 * written into the form.
 */
package oosc.bihar.com.bihargovt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.HelperListModel;
import oosc.bihar.com.bihargovt.models.ShikshaSewak;
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenMonitoringForm;
import oosc.bihar.com.bihargovt.utilities.LocationManagement;

/**
 * Activity shown inside the navigation drawer layout, with its content swapped in through
 * replaceContentView. It uses the logged-in user in currentUser for the KRP name and ID, and it
 * sets the isFormOpened flag.
 */
public class KRPMonitoringWomenActivity extends BaseNavigationDrawerActivity {

    /**
     * Request code for the review-women screen, so onActivityResult can tell its result from the
     * location-settings result.
     */
    public static final int MONITOR_WOMEN_REQUEST_CODE = 1442;

    private Context mContext;

    /**
     * The "Tv" label views get localised text in fillValuesInViews. The "ValueTv" views show the
     * intent values, the user's name and the form id.
     */
    private TextView krpNameTv, krpNameValueTv, shikshaSewakNameTv, shikshaSewakNameValueTv, blockTv, blockValueTv, villageTv, villageValueTv,
            tolaTv, tolaValueTv, yearTv, yearValueTv, monthTv, monthValueTv, formIdTv, formIdValueTv, panchayatTv, coachingPlaceTv, reviewDateTv;

    /**
     * coachingPlaceEt holds the coaching centre name that is saved. The spinner fills it, except
     * when "other" is chosen and the user types the name. reviewDateEt defaults to today and is
     * changed only through the date picker dialog.
     */
    private EditText panchayatEt, coachingPlaceEt, reviewDateEt;

    /**
     * womenReviewedValueTv shows the size of womanMonitoringDataList. It is set at start and again
     * after every merge of returned records.
     */
    private TextView womenReviewedTv, womenReviewedValueTv;
    private Button reviewWomenBtn;

    /**
     * On submit, each checkbox maps to "1" when checked and "2" otherwise. TLM availability is "1"
     * only when the Yes radio button is checked, so choosing No or leaving both unchecked both
     * give "2".
     */
    private CheckBox practiceOfSongsPrayerCb, activitiesOfLanguagesMathsAndGamesCb;
    private TextView tlmAvailablityInCoachingCenterTv;
    private RadioButton tlmAvailabilityInCoachingCenterYesRb, tlmAvailabilityInCoachingCenterNoRb;

    private Button submitBtn;

    private Spinner coachingPlaceSpinner;

    /**
     * Read once from intent extras and copied unchanged into the saved form.
     */
    private String block, village, year, month, tola;
    /**
     * After getValuesFromGetIntent this reads "W-<extra>-<n>". The spinner setup takes
     * split("-")[4], which is the fourth dash-separated part of the extra. For example, "a-b-c-d"
     * becomes "W-a-b-c-d-5", and index 4 is "d". An extra with fewer than four parts makes that
     * index throw.
     */
    private String formId;

    /**
     * Coaching centre names plus one trailing "other" entry. The last index always means "other".
     */
    private String[] coachingCentersName;

    /**
     * Set true once the user confirms submitting with no women reviewed. It is never reset, so
     * every later submit in this activity skips the warning.
     */
    private boolean allowEmptyDataList = false;

    /**
     * Holds at most one record per woman ID, compared case-insensitively. It is sent to the review
     * screen and saved on submit.
     */
    private List<WomanMonitoringData> womanMonitoringDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_krpmonitoring_women);
        new KeyboardUtil(KRPMonitoringWomenActivity.this, findViewById(R.id.krp_monitoring_women_frame_layout));
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));

        mContext = KRPMonitoringWomenActivity.this;

        // Order matters here. Views must be found before anything writes to them, and formId must
        // be built from the intent before the spinner setup splits it.
        initializeViews();
        getValuesFromGetIntent();
        fillValuesInViews();
        setAdapterForCoachingPlaceSpinner();
        setButtonClickListeners();

        // Asked on every create. Submit reads the last stored location from LocalPreferences
        // rather than waiting for a new fix.
        checkPermissionsForLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFormOpened is true only between onResume and onPause, including after returning from
        // the review screen.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    private void setAdapterForCoachingPlaceSpinner() {
        // Used by index: row 0 gives the number of centres and row 1 their names, so row 1 needs
        // at least as many entries as row 0.
        String[][] coachingCenterIdName = CommonMethods.getWomenCoachingCentersIdName(KRPMonitoringWomenActivity.this, formId.split("-")[4]);
        // One extra slot for "other". Three centres give a length of 4, with names at 0–2 and
        // "other" at 3. No centres give a length of 1, holding only "other".
        coachingCentersName = new String[coachingCenterIdName[0].length + 1];
        for (int i = 0; i < coachingCentersName.length; i++) {
            if (i == coachingCentersName.length - 1) {
                coachingCentersName[i] = CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.other_label);
            } else {
                coachingCentersName[i] = coachingCenterIdName[1][i];
            }
        }

        coachingPlaceSpinner.setAdapter(new ArrayAdapter<>(KRPMonitoringWomenActivity.this, R.layout.spinner_item, coachingCentersName));
        coachingPlaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "other" clears and shows the text field so the name can be typed. Any
                // other choice copies the name in and hides the field, so coachingPlaceEt always
                // holds the value that submit validates and saves.
                if (position == coachingCentersName.length - 1) {
                    coachingPlaceEt.setText("");
                    coachingPlaceEt.setVisibility(View.VISIBLE);
                } else {
                    coachingPlaceEt.setText(coachingCentersName[position]);
                    coachingPlaceEt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With only "other" present the user must type a name. Otherwise the first centre
                // is assumed.
                if (coachingCentersName.length == 1) {
                    coachingPlaceEt.setText("");
                    coachingPlaceEt.setVisibility(View.VISIBLE);
                } else {
                    coachingPlaceEt.setText(coachingCentersName[0]);
                    coachingPlaceEt.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setButtonClickListeners() {
        reviewWomenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KRPMonitoringWomenActivity.this, WomenAllCoachingActivity.class);
                intent.putExtra("formId", formId);

                // A new HelperListModel is filled on each click. This way the review screen
                // receives every record merged so far, not just the last batch.
                HelperListModel data = new HelperListModel();
                for (WomanMonitoringData e : womanMonitoringDataList) {
                    data.getList().add(e);
                }
                intent.putExtra("dataList", data);
                // The returned batch arrives in onActivityResult under MONITOR_WOMEN_REQUEST_CODE
                // and is merged by addWomanMonitoringDataToList.
                startActivityForResult(intent, MONITOR_WOMEN_REQUEST_CODE);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with any other request code or a non-OK result leave the list unchanged.
        if (requestCode == MONITOR_WOMEN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            addWomanMonitoringDataToList(data);
        } else if (requestCode == LocationManagement.REQUEST_CHECK_SETTINGS && (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
            // After the "turn location on" dialog, OK or cancelled, the location is asked for again.
            checkPermissionsForLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Merges a returned batch by woman ID. A match is removed and the new record is appended, so
     * replaced entries move to the end. For example, [A, B] merged with [A'] gives [B, A'], and
     * the count stays 2.
     */
    private void addWomanMonitoringDataToList(Intent data) {
        HelperListModel helperListModelData = (HelperListModel) data.getSerializableExtra("dataList");
        // Unchecked conversion through a raw List. Each element is cast to WomanMonitoringData
        // only when the loop reads it.
        for (WomanMonitoringData e : (List<WomanMonitoringData>) (List) helperListModelData.getList()) {
            int womanMonitoringDataIndex = checkWomanMonitoringDataAlreadyExists(e);
            if (womanMonitoringDataIndex == -1) {
                womanMonitoringDataList.add(e);
            } else {
                womanMonitoringDataList.remove(womanMonitoringDataIndex);
                womanMonitoringDataList.add(e);
            }
        }
        womenReviewedValueTv.setText(String.valueOf(womanMonitoringDataList.size()));
    }

    /**
     * Linear search returning the index of the first record with the same woman ID, ignoring case,
     * or -1 when there is none. Stored records must have a non-null woman ID.
     */
    private int checkWomanMonitoringDataAlreadyExists(WomanMonitoringData e) {
        for (int i = 0; i < womanMonitoringDataList.size(); i++) {
            if (womanMonitoringDataList.get(i).getWomanID().equalsIgnoreCase(e.getWomanID())) {
                return i;
            }
        }
        return -1;
    }

    private void submitForm() {
        // A failed validation returns without saving. The error or confirmation dialog has already
        // been shown by validateData.
        if (validateData()) {
            WomenMonitoringForm womenMonitoringForm = new WomenMonitoringForm();

            womenMonitoringForm.setFormID(formId);
            womenMonitoringForm.setKrpUserID(currentUser.getUserID());
            // Built the same way as the name shown in fillValuesInViews.
            womenMonitoringForm.setKrpUserName(currentUser.getFirstName().toUpperCase() + " " + currentUser.getLastName().toUpperCase());
            womenMonitoringForm.setBlockName(block);
            womenMonitoringForm.setPanchayatName(panchayatEt.getText().toString().trim());
            womenMonitoringForm.setTolaName(tola);
            womenMonitoringForm.setCoachingCenter(coachingPlaceEt.getText().toString().trim());
            womenMonitoringForm.setReviewDate(reviewDateEt.getText().toString().trim());

            if (practiceOfSongsPrayerCb.isChecked()) womenMonitoringForm.setPracticeOfSongsAndPrayer("1");
            else womenMonitoringForm.setPracticeOfSongsAndPrayer("2");

            if (activitiesOfLanguagesMathsAndGamesCb.isChecked()) womenMonitoringForm.setActivitiesOfLanguageMathsAndGames("1");
            else womenMonitoringForm.setActivitiesOfLanguageMathsAndGames("2");

            if (tlmAvailabilityInCoachingCenterYesRb.isChecked()) womenMonitoringForm.setTlmAvailability("1");
            else womenMonitoringForm.setTlmAvailability("2");

            womenMonitoringForm.setYear(year);
            womenMonitoringForm.setMonth(month);
            // Coordinates come from the last stored location, which may predate this screen if no
            // update has arrived since.
            womenMonitoringForm.setLatitude(LocalPreferences.getLastLocationLatitude(mContext));
            womenMonitoringForm.setLongitude(LocalPreferences.getLastLocationLongitude(mContext));
            womenMonitoringForm.setUploadStatus("0");

            // The form row is saved before any woman rows, and the loop below depends on the
            // result.
            boolean isFormSaved = womenMonitoringForm.saveWomenMonitoringForm(mContext);
            // Woman rows are written only when the form row was saved. Each row takes this formId,
            // the KRP user and the form's review date so it links back to the form. A form that was
            // not saved stays open with an error.
            if (isFormSaved) {
                for (WomanMonitoringData e : womanMonitoringDataList) {
                    e.setKrpUserID(currentUser.getUserID());
                    e.setMonitoringFormID(formId);
                    e.setReviewDate(reviewDateEt.getText().toString().trim());
                    e.saveWomanMonitoringData(mContext);
                }
            } else {
                Toast.makeText(mContext, CommonMethods.getLanguageText(mContext, R.string.something_went_wrong_label), Toast.LENGTH_SHORT).show();
                return;
            }

            // Success path only: toast, start upload services, then close. The save failure above
            // returns before reaching this.
            Toast.makeText(mContext, CommonMethods.getLanguageText(mContext, R.string.data_added_successfully_label), Toast.LENGTH_SHORT).show();

            //start upload service
            CommonMethods.startUploadServices(mContext.getApplicationContext());

            finish();
        }
    }

    /**
     * Short-circuit order. Only the first empty field gets an error and focus. The empty-list
     * dialog appears only when all three fields are filled.
     */
    private boolean validateData() {
        return validateEmptyEditText(panchayatEt)
                && validateEmptyEditText(coachingPlaceEt)
                && validateEmptyEditText(reviewDateEt)
                && validateEmptyDataList();
    }

    /**
     * With an empty list and no prior consent, this shows a dialog and returns false. Choosing Yes
     * sets the flag and clicks submit again, so submitForm runs a second time and passes this
     * check.
     */
    private boolean validateEmptyDataList() {
        //If the user have clicked the submit button again despite the showing the warning, then just allow the use to submit the data
        if (allowEmptyDataList) return true;

        if (womanMonitoringDataList.size() > 0) return true;
        else {
            TextView alertTv = new TextView(this);
            alertTv.setText(CommonMethods.getLanguageText(mContext, R.string.no_women_monitored_error_label));
            alertTv.setPadding(60, 0, 60, 0);

            new MaterialDialog.Builder(KRPMonitoringWomenActivity.this)
                    .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                    .customView(alertTv, false)
                    .positiveText(CommonMethods.getLanguageText(mContext, R.string.yes_only_label))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // If the user accept that he should allow to empty the list, then click submit button again
                            allowEmptyDataList = true;
                            // Runs submitBtn's listener straight away, which re-enters submitForm
                            // and validateData with allowEmptyDataList now true.
                            submitBtn.performClick();
                        }
                    })
                    .negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .show();
            return false;
        }
    }

    /**
     * Text is trimmed, so whitespace-only input counts as empty. The field gets an error message
     * and focus.
     */
    private boolean validateEmptyEditText(EditText editText) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
            editText.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Labels use localised text from CommonMethods.getLanguageText. The reviewed count starts at 0
     * because the list is empty when the screen is created.
     */
    private void fillValuesInViews() {
        krpNameTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.krp_name_label));
        blockTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.block_label));
        villageTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.village_label));
        tolaTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.tola_label));
        yearTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.year_label));
        monthTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.month_label));
        formIdTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.form_id_label));
        panchayatTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.panchayat_label));
        coachingPlaceTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.coaching_place_label));
        reviewDateTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.review_date_label));

        womenReviewedTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.women_reviewed_label));
        reviewWomenBtn.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.review_women_label));

        practiceOfSongsPrayerCb.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.practice_of_songs_and_prayer_cb));
        activitiesOfLanguagesMathsAndGamesCb.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.activities_of_language_maths_and_games_label));
        tlmAvailablityInCoachingCenterTv.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.tlm_availability_in_coaching_center_label));
        tlmAvailabilityInCoachingCenterYesRb.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.yes_only_label));
        tlmAvailabilityInCoachingCenterNoRb.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.no_only_label));

        submitBtn.setText(CommonMethods.getLanguageText(KRPMonitoringWomenActivity.this, R.string.submit_label));

        krpNameValueTv.setText(currentUser.getFirstName().toUpperCase() + " " + currentUser.getLastName().toUpperCase());
        blockValueTv.setText(block);
        villageValueTv.setText(village);
        tolaValueTv.setText(tola);
        yearValueTv.setText(year);
        monthValueTv.setText(month);

        formIdValueTv.setText(formId);

        womenReviewedValueTv.setText(String.valueOf(womanMonitoringDataList.size()));
    }

    /**
     * Collects every shiksha sewak's name in list order and joins them with the comma helper.
     */
    private String getShikshaSewaksName() {
        List<ShikshaSewak> list = CommonMethods.getShikshaSewakAll(KRPMonitoringWomenActivity.this);
        String shikshaSewakName[] = new String[list.size()];

        for (int i = 0; i < shikshaSewakName.length; i++) {
            shikshaSewakName[i] = list.get(i).getName();
        }
        return CommonMethods.getCommaSeparatedStringFromArray(shikshaSewakName);
    }

    /**
     * A missing extra leaves the field null. For formId, string concatenation would then give
     * "W-null-<n>".
     */
    private void getValuesFromGetIntent() {
        block = getIntent().getStringExtra("block");
        village = getIntent().getStringExtra("village");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        tola = getIntent().getStringExtra("tola");
        formId = getIntent().getStringExtra("formId");
        // Example: extra "X" with 7 forms already counted gives "W-X-8".
        formId = "W-" + formId + "-" + getFormCountNumber();
    }

    /**
     * Computed once when the screen opens, from the count of women monitoring forms at that
     * moment, plus one.
     */
    private String getFormCountNumber() {
        return String.valueOf(CommonMethods.getWomenMonitoringFormCount(this) + 1);
    }

    private void initializeViews() {
        krpNameTv = (TextView) findViewById(R.id.krp_monitoring_women_krp_name_tv);
        krpNameValueTv = (TextView) findViewById(R.id.krp_monitoring_women_krp_name_value_tv);
        shikshaSewakNameTv = (TextView) findViewById(R.id.krp_monitoring_women_shiksha_sewak_name_tv);
        shikshaSewakNameValueTv = (TextView) findViewById(R.id.krp_monitoring_women_shiksha_sewak_name_value_tv);
        blockTv = (TextView) findViewById(R.id.krp_monitoring_women_block_tv);
        blockValueTv = (TextView) findViewById(R.id.krp_monitoring_women_block_value_tv);
        villageTv = (TextView) findViewById(R.id.krp_monitoring_women_village_tv);
        villageValueTv = (TextView) findViewById(R.id.krp_monitoring_women_village_value_tv);
        tolaTv = (TextView) findViewById(R.id.krp_monitoring_women_tola_tv);
        tolaValueTv = (TextView) findViewById(R.id.krp_monitoring_women_tola_value_tv);
        yearTv = (TextView) findViewById(R.id.krp_monitoring_women_year_tv);
        yearValueTv = (TextView) findViewById(R.id.krp_monitoring_women_year_value_tv);
        monthTv = (TextView) findViewById(R.id.krp_monitoring_women_month_tv);
        monthValueTv = (TextView) findViewById(R.id.krp_monitoring_women_month_value_tv);
        formIdTv = (TextView) findViewById(R.id.krp_monitoring_women_form_id_tv);
        formIdValueTv = (TextView) findViewById(R.id.krp_monitoring_women_form_id_value_tv);
        panchayatTv = (TextView) findViewById(R.id.krp_monitoring_women_panchayat_tv);
        coachingPlaceTv = (TextView) findViewById(R.id.krp_monitoring_women_coaching_place_tv);
        reviewDateTv = (TextView) findViewById(R.id.krp_monitoring_women_review_date_tv);

        panchayatEt = (EditText) findViewById(R.id.krp_monitoring_women_panchayat_et);
        coachingPlaceEt = (EditText) findViewById(R.id.krp_monitoring_women_coaching_place_et);
        reviewDateEt = (EditText) findViewById(R.id.krp_monitoring_women_review_date_et);

        womenReviewedTv = (TextView) findViewById(R.id.krp_monitoring_women_women_reviewed_tv);
        womenReviewedValueTv = (TextView) findViewById(R.id.krp_monitoring_women_women_reviewed_value_tv);

        reviewWomenBtn = (Button) findViewById(R.id.krp_monitoring_women_review_women_btn);
        CommonMethods.setRippleEffect(reviewWomenBtn);

        practiceOfSongsPrayerCb = (CheckBox) findViewById(R.id.krp_monitoring_women_practice_of_songs_and_prayer_cb);
        activitiesOfLanguagesMathsAndGamesCb = (CheckBox) findViewById(R.id.krp_monitoring_women_activities_of_language_maths_and_games_cb);
        tlmAvailablityInCoachingCenterTv = (TextView) findViewById(R.id.tlm_availability_in_coaching_center_tv);
        tlmAvailabilityInCoachingCenterYesRb = (RadioButton) findViewById(R.id.krp_monitoring_women_tlm_availability_in_coaching_center_yes_rb);
        tlmAvailabilityInCoachingCenterNoRb = (RadioButton) findViewById(R.id.krp_monitoring_women_tlm_availability_in_coaching_center_no_rb);

        submitBtn = (Button) findViewById(R.id.krp_monitoring_women_submit_btn);
        CommonMethods.setRippleEffect(submitBtn);

        // The default is zero-padded ("05-03-" and then the year), while the picker writes
        // unpadded text ("5-3-" and then the year). Both parse below because only the order
        // day-month-year matters.
        reviewDateEt.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        // Not focusable, so a tap triggers the click listener and opens the picker instead of the
        // keyboard.
        reviewDateEt.setFocusable(false);
        reviewDateEt.setFocusableInTouchMode(false);
        reviewDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(mContext);
                View datePickerLayout = inflater.inflate(R.layout.date_picker_dialog_layout, null);

                final DatePicker datePicker = (DatePicker) datePickerLayout.findViewById(R.id.dialog_date_picker);
                // Today is the latest selectable date, so future review dates cannot be picked.
                datePicker.setMaxDate(new Date().getTime());

                // Preselects the current text, split into day, month and year. DatePicker months
                // are zero-based, so 1 is subtracted from the month.
                if (reviewDateEt.getText().length() != 0) {
                    String[] dateValue = reviewDateEt.getText().toString().split("-");
                    datePicker.updateDate(Integer.parseInt(dateValue[2]), Integer.parseInt(dateValue[1]) - 1, Integer.parseInt(dateValue[0]));
                }

                new AlertDialog.Builder(mContext)
                        .setView(datePickerLayout)
                        .setCancelable(false)
                        .setPositiveButton(CommonMethods.getLanguageText(mContext, R.string.submit_label), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int day = datePicker.getDayOfMonth();
                                // Converts the zero-based picker month back to 1–12 for the text.
                                int month = datePicker.getMonth() + 1;
                                int year = datePicker.getYear();

                                String date = String.valueOf(day) + "-" + String.valueOf(month) + "-" + String.valueOf(year);
                                reviewDateEt.setText(date);

                            }
                        })
                        .setNegativeButton(CommonMethods.getLanguageText(mContext, R.string.cancel_label), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        // Only found here. Its adapter and listener are set later in
        // setAdapterForCoachingPlaceSpinner.
        coachingPlaceSpinner = (Spinner) findViewById(R.id.krp_monitoring_women_coaching_place_spinner);
    }

    /**
     * When granted, location updates start. When denied, a toast is shown and then either app
     * settings open (permanent denial) or the request repeats at once. The request keeps repeating
     * until it is granted or permanently denied.
     */
    private void checkPermissionsForLocation() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        LocationManagement.getInstance(mContext).startListeningForLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(mContext, CommonMethods.getLanguageText(mContext, R.string.provide_location_permission_label), Toast.LENGTH_LONG).show();

                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        } else {
                            checkPermissionsForLocation();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Opens this app's details page in system settings, named by the literal package string, so
     * the user can grant location by hand.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "oosc.bihar.com.bihargovt", null);
        intent.setData(uri);
        // Settings is started as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Back press never calls super. Only OK in the confirmation dialog closes the screen, and
     * cancelling keeps all entered data and the merged list.
     */
    @Override
    public void onBackPressed() {
        TextView alertTv = new TextView(this);
        alertTv.setText(CommonMethods.getLanguageText(mContext, R.string.sure_to_discard_label));
        alertTv.setPadding(60, 0, 60, 0);

        new MaterialDialog.Builder(KRPMonitoringWomenActivity.this)
                .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                .customView(alertTv, false)
                .positiveText(CommonMethods.getLanguageText(mContext, R.string.ok_label))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // if the user has agreed to discard the form data, then close the form
                        finish();
                    }
                })
                .negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }
}
