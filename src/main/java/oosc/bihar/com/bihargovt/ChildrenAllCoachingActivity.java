/*
 * Shows two tabs of child lists for one form and records monitoring entries for each child
 * (attendance, language and maths) in a dialog. A row's monitor tap reaches onChildMonitored. That
 * call builds the dialog from the child's stored information and from any entry helperListModel
 * already holds for that child. Submitting puts the entry into that shared list, replacing an
 * earlier entry for the same child ID, and then asks whether to monitor more children. The list
 * comes from the launching intent under "dataList" and goes back as the activity result with
 * RESULT_OK when the user chooses to save on leaving.
 */
package oosc.bihar.com.bihargovt;

import android.app.Activity;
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

import oosc.bihar.com.bihargovt.classes.ChildrenSurveyedAdapter;
import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.fragments.AllChildrenFragment;
import oosc.bihar.com.bihargovt.fragments.ChildrenInCoachingFragment;
import oosc.bihar.com.bihargovt.interfaces.MonitorChildClickListener;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.HelperListModel;

/**
 * Acts as the MonitorChildClickListener for the monitor buttons in the list rows, so the two tab
 * fragments share one activity and one helperListModel.
 */
public class ChildrenAllCoachingActivity extends BaseNavigationDrawerActivity implements MonitorChildClickListener {

    private ViewPager childrenAllCoachingViewPager;
    private PagerTabStrip childrenAllCoachingPagerTabStrip;
    private ChildrenAllCoachingPagerAdapter pagerAdapter;
    /**
     * Form identifier taken from the launching intent and passed unchanged to both tab fragments
     * through the pager adapter.
     */
    private String formId;
    /**
     * Monitoring entries collected so far. The prefill loop,
     * checkChildMonitoringDataAlreadyExists, addDataToList, onBackPressed and saveDataAndGoBack
     * all read or change this one list, and each element is cast to ChildMonitoringData.
     */
    private HelperListModel helperListModel;
    /**
     * Set in onCreate before any dialog can open; the dialog builders and callbacks use it for
     * language text, colors and new views.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.replaceContentView(R.layout.activity_children_all_coaching);
        getSupportActionBar().setTitle(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.oosc_krp_monitoring_label));

        mContext = ChildrenAllCoachingActivity.this;

        // Read before the pager is built, because any later monitor tap dereferences this model
        // through its list.
        helperListModel = (HelperListModel) getIntent().getSerializableExtra("dataList");
        formId = getIntent().getStringExtra("formId");
        childrenAllCoachingViewPager = (ViewPager) findViewById(R.id.children_all_coaching_view_pager);
        childrenAllCoachingPagerTabStrip = (PagerTabStrip) findViewById(R.id.children_all_coaching_pager_tab_strip);
        // The adapter gets formId now, so both tabs built later receive the same form identifier.
        pagerAdapter = new ChildrenAllCoachingPagerAdapter(ChildrenAllCoachingActivity.this, getSupportFragmentManager(), formId);
        childrenAllCoachingViewPager.setAdapter(pagerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the flag inherited from the base activity only while this screen is in the
        // foreground; onPause clears it again.
        isFormOpened = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFormOpened = false;
    }

    /**
     * Fixed two-page adapter: page 0 is the all-children list and page 1 is the list of children
     * added to coaching, each created with a language-specific title and formId.
     */
    public static class ChildrenAllCoachingPagerAdapter extends FragmentPagerAdapter {

        Context mContext;
        private String formId;

        public ChildrenAllCoachingPagerAdapter(Context context, FragmentManager fm, String formId) {
            super(fm);
            mContext = context;
            this.formId = formId;
        }

        /**
         * Only positions 0 and 1 are ever requested, because getCount returns 2.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AllChildrenFragment.newInstance(CommonMethods.getLanguageText(mContext, R.string.all_children_label), formId);

                case 1:
                    return ChildrenInCoachingFragment.newInstance(CommonMethods.getLanguageText(mContext, R.string.children_added_to_coaching_label), formId);

                default:
                    return null;
            }
        }

        /**
         * Tab titles use the same string resources passed as titles to the fragments in getItem,
         * so each tab label matches its page.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return CommonMethods.getLanguageText(mContext, R.string.all_children_label);
                case 1:
                    return CommonMethods.getLanguageText(mContext, R.string.children_added_to_coaching_label);
                default:
                    return "Error";
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Callback from a list row, giving the child ID and the row's holder; the holder is kept so
     * its button can be relabelled after submit.
     */
    @Override
    public void onChildMonitored(String childId, ChildrenSurveyedAdapter.ChildrenSurveyedHolder childrenSurveyedHolder) {
        openPopupDialogForChildMonitoring(childId, childrenSurveyedHolder);
    }

