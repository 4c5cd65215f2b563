/*
 * Lets a monitor review women in coaching and edit a shared list of monitoring records, then
 * optionally send that list back to the caller. The list (a HelperListModel) and a form id arrive
 * as intent extras; a two-page pager shows one fragment of all women and one of women added to
 * coaching. When a fragment reports a review through onWomanReviewed, a dialog shows the woman's
 * details and prefills attendance, language and maths from any matching record in the list.
 * Submitting inserts or replaces that woman's record and restyles the row's button. Saving returns
 * the edited list under the same "dataList" key with RESULT_OK, either from the review-more prompt
 * or from the back-press prompt.
 */
package oosc.bihar.com.bihargovt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.WomenSurveyedAdapter;
import oosc.bihar.com.bihargovt.fragments.AllWomenFragment;
import oosc.bihar.com.bihargovt.fragments.WomenInCoachingFragment;
import oosc.bihar.com.bihargovt.interfaces.ReviewWomanClickListener;
import oosc.bihar.com.bihargovt.models.HelperListModel;
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenInformation;

public class WomenAllCoachingActivity extends BaseNavigationDrawerActivity implements ReviewWomanClickListener {

    private ViewPager womenAllCoachingViewPager;
    private PagerTabStrip womenAllCoachingPagerTabStrip;
    private WomenAllCoachingPagerAdapter pagerAdapter;
    private Context mContext;
    /**
     * Records from the "dataList" extra, edited in place; addDataToList replaces any entry with
     * the same woman ID (compared ignoring case), so a woman submitted here has one entry.
     */
    private HelperListModel helperListModel;
    /**
     * Taken from the launching intent and passed unchanged to both pager fragments through the
     * adapter.
     */
    private String formId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_women_all_coaching);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(this, R.string.oosc_krp_monitoring_label));
        mContext = this;

        // The caller must supply this extra, because the review dialog, addDataToList and
        // onBackPressed all call getList() on it without a null check.
        helperListModel = (HelperListModel) getIntent().getSerializableExtra("dataList");
        formId = getIntent().getStringExtra("formId");

        womenAllCoachingViewPager = (ViewPager) findViewById(R.id.women_all_coaching_view_pager);
        womenAllCoachingPagerTabStrip = (PagerTabStrip) findViewById(R.id.women_all_coaching_pager_tab_strip);

        pagerAdapter = new WomenAllCoachingPagerAdapter(WomenAllCoachingActivity.this, getSupportFragmentManager(), formId);
        womenAllCoachingViewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited flag is true only while this screen is in the foreground; onPause clears
        // it.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    @Override
    public void onWomanReviewed(String surveyId, final WomenSurveyedAdapter.WomanHolder womanHolder) {
        openPopupDialogForWomanMonitoring(surveyId, womanHolder);
    }


    /**
     * Builds a new dialog on each call, so no form state survives between reviews; all values come
     * from stored data, the drop-down tables and helperListModel.
     */
    private void openPopupDialogForWomanMonitoring(final String surveyId, final WomenSurveyedAdapter.WomanHolder womanHolder) {

        View womanMonitoringFormView = LayoutInflater.from(this).inflate(R.layout.woman_monitoring_form_layout, null, false);

        final AlertDialog womanMonitoringDialog = new AlertDialog.Builder(this)
                .setView(womanMonitoringFormView).create();

        TextView womanNameTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_woman_name_tv);
        TextView fatherHusbandNameTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_father_husband_name_tv);
        TextView dobTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_dob_tv);
        TextView communityTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_community_tv);
        TextView dateAddedTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_date_added_to_coaching_tv);
        TextView lastReviewedDateTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_last_reviewed_date_tv);
        TextView attendanceTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_attendance_tv);
        TextView languageTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_language_tv);
        TextView mathsTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_maths_tv);

        womanNameTv.setText(CommonMethods.getLanguageText(this, R.string.woman_name_label));
        fatherHusbandNameTv.setText(CommonMethods.getLanguageText(this, R.string.father_husband_name_label));
        dobTv.setText(CommonMethods.getLanguageText(this, R.string.dob_label));
        communityTv.setText(CommonMethods.getLanguageText(this, R.string.community_label));
        dateAddedTv.setText(CommonMethods.getLanguageText(this, R.string.date_added_to_coaching_label));
        lastReviewedDateTv.setText(CommonMethods.getLanguageText(this, R.string.last_reviewed_date_label));
        attendanceTv.setText(CommonMethods.getLanguageText(this, R.string.attendance_label));
        languageTv.setText(CommonMethods.getLanguageText(this, R.string.language_label));
        mathsTv.setText(CommonMethods.getLanguageText(this, R.string.maths_label));

        final TextView womanNameValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_woman_name_value_tv);
        final TextView fatherHusbandNameValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_father_husband_name_value_tv);
        final TextView dobValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_dob_value_tv);
        final TextView communityValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_community_value_tv);
        final TextView dateAddedValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_date_added_to_coaching_value_tv);
        final TextView lastReviewedDateValueTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_last_reviewed_date_value_tv);
        final Switch attendanceValueSwitch = (Switch) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_attendance_value_switch);
        final Spinner languageValueSpinner = (Spinner) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_language_value_spinner);
        final Spinner mathsValueSpinner = (Spinner) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_maths_value_spinner);
        final Button button = (Button) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_submit_btn);
        final TextView attendanceValueSwitchTv = (TextView) womanMonitoringFormView.findViewById(R.id.woman_monitoring_form_attendance_value_switch_tv);

        // The listener is attached only after this, and it fires only on later changes, so the
        // label and colour for the switch's initial state are set here by hand.
        if (attendanceValueSwitch.isChecked()) {
            attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.present_label));
            attendanceValueSwitchTv.setTextColor(Color.parseColor("#64dd17"));//green
        } else {
            attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.absent_label));
            attendanceValueSwitchTv.setTextColor(Color.parseColor("#ef5350"));//red
        }

        attendanceValueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //isChecked true is for Present, false for Absent
                if (isChecked) {
                    attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.present_label));
                    attendanceValueSwitchTv.setTextColor(Color.parseColor("#64dd17"));//green
                } else {
                    attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.absent_label));
                    attendanceValueSwitchTv.setTextColor(Color.parseColor("#ef5350"));//red
                }
            }
        });
        // Looks up the stored details for this survey id; the name, parent or husband name, birth
        // date, community and both ids below all come from it.
        final WomenInformation womenInformation = CommonMethods.getWomenInformation(this, surveyId);

        womanNameValueTv.setText(womenInformation.getWomanName());
        fatherHusbandNameValueTv.setText(womenInformation.getFatherHusbandName());
        dobValueTv.setText(womenInformation.getDob());

        try {
            // Row 0 holds the stored ids and row 1 the display text at the same index, so the
            // community id is found in row 0 and the text at that index in row 1 is shown.
            String[][] communityContentArray = CommonMethods.getDropdownContentIdValue(mContext, "womenInformation", "community");
            communityValueTv.setText(communityContentArray[1][CommonMethods.getIndexOfValueInArray(womenInformation.getCommunity(), communityContentArray[0])]);
        } catch (Exception e) {
            // If any step of the id-to-text lookup throws, the raw stored community value is shown
            // instead.
            communityValueTv.setText(womenInformation.getCommunity());
        }

        dateAddedValueTv.setText(womenInformation.getDateAddedToCoaching());
        // The last review date comes from stored monitoring data for the survey id, not from the
        // unsaved entries in helperListModel.
        WomanMonitoringData womanMonitoringData = CommonMethods.getWomanMonitoringData(mContext, womenInformation.getSurveyID());
        lastReviewedDateValueTv.setText(womanMonitoringData.getReviewDate());

        // The spinner shows row 1, so spinner position p corresponds to the id in row 0 at
        // position p; submit relies on this to turn the selection back into an id.
        final String[][] languagesContentArray = CommonMethods.getDropdownContentIdValue(this, "women_monitoring", "language");
        languageValueSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, languagesContentArray[1]));

        final String[][] mathsContentArray = CommonMethods.getDropdownContentIdValue(this, "women_monitoring", "maths");
        mathsValueSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, mathsContentArray[1]));

        CommonMethods.setRippleEffect(button);
        button.setText(CommonMethods.getLanguageText(this, R.string.submit_label));
        // Prefills the form from the first record whose woman ID matches, ignoring case; with no
        // match the switch and both spinners keep their layout defaults.
        for (int i = 0; i < helperListModel.getList().size(); i++) {
            WomanMonitoringData existingMonitoringData = (WomanMonitoringData) helperListModel.getList().get(i);
            if (existingMonitoringData.getWomanID().equalsIgnoreCase(womenInformation.getWomanID())) { // load existing data
                // Attendance "1" means present; any other value leaves the switch as it is. The
                // listener is attached by now, so this call also updates the label text and
                // colour.
                if (existingMonitoringData.getAttendance().equalsIgnoreCase("1")) {
                    attendanceValueSwitch.setChecked(true); //1st state is Present
                }
                // The saved language and maths ids are turned back into spinner positions by
                // searching row 0 of each table.
                languageValueSpinner.setSelection(CommonMethods.getIndexOfValueInArray(existingMonitoringData.getLanguage(), languagesContentArray[0]));
                mathsValueSpinner.setSelection(CommonMethods.getIndexOfValueInArray(existingMonitoringData.getMaths(), mathsContentArray[0]));
                //previous data loaded, let user change as per their requirement
                break;
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; the record is then built from the widgets, which are
                // still readable after dismissal.
                womanMonitoringDialog.dismiss();
                // Attendance is coded "1" for present and "2" for absent, matching the check used
                // when prefilling.
                String attendance = "2";
                if (attendanceValueSwitch.isChecked()) {
                    //true is for Present
                    attendance = "1";
                }

                WomanMonitoringData womanMonitoringData = new WomanMonitoringData();
                womanMonitoringData.setWomanID(womenInformation.getWomanID());
                womanMonitoringData.setWomanSurveyID(womenInformation.getSurveyID());
                womanMonitoringData.setAttendance(attendance);
                // Stores ids, not display text: for example, if the language spinner is at
                // position 2, the id saved is languagesContentArray[0][2].
                womanMonitoringData.setLanguage(languagesContentArray[0][languageValueSpinner.getSelectedItemPosition()]);
                womanMonitoringData.setMaths(mathsContentArray[0][mathsValueSpinner.getSelectedItemPosition()]);

                // Also opens the review-more prompt, which may end the activity.
                addDataToList(womanMonitoringData);

                // Marks only the row that opened this dialog as reviewed; other rows are left
                // unchanged.
                womanHolder.reviewWomanBtn.setText(CommonMethods.getLanguageText(mContext, R.string.reviewed_label));
                womanHolder.reviewWomanBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unicef_green));
            }
        });

        womanMonitoringDialog.show();
    }

    /**
     * Keeps one entry per woman ID. A replaced entry is removed and the new one appended, so it
     * moves to the end: with records [A, B, C], resubmitting A gives [B, C, A'].
     */
    private void addDataToList(WomanMonitoringData womanMonitoringData) {
        int index = checkWomanMonitoringDataAlreadyExists(womanMonitoringData);
        if (index == -1) { // add data to existing list
            helperListModel.getList().add(womanMonitoringData);
        } else { //replace the existing entry for this woman
            helperListModel.getList().remove(index);
            helperListModel.getList().add(womanMonitoringData);
        }
        // Runs after every submit, whether the record was new or replaced.
        showReviewMoreWomenPopup();
    }

    /**
     * Asks whether to review more women. "Yes" only closes the prompt and leaves the pager open;
     * "No" returns the list to the caller and finishes.
     */
    private void showReviewMoreWomenPopup() {
        TextView textView = new TextView(mContext);
        textView.setText(CommonMethods.getLanguageText(mContext, R.string.review_more_women_label));
        textView.setPadding(60, 0, 60, 0);


        new MaterialDialog.Builder(this)
                .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                .customView(textView, false)
                .positiveText(CommonMethods.getLanguageText(mContext, R.string.yes_only_label))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Left empty on purpose, so the dialog closes and the user can keep reviewing.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .negativeText(CommonMethods.getLanguageText(mContext, R.string.no_only_label))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveDataAndGoBack();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // An empty list skips the prompt and uses the default back behaviour. A non-empty list
        // asks whether to save: "Yes" returns the list with RESULT_OK, while "No" finishes without
        // setting a result, so the edits made here are not sent back.
        if (helperListModel.getList().size() > 0) {
            TextView textView = new TextView(mContext);
            textView.setText(CommonMethods.getLanguageText(mContext, R.string.save_list_of_women_reviewed_label));
            textView.setPadding(60, 0, 60, 0);

            new MaterialDialog.Builder(this)
                    .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                    .customView(textView, false)
                    .positiveText(CommonMethods.getLanguageText(mContext, R.string.yes_only_label))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            saveDataAndGoBack();
                        }
                    })
                    .negativeText(CommonMethods.getLanguageText(mContext, R.string.no_only_label))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            WomenAllCoachingActivity.this.finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the whole edited list under the same "dataList" key it was received with, so the
     * caller can read it back the same way it sent it.
     */
    private void saveDataAndGoBack() {
        Intent intent = new Intent();
        intent.putExtra("dataList", helperListModel);
        setResult(RESULT_OK, intent);
        WomenAllCoachingActivity.this.finish();
    }

    /**
     * Linear search by woman ID, ignoring case, that stops at the first hit; it returns its index
     * or -1. For example, with records for IDs "w1" and "W2", searching for "w2" returns 1.
     */
    private int checkWomanMonitoringDataAlreadyExists(WomanMonitoringData object) {
        int index = -1;
        for (int i = 0; i < helperListModel.getList().size(); i++) {
            WomanMonitoringData dataObj = (WomanMonitoringData) helperListModel.getList().get(i);
            if (dataObj.getWomanID().equalsIgnoreCase(object.getWomanID())) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Supplies exactly two pages; getCount limits positions to 0 and 1, so the null and "Error"
     * branches below are not reached through the pager.
     */
    public static class WomenAllCoachingPagerAdapter extends FragmentPagerAdapter {

        Context mContext;
        private String formId;

        public WomenAllCoachingPagerAdapter(Context context, FragmentManager fragmentManager, String formId) {
            super(fragmentManager);
            mContext = context;
            this.formId = formId;
        }

        /**
         * Each page gets its translated title and the activity's formId: position 0 is all women,
         * position 1 is women added to coaching.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AllWomenFragment.newInstance(CommonMethods.getLanguageText(mContext, R.string.all_women_label), formId);
                case 1:
                    return WomenInCoachingFragment.newInstance(CommonMethods.getLanguageText(mContext, R.string.women_added_to_coaching_label), formId);
                default:
                    return null;
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles use the same label strings that getItem passes into each fragment, so
            // each tab and its fragment show the same title.
            switch (position) {
                case 0:
                    return CommonMethods.getLanguageText(mContext, R.string.all_women_label);
                case 1:
                    return CommonMethods.getLanguageText(mContext, R.string.women_added_to_coaching_label);
            }
            return "Error";
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