    private void openPopupDialogForChildMonitoring(String childId, final ChildrenSurveyedAdapter.ChildrenSurveyedHolder childrenSurveyedHolder) {
        // Inflated with no parent because the AlertDialog built next becomes the view's host.
        final View view = LayoutInflater.from(this).inflate(R.layout.child_monitoring_form_layout, null, false);
        final AlertDialog childMonitoringDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();

        TextView childNameTv = (TextView) view.findViewById(R.id.child_monitoring_form_child_name_tv);
        TextView fatherNameTv = (TextView) view.findViewById(R.id.child_monitoring_form_father_name_tv);
        TextView motherNameTv = (TextView) view.findViewById(R.id.child_monitoring_form_mother_name_tv);
        TextView genderTv = (TextView) view.findViewById(R.id.child_monitoring_form_gender_tv);
        TextView ageTv = (TextView) view.findViewById(R.id.child_monitoring_form_age_tv);
        TextView categoryTv = (TextView) view.findViewById(R.id.child_monitoring_form_category_tv);
        TextView classTv = (TextView) view.findViewById(R.id.child_monitoring_form_class_tv);
        TextView householdTv = (TextView) view.findViewById(R.id.child_monitoring_form_household_tv);
        TextView dateAddedTv = (TextView) view.findViewById(R.id.child_monitoring_form_date_added_to_coaching_tv);
        TextView lastMonitoredDateTv = (TextView) view.findViewById(R.id.child_monitoring_form_last_monitored_date_tv);
        TextView attendanceTv = (TextView) view.findViewById(R.id.child_monitoring_form_attendance_tv);
        TextView languageTv = (TextView) view.findViewById(R.id.child_monitoring_form_language_tv);
        TextView mathsTv = (TextView) view.findViewById(R.id.child_monitoring_form_maths_tv);

        // Field labels are set from language text at run time rather than from the layout, so they
        // follow the app's chosen language.
        childNameTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.child_name_label));
        fatherNameTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.father_name_label));
        motherNameTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.mother_name_label));
        genderTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.gender_only_label));
        ageTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.age_label));
        categoryTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.category_label));
        classTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.class_label));
        householdTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.household_label));
        dateAddedTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.date_added_to_coaching_label));
        lastMonitoredDateTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.last_monitored_date_label));
        attendanceTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.attendance_label));
        languageTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.language_label));
        mathsTv.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.maths_label));

        TextView childNameValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_child_name_value_tv);
        TextView fatherNameValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_father_name_value_tv);
        TextView motherNameValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_mother_name_value_tv);
        TextView genderValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_gender_value_tv);
        TextView ageValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_age_value_tv);
        TextView categoryValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_category_value_tv);
        TextView classValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_class_value_tv);
        TextView householdValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_household_value_tv);
        TextView dateAddedValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_date_added_to_coaching_value_tv);
        TextView lastMonitoredDateValueTv = (TextView) view.findViewById(R.id.child_monitoring_form_last_monitored_date_value_tv);
        final Switch attendanceValueSwitch = (Switch) view.findViewById(R.id.child_monitoring_form_attendance_value_switch);
        final Spinner languageValueSpinner = (Spinner) view.findViewById(R.id.child_monitoring_form_language_value_spinner);
        final Spinner mathsSpinner = (Spinner) view.findViewById(R.id.child_monitoring_form_maths_value_spinner);
        Button submitBtn = (Button) view.findViewById(R.id.child_monitoring_form_submit_btn);
        final TextView attendanceValueSwitchTv = (TextView) view.findViewById(R.id.child_monitoring_form_attendance_value_switch_tv);

        // Shows the attendance label for the switch's starting state before any change has been
        // made.
        if (attendanceValueSwitch.isChecked()) {
            attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.present_label));
            attendanceValueSwitchTv.setTextColor(Color.parseColor("#64dd17"));
        } else {
            attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.absent_label));
            attendanceValueSwitchTv.setTextColor(Color.parseColor("#ef5350"));
        }

        // Registered before the prefill loop below, so a setChecked(true) there also switches the
        // label to present and its color.
        attendanceValueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.present_label));
                    attendanceValueSwitchTv.setTextColor(Color.parseColor("#64dd17"));
                } else {
                    attendanceValueSwitchTv.setText(CommonMethods.getLanguageText(mContext, R.string.absent_label));
                    attendanceValueSwitchTv.setTextColor(Color.parseColor("#ef5350"));
                }
            }
        });

        // All value fields below come from this stored record for childId.
        final ChildInformation childInformation = CommonMethods.getChildInformation(ChildrenAllCoachingActivity.this, childId);

        childNameValueTv.setText(childInformation.getNameOfChild());
        fatherNameValueTv.setText(childInformation.getFatherName());
        motherNameValueTv.setText(childInformation.getMotherName());
        // The gender is stored as a numeric string: 1 shows the male label, 2 the female label,
        // and any other number also shows the male label.
        switch (Integer.parseInt(childInformation.getGender())) {
            case 1:
                genderValueTv.setText(CommonMethods.getLanguageText(mContext, R.string.male_only_label));
                break;
            case 2:
                genderValueTv.setText(CommonMethods.getLanguageText(mContext, R.string.female_only_label));
                break;
            default:
                genderValueTv.setText(CommonMethods.getLanguageText(mContext, R.string.male_only_label));
                break;
        }

        ageValueTv.setText(childInformation.getAge());
        // Row 0 holds option IDs and row 1 holds display labels at the same positions. The
        // household's social group code is looked up in row 0, and the label at that index is
        // shown.
        String[][] socialGroupContentArray = CommonMethods.getDropdownContentIdValue(ChildrenAllCoachingActivity.this, "householdInformation", "social_group");
        String socialGroupValue = CommonMethods.getSocialGroupFromHouseholdCode(ChildrenAllCoachingActivity.this, childInformation.getHouseholdCode(), childInformation.getTolaID());
        int index = CommonMethods.getIndexOfValueInArray(socialGroupValue, socialGroupContentArray[0]);
        categoryValueTv.setText(socialGroupContentArray[1][index]);
        classValueTv.setText(childInformation.getWhichClassChildCurrentlyEnrolled());
        householdValueTv.setText(childInformation.getHouseholdCode());
        dateAddedValueTv.setText(childInformation.getDateAddedToCoaching());

        // The last monitored date comes from the stored monitoring record keyed by the child's
        // survey ID, not from helperListModel.
        ChildMonitoringData childMonitoringData = CommonMethods.getChildMonitoringData(mContext, childInformation.getSurveyId());
        lastMonitoredDateValueTv.setText(childMonitoringData.getReviewDate());

        // Each spinner shows row 1 (labels), while submit saves the ID at the same position in row
        // 0. For example, picking the third language stores languagesContentArray[0][2].
        final String[][] languagesContentArray = CommonMethods.getDropdownContentIdValue(ChildrenAllCoachingActivity.this, "children_monitoring", "language");
        languageValueSpinner.setAdapter(new ArrayAdapter<String>(ChildrenAllCoachingActivity.this,
                R.layout.spinner_item, languagesContentArray[1]));

        final String[][] mathsContentArray = CommonMethods.getDropdownContentIdValue(ChildrenAllCoachingActivity.this, "children_monitoring", "maths");
        mathsSpinner.setAdapter(new ArrayAdapter<String>(ChildrenAllCoachingActivity.this,
                R.layout.spinner_item, mathsContentArray[1]));

        CommonMethods.setRippleEffect(submitBtn);
        submitBtn.setText(CommonMethods.getLanguageText(ChildrenAllCoachingActivity.this, R.string.submit_label));

        // Prefills the form from an entry already collected for this child in this session; the
        // loop stops at the first case-insensitive child ID match.
        for (int i = 0; i < helperListModel.getList().size(); i++) {
            ChildMonitoringData temp = (ChildMonitoringData) helperListModel.getList().get(i);
            if (temp.getChildID().equalsIgnoreCase(childInformation.getChildID())) {
                // Only "1" sets the switch; any other attendance value leaves it in its starting
                // state.
                if (temp.getAttendance().equalsIgnoreCase("1")) {
                    attendanceValueSwitch.setChecked(true);
                }
                languageValueSpinner.setSelection(CommonMethods.getIndexOfValueInArray(temp.getLanguage(), languagesContentArray[0]));
                mathsSpinner.setSelection(CommonMethods.getIndexOfValueInArray(temp.getMaths(), mathsContentArray[0]));
                break;
            }
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, so the confirmation popup opened by addDataToList
                // appears on its own.
                childMonitoringDialog.dismiss();

                // Attendance is saved as "1" when the switch is checked and "2" otherwise.
                String attendance = "";
                if (attendanceValueSwitch.isChecked()) {
                    attendance = "1";
                } else {
                    attendance = "2";
                }

                // The new entry carries child ID, survey ID, attendance and the two selected
                // option IDs; no review date is set here.
                ChildMonitoringData newChildMonitoringData = new ChildMonitoringData();
                newChildMonitoringData.setChildID(childInformation.getChildID());
                newChildMonitoringData.setChildSurveyID(childInformation.getSurveyId());
                newChildMonitoringData.setAttendance(attendance);
                newChildMonitoringData.setLanguage(languagesContentArray[0][languageValueSpinner.getSelectedItemPosition()]);
                newChildMonitoringData.setMaths(mathsContentArray[0][mathsSpinner.getSelectedItemPosition()]);

                // Stores the entry and opens the "monitor more" popup; the row button is then
                // relabelled as monitored with the green background.
                addDataToList(newChildMonitoringData);

                childrenSurveyedHolder.monitorChildBtn.setText(CommonMethods.getLanguageText(mContext, R.string.monitored_label));
                childrenSurveyedHolder.monitorChildBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.unicef_green));
            }
        });

        childMonitoringDialog.show();
    }

    /**
     * Upserts by child ID. A new child is appended; an existing one is removed and the new entry
     * appended, so an updated child moves to the end of the list.
     */
    private void addDataToList(ChildMonitoringData data) {
        int alreadyExistsIndex = checkChildMonitoringDataAlreadyExists(data);

        if (alreadyExistsIndex == -1) {
            helperListModel.getList().add(data);
        } else {
            helperListModel.getList().remove(alreadyExistsIndex);
            helperListModel.getList().add(data);
        }

        // Each submit ends with this prompt, whether the entry was new or a replacement.
        showMonitorMoreChildrenPopup();
    }

    /**
     * Asks whether to keep monitoring. No saves the list and returns; Yes runs no code of its own,
     * so the activity stays open for another child.
     */
    private void showMonitorMoreChildrenPopup() {
        final TextView view = new TextView(mContext);
        view.setText(CommonMethods.getLanguageText(mContext, R.string.monitor_more_children_label));
        view.setPadding(60, 0, 60, 0);
        new MaterialDialog.Builder(ChildrenAllCoachingActivity.this)
                .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                .customView(view, false)
                .positiveText(CommonMethods.getLanguageText(mContext, R.string.yes_only_label))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .negativeText(CommonMethods.getLanguageText(mContext, R.string.no_only_label))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // Declining to monitor more children ends the screen with the collected list
                    // as a RESULT_OK result.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveDataAndGoBack();
                    }
                })
                .show();
    }

    /**
     * Returns the index of the first entry whose child ID equals data's ignoring case, or -1 when
     * none matches, including on an empty list.
     */
    private int checkChildMonitoringDataAlreadyExists(ChildMonitoringData data) {
        for (int i = 0; i < helperListModel.getList().size(); i++) {
            ChildMonitoringData temp = (ChildMonitoringData) helperListModel.getList().get(i);
            if (temp.getChildID().equalsIgnoreCase(data.getChildID())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * With at least one collected entry, back asks whether to save: Yes returns the list, No
     * closes the screen without a result. With an empty list, back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (helperListModel.getList().size() > 0) {
            final TextView view = new TextView(mContext);
            view.setText(CommonMethods.getLanguageText(mContext, R.string.save_list_of_children_monitored_label));
            view.setPadding(60, 0, 60, 0);
            new MaterialDialog.Builder(ChildrenAllCoachingActivity.this)
                    .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                    .customView(view, false)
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
                            // finish without setResult, so the caller receives RESULT_CANCELED and
                            // no data intent.
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the same helperListModel back under the "dataList" key it was read from, then closes
     * the activity.
     */
    private void saveDataAndGoBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("dataList", helperListModel);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
