/*
 * Lets a KRP user fill in a children monitoring form for one school and coaching place, and saves
 * it on the device for later upload. onCreate builds a form id from the intent and a stored form
 * count, fills the labels and read-only values, loads school codes and coaching centres for the
 * pickers, and starts asking for fine location. A second screen, opened from the coaching button,
 * returns per-child monitoring entries, which are merged into childMonitoringDataList by child id.
 * On submit the fields are checked in order, the form and then each child entry are saved locally
 * with the same form id and review date, the upload services start and the screen closes. Leaving
 * with Back asks for confirmation and saves nothing.
 */
package oosc.bihar.com.bihargovt;

import android.Manifest;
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
import android.widget.AutoCompleteTextView;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import oosc.bihar.com.bihargovt.classes.CommonMethods;
import oosc.bihar.com.bihargovt.classes.KeyboardUtil;
import oosc.bihar.com.bihargovt.classes.LocalPreferences;
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.ChildrenMonitoringForm;
import oosc.bihar.com.bihargovt.models.DiseCode;
import oosc.bihar.com.bihargovt.models.HelperListModel;
import oosc.bihar.com.bihargovt.models.ShikshaSewak;
import oosc.bihar.com.bihargovt.utilities.LocationManagement;

/**
 * Extends the navigation drawer base class, which supplies replaceContentView, currentUser and
 * isFormOpened, since none of them is declared here.
 */
public class KRPMonitoringChildrenActivity extends BaseNavigationDrawerActivity{

     /**
      * Request code for the coaching children screen; onActivityResult uses it to tell that result
      * apart from the location settings result.
      */
     public static final int MONITOR_CHILDREN_REQUEST_CODE = 1441;

     private TextView krpNameValueTv, blockValueTv, villageValueTv, tolaValueTv, yearValueTv, monthValueTv, formIdValueTv,
             shikshaSewakNameValueTv,
             childrenReviewedOfSchoolValueTv, childrenReviewedOfCoachingValueTv;
     private AutoCompleteTextView diseCodeActv;
     private EditText schoolNameEt, panchayatEt,coachingPlaceEt, reviewDateEt;
     private CheckBox practiceOfSongsPrayerCb, activitiesOfLanguagesMathsAndGamesCb;
     private RadioButton tlmAvailabilityInCoachingCenterYesRb, tlmAvailabilityInCoachingCenterNoRb;
     private Button childrenInSchoolBtn, childrenInCoachingBtn, submitBtn;
     private TextView krpNameTv, blockTv, villageTv, tolaTv, yearTv, monthTv, formIdTv, shikshaSewakNameTv, diseCodeTv,
                panchayatTv,coachingPlaceTv, reviewDateTv, schoolNameTv,
                tlmAvailablityInCoachingCenterTv, childrenReviewedOfSchoolTv, childrenReviewedOfCoachingTv;
     private Spinner coachingPlaceSpinner;

     /**
      * Values copied from the launching intent; formId is replaced by the built "C-...-count" id
      * before any other method reads it.
      */
     private String block, village, year, month, tola, formId;
     private List<DiseCode> diseCodesList;
     /**
      * Entries returned by the coaching children screen, at most one per child id (compared
      * ignoring case); its size is the count shown on screen, and each entry is saved with the
      * form.
      */
     private List<ChildMonitoringData> childMonitoringDataList = new ArrayList<>();
     /**
      * Coaching centre names shown in the spinner, with the localized "other" label always in the
      * last slot.
      */
     private String [] coachingCentersName;
     /**
      * Set once the user confirms submitting with no monitored children; it stays true for the
      * rest of this activity, so later submits skip that question.
      */
     private boolean allowEmptyDataList = false;
     /**
      * Same object as this; used inside listeners and dialogs, where "this" would mean the
      * anonymous class.
      */
     private Context mContext;

     /**
      * Order matters: views must exist before labels are set, and getValuesFromGetIntent must run
      * before fillValuesInViews and the spinner setup, since both read formId and the other intent
      * values.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          super.replaceContentView(R.layout.activity_krpmonitoring_children);
          new KeyboardUtil(this, findViewById(R.id.krp_monitoring_children_frame_layout));
          getSupportActionBar().setTitle(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,
                  R.string.oosc_krp_monitoring_label));
          mContext = KRPMonitoringChildrenActivity.this;
          initializeViews();
          getValuesFromGetIntent();
          fillValuesInViews();
          setAdapterForDiseCodeAutocomplete();
          setAdapterForCoachingPlaceSpinner();
          setButtonClickListeners();

          // Asked last, once the form is on screen; location updates start only after the
          // permission is granted.
          checkPermissionsForLocation();

     }

     @Override
     protected void onResume() {
          super.onResume();
          // Sets the inherited flag while the activity is in the foreground; onPause clears it
          // again.
          isFormOpened = true;
     }

     @Override
     protected void onPause() {
          super.onPause();
          isFormOpened = false;
     }

     /**
      * Fills the coaching place spinner from the centres stored for this form and keeps
      * coachingPlaceEt holding the chosen name, which is the value that is submitted. The lookup
      * key is formId.split("-")[4], the fifth dash-separated part of the built id, counting the
      * "C" prefix as part 0.
      */
     private void setAdapterForCoachingPlaceSpinner() {
          String [][] coachingCenterIdName = CommonMethods.getChildrenCoachingCentersIdName(KRPMonitoringChildrenActivity.this,
                  formId.split("-")[4]);
          // One extra slot for "other": with two centres the array has length 3, positions 0 and 1
          // hold centre names from row 1 of the result, and position 2 holds the "other" label.
          // Only the length of row 0 sets the size.
          coachingCentersName = new String [coachingCenterIdName[0].length+1];
          for(int i = 0;i<coachingCentersName.length;i++){
               if(i==coachingCentersName.length-1)
               coachingCentersName[i] = CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.other_label);
               else
                    coachingCentersName[i] = coachingCenterIdName[1][i];
          }
          coachingPlaceSpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item,coachingCentersName));
          coachingPlaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking "other" clears and shows the text box for a typed place; picking a
                    // real centre copies its name into the hidden box, so validation and submit
                    // read the same field in both cases.
                    if(position == coachingCentersName.length - 1){
                         coachingPlaceEt.setText("");
                         coachingPlaceEt.setVisibility(View.VISIBLE);
                    }else{
                         coachingPlaceEt.setText(coachingCentersName[position]);
                         coachingPlaceEt.setVisibility(View.GONE);
                    }
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {
                    // Length 1 means no centres were found and only "other" exists, so the box is
                    // left open for typing; otherwise the first centre is used.
                    if(coachingCentersName.length == 1){
                         coachingPlaceEt.setText("");
                         coachingPlaceEt.setVisibility(View.VISIBLE);
                    }else{
                         coachingPlaceEt.setText(coachingCentersName[0]);
                         coachingPlaceEt.setVisibility(View.GONE);
                    }
               }
          });
     }

     /**
      * Offers every stored school code as a suggestion; choosing one fills school name and
      * panchayat from the matching DiseCode and locks the code and school name fields, while
      * panchayat stays editable.
      */
     private void setAdapterForDiseCodeAutocomplete() {
          diseCodesList = CommonMethods.getDiseCodesList(KRPMonitoringChildrenActivity.this);
          String[] diseCodesArray = getDiseCodesArray();
          ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,
                  diseCodesArray);
          diseCodeActv.setAdapter(adapter);
          diseCodeActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position counts within the filtered dropdown, not the full list, so the
                    // chosen text is looked up in diseCodesArray, whose order matches
                    // diseCodesList; with duplicate codes the first match wins.
                    DiseCode chosen = diseCodesList.get(Arrays.asList(diseCodesArray).indexOf(parent.getItemAtPosition(position)));
                    schoolNameEt.setText(chosen.getSchoolName());
                    panchayatEt.setText(chosen.getPanchayatName());
                    // Disabling the code box stops further suggestions and edits, so the filled
                    // school details stay tied to the chosen code.
                    diseCodeActv.setEnabled(false);
                    schoolNameEt.setEnabled(false);
               }
          });
     }

     /**
      * Builds the code strings in the same order as diseCodesList, which the item click relies on
      * to map a code back to its DiseCode.
      */
     private String[] getDiseCodesArray() {
          int i = 0;
          String [] diseCodesArray = new String [diseCodesList.size()];
          for(DiseCode diseCode:diseCodesList){
               diseCodesArray[i++] = diseCode.getDiseCode();
          }
          return diseCodesArray;
     }

     private void setButtonClickListeners() {
          childrenInSchoolBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
          });
          // Sends the form id and a copy of the entries held so far to the coaching children
          // screen, so it can show what is already recorded; its answer arrives in
          // onActivityResult under MONITOR_CHILDREN_REQUEST_CODE.
          childrenInCoachingBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    Intent intent = new Intent(KRPMonitoringChildrenActivity.this,ChildrenAllCoachingActivity.class);
                    intent.putExtra("formId",formId);
                    HelperListModel helperListModel = new HelperListModel();
                    // The entries are added one by one into a new HelperListModel, and that model
                    // is what goes into the intent extra.
                    for(ChildMonitoringData data:childMonitoringDataList)
                         helperListModel.getList().add(data);
                    intent.putExtra("dataList",helperListModel);
                    startActivityForResult(intent,MONITOR_CHILDREN_REQUEST_CODE);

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
          // Only RESULT_OK from the coaching screen merges data; any other result leaves the list
          // and the count as they were.
          if(requestCode == MONITOR_CHILDREN_REQUEST_CODE && resultCode==RESULT_OK){
               //update the children reviewed of coaching
               addChildMonitoringDataToList(data);
          } else if (requestCode == LocationManagement.REQUEST_CHECK_SETTINGS && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
               // After the "turn location on" dialog, OK or cancelled, the location is asked for again.
               checkPermissionsForLocation();
          }
          super.onActivityResult(requestCode, resultCode, data);
     }

     /**
      * Merges the returned entries into childMonitoringDataList by child id and refreshes the
      * coaching count. A child already present is removed and re-added, so it moves to the end:
      * with [A, B] held and [B2, C] returned, where B2 has B's id, B2 replaces B to give [A, B2],
      * then C is appended to give [A, B2, C], and the count shows 3.
      */
     private void addChildMonitoringDataToList(Intent data) {
          HelperListModel helperListModel = (HelperListModel)data.getSerializableExtra("dataList");
          // The list travels as a Serializable inside HelperListModel; its items are cast to
          // ChildMonitoringData through a raw List.
          for(ChildMonitoringData childMonitoringData: (List<ChildMonitoringData>)(List<?>)helperListModel.getList()){
               int index = checkChildMonitoringDataAlreadyExists(childMonitoringData);
               if(index == -1)
                    childMonitoringDataList.add(childMonitoringData);
               else {
                    //update
                    childMonitoringDataList.remove(index);
                    childMonitoringDataList.add(childMonitoringData);
               }
          }
          childrenReviewedOfCoachingValueTv.setText(String.valueOf(childMonitoringDataList.size()));
     }

     /**
      * Returns the index of the first held entry whose child id equals the given one ignoring
      * case, or -1 when none does or the list is empty.
      */
     private int checkChildMonitoringDataAlreadyExists(ChildMonitoringData childMonitoringData) {
          for(int i = 0;i<childMonitoringDataList.size();i++){
               if(childMonitoringDataList.get(i).getChildID().equalsIgnoreCase(childMonitoringData.getChildID()))
                    return i;
          }
          return -1;
     }

     /**
      * Sets every label through getLanguageText so the screen follows the chosen app language,
      * then shows the user name in upper case and the intent values. The coaching count shows 0
      * here because no entries have come back yet.
      */
     private void fillValuesInViews() {

          krpNameTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.krp_name_label));
          blockTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.block_label));
          villageTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.village_label));
          tolaTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.tola_label));
          yearTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.year_label));
          monthTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.month_label));
          formIdTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.form_id_label));
          diseCodeTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.dise_code_label));
          schoolNameTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.school_name_label));
          panchayatTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.panchayat_label));
          coachingPlaceTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.coaching_place_label));
          reviewDateTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.review_date_label));
          childrenReviewedOfSchoolTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.children_reviewed_of_school_label));
          childrenInSchoolBtn.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.children_in_school_label));
          childrenReviewedOfCoachingTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.children_reviewed_of_coaching_label));
          childrenInCoachingBtn.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.children_in_coaching_label));
          practiceOfSongsPrayerCb.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.practice_of_songs_and_prayer_cb));
          activitiesOfLanguagesMathsAndGamesCb.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.activities_of_language_maths_and_games_label));
          tlmAvailablityInCoachingCenterTv.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.tlm_availability_in_coaching_center_label));
          tlmAvailabilityInCoachingCenterYesRb.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.yes_only_label));
          tlmAvailabilityInCoachingCenterNoRb.setText(CommonMethods.getLanguageText(KRPMonitoringChildrenActivity.this,R.string.no_only_label));
          submitBtn.setText(CommonMethods.getLanguageText(this,R.string.submit_label));

          krpNameValueTv.setText(currentUser.getFirstName().toUpperCase()+" "+currentUser.getLastName().toUpperCase());
          blockValueTv.setText(block);
          villageValueTv.setText(village);
          tolaValueTv.setText(tola);
          yearValueTv.setText(year);
          monthValueTv.setText(month);
          formIdValueTv.setText(formId);
          childrenReviewedOfCoachingValueTv.setText(String.valueOf(childMonitoringDataList.size()));
     }

     private String getShikshaSewaksName() {
          List<ShikshaSewak> shikshaSewakList = CommonMethods.getShikshaSewakAll(KRPMonitoringChildrenActivity.this);
          String[] shikshaSewakNames = new String[shikshaSewakList.size()];
          for(int i = 0;i<shikshaSewakNames.length;i++){
               shikshaSewakNames[i] = shikshaSewakList.get(i).getName();
          }
          return CommonMethods.getCommaSeparatedStringFromArray(shikshaSewakNames);
     }

     /**
      * Binds all views, then sets up the review date box, which starts at today's date in
      * dd-MM-yyyy from the device clock and can be changed only through a date picker dialog.
      */
     private void initializeViews() {
          krpNameTv = (TextView)findViewById(R.id.krp_monitoring_children_krp_name_tv);
          krpNameValueTv = (TextView)findViewById(R.id.krp_monitoring_children_krp_name_value_tv);
          shikshaSewakNameTv = (TextView)findViewById(R.id.krp_monitoring_children_shiksha_sewak_name_tv);
          shikshaSewakNameValueTv = (TextView)findViewById(R.id.krp_monitoring_children_shiksha_sewak_name_value_tv);
          blockTv = (TextView)findViewById(R.id.krp_monitoring_children_block_tv);
          blockValueTv = (TextView)findViewById(R.id.krp_monitoring_children_block_value_tv);
          villageTv = (TextView)findViewById(R.id.krp_monitoring_children_village_tv);
          villageValueTv = (TextView)findViewById(R.id.krp_monitoring_children_village_value_tv);
          tolaTv = (TextView)findViewById(R.id.krp_monitoring_children_tola_tv);
          tolaValueTv = (TextView)findViewById(R.id.krp_monitoring_children_tola_value_tv);
          yearTv = (TextView)findViewById(R.id.krp_monitoring_children_year_tv);
          yearValueTv = (TextView)findViewById(R.id.krp_monitoring_children_year_value_tv);
          monthTv = (TextView)findViewById(R.id.krp_monitoring_children_month_tv);
          monthValueTv = (TextView)findViewById(R.id.krp_monitoring_children_month_value_tv);
          formIdTv = (TextView)findViewById(R.id.krp_monitoring_children_form_id_tv);
          formIdValueTv = (TextView)findViewById(R.id.krp_monitoring_children_form_id_value_tv);
          diseCodeTv = (TextView)findViewById(R.id.krp_monitoring_children_dise_code_tv);
          schoolNameTv = (TextView)findViewById(R.id.krp_monitoring_children_school_name_tv);
          panchayatTv = (TextView)findViewById(R.id.krp_monitoring_children_panchayat_tv);
          coachingPlaceTv = (TextView)findViewById(R.id.krp_monitoring_children_coaching_place_tv);
          reviewDateTv = (TextView)findViewById(R.id.krp_monitoring_children_review_date_tv);
          diseCodeActv = (AutoCompleteTextView)findViewById(R.id.krp_monitoring_children_dise_code_actv);
          schoolNameEt = (EditText)findViewById(R.id.krp_monitoring_children_school_name_et);
          panchayatEt = (EditText)findViewById(R.id.krp_monitoring_children_panchayat_et);
          coachingPlaceEt = (EditText) findViewById(R.id.krp_monitoring_children_coaching_place_et);


          reviewDateEt = (EditText)findViewById(R.id.krp_monitoring_children_review_date_et);
          childrenReviewedOfSchoolTv= (TextView)findViewById(R.id.krp_monitoring_children_children_reviewed_of_school_tv);
          childrenReviewedOfSchoolValueTv= (TextView)findViewById(R.id.krp_monitoring_children_children_reviewed_of_school_value_tv);
          childrenInSchoolBtn = (Button) findViewById(R.id.krp_monitoring_children_children_in_school_btn);
          CommonMethods.setRippleEffect(childrenInSchoolBtn);
          childrenReviewedOfCoachingTv= (TextView)findViewById(R.id.krp_monitoring_children_children_reviewed_of_coaching_tv);
          childrenReviewedOfCoachingValueTv= (TextView)findViewById(R.id.krp_monitoring_children_children_reviewed_of_coaching_value_tv);
          childrenInCoachingBtn = (Button) findViewById(R.id.krp_monitoring_children_children_in_coaching_btn);
          CommonMethods.setRippleEffect(childrenInCoachingBtn);
          practiceOfSongsPrayerCb = (CheckBox)findViewById(R.id.krp_monitoring_children_practice_of_songs_and_prayer_cb);
          activitiesOfLanguagesMathsAndGamesCb = (CheckBox)findViewById(R.id.krp_monitoring_children_activities_of_language_maths_and_games_cb);
          tlmAvailablityInCoachingCenterTv= (TextView)findViewById(R.id.tlm_availability_in_coaching_center_tv);
          tlmAvailabilityInCoachingCenterYesRb = (RadioButton)findViewById(R.id.krp_monitoring_children_tlm_availability_in_coaching_center_yes_rb);
          tlmAvailabilityInCoachingCenterNoRb = (RadioButton)findViewById(R.id.krp_monitoring_children_tlm_availability_in_coaching_center_no_rb);
          submitBtn = (Button) findViewById(R.id.krp_monitoring_children_submit_btn);
          CommonMethods.setRippleEffect(submitBtn);

          reviewDateEt.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
          // Not focusable, so a tap neither opens the keyboard nor allows typing; the click
          // listener below is the only way to change the date.
          reviewDateEt.setFocusable(false);
          reviewDateEt.setFocusableInTouchMode(false);
          reviewDateEt.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(R.layout.date_picker_dialog_layout,null);
                    final DatePicker datePicker = (DatePicker)view.findViewById(R.id.dialog_date_picker);
                    // Dates after today cannot be picked.
                    datePicker.setMaxDate((new Date()).getTime());
                    // Splits the current text on "-" into day, month and year; DatePicker months
                    // count from 0, so month 3 in the text becomes index 2.
                    if(reviewDateEt.getText().length()!=0 ) {
                         String [] dateComponent = reviewDateEt.getText().toString().split("-");
                         datePicker.updateDate(Integer.parseInt(dateComponent[2]),(Integer.parseInt(dateComponent[1])-1),
                                 Integer.parseInt(dateComponent[0]));
                    }

                    AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
                    builder.setView(view);
                    // Not cancellable from outside the dialog; only its two buttons close it.
                    builder.setCancelable(false);

                    builder.setPositiveButton(CommonMethods.getLanguageText(mContext, R.string.submit_label)
                            , new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                              // getMonth is 0-based, hence the +1. The text is built without zero
                              // padding, so day 5 of month index 2 is written as "5-3-" plus the
                              // year; the split above still reads it back.
                              int dd = datePicker.getDayOfMonth();
                              int mm = datePicker.getMonth()+1;
                              int yy = datePicker.getYear();

                              String date = String.valueOf(dd)+"-"+String.valueOf(mm)+"-"+String.valueOf(yy);
                              reviewDateEt.setText(date);
                         }
                    });
                    // Cancel keeps the date that was shown before the dialog opened.
                    builder.setNegativeButton(CommonMethods.getLanguageText(mContext, R.string.cancel_label), new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {

                         }
                    });

                    builder.show();
               }
          });

          // Looked up here so that setAdapterForCoachingPlaceSpinner, called later in onCreate,
          // finds it.
          coachingPlaceSpinner = (Spinner)findViewById(R.id.krp_monitoring_children_coaching_place_spinner);


     }

     /**
      * Saves only when validateData passes; on a failed check it returns with nothing saved and
      * the screen left open.
      */
     private void submitForm() {
          if(validateData()) {
               //save children monitoring form locally
               ChildrenMonitoringForm childrenMonitoringForm = new ChildrenMonitoringForm();
               childrenMonitoringForm.setFormID(formId);
               childrenMonitoringForm.setKrpUserID(currentUser.getUserID());
               // The user name is stored in the same upper-case "first last" form shown on screen.
               childrenMonitoringForm.setKrpUserName(currentUser.getFirstName().toUpperCase() +" "+ currentUser.getLastName().toUpperCase());
               childrenMonitoringForm.setBlockName(block);
               childrenMonitoringForm.setSchoolName(schoolNameEt.getText().toString().trim());
               childrenMonitoringForm.setDiseCode(diseCodeActv.getText().toString().trim());
               childrenMonitoringForm.setPanchayatName(panchayatEt.getText().toString().trim());
               childrenMonitoringForm.setTolaName(tola);
               childrenMonitoringForm.setCoachingCenter(coachingPlaceEt.getText().toString().trim());
               childrenMonitoringForm.setReviewDate(reviewDateEt.getText().toString().trim());

               // Checkbox and radio answers are stored as "1" for yes and "2" otherwise; TLM is
               // "1" only when the Yes button is checked, so leaving both radios unchecked also
               // gives "2".
               if(practiceOfSongsPrayerCb.isChecked())
                    childrenMonitoringForm.setPracticeOfSongsAndPrayer("1");
               else
                    childrenMonitoringForm.setPracticeOfSongsAndPrayer("2");
               if(activitiesOfLanguagesMathsAndGamesCb.isChecked())
                    childrenMonitoringForm.setActivitiesOfLanguageMathsAndGames("1");
               else
                    childrenMonitoringForm.setActivitiesOfLanguageMathsAndGames("2");
               if(tlmAvailabilityInCoachingCenterYesRb.isChecked())
                    childrenMonitoringForm.setTlmAvailability("1");
               else
                    childrenMonitoringForm.setTlmAvailability("2");

               childrenMonitoringForm.setYear(year);
               childrenMonitoringForm.setMonth(month);

               // Uses the last location stored in LocalPreferences instead of waiting for a new
               // fix.
               childrenMonitoringForm.setLatitude(LocalPreferences.getLastLocationLatitude(mContext));
               childrenMonitoringForm.setLongitude(LocalPreferences.getLastLocationLongitude(mContext));

               // "0" marks the form as not yet uploaded.
               childrenMonitoringForm.setUploadStatus("0");

               // Children are saved only when the form save returns true, and each one is stamped
               // with this user, form id and review date. The toast, the upload start and finish()
               // run only then; a form that was not saved stays open with an error.
               if(childrenMonitoringForm.saveChildrenMonitoringForm(mContext)){

                    //set the user, form id and review date for all monitored children and save them
                    for(ChildMonitoringData childMonitoringData:childMonitoringDataList){
                         childMonitoringData.setKrpUserID(currentUser.getUserID());
                         childMonitoringData.setMonitoringFormID(formId);
                         childMonitoringData.setReviewDate(reviewDateEt.getText().toString().trim());
                         childMonitoringData.saveChildMonitoringData(mContext);
                    }
               } else {
                    Toast.makeText(mContext, CommonMethods.getLanguageText(mContext
                            ,R.string.something_went_wrong_label),Toast.LENGTH_SHORT).show();
                    return;
               }

               Toast.makeText(mContext, CommonMethods.getLanguageText(mContext
                       ,R.string.data_added_successfully_label),Toast.LENGTH_SHORT).show();

               // Started with the application context, which stays valid after finish() on the
               // next line closes this activity.
               CommonMethods.startUploadServices(getApplicationContext());

               finish();
          }

     }

     /**
      * Checks fields in screen order and stops at the first empty one, so only that field shows an
      * error and takes focus. The children list is checked last, so its confirmation dialog
      * appears only when every field is filled.
      */
     private boolean validateData() {
          if(validateEmptyEditText(diseCodeActv))
               if(validateEmptyEditText(schoolNameEt))
                    if(validateEmptyEditText(panchayatEt))
                         if(validateEmptyEditText(coachingPlaceEt))
                              if(validateEmptyEditText(reviewDateEt))
                                   if(validateEmptyDataList())
                                        return true;
          return false;
     }

     /**
      * Passes when the user has already confirmed an empty list or when at least one child entry
      * exists. Otherwise it shows a confirmation dialog and returns false at once, so the current
      * submit does nothing.
      */
     private boolean validateEmptyDataList() {
          if(allowEmptyDataList)
               return true;
          if(childMonitoringDataList.size()>0)
               return true;

          TextView title = new TextView(this);
          title.setText(CommonMethods.getLanguageText(mContext, R.string.no_children_monitored_error_label));
          title.setPadding(60,0,60,0);
          new MaterialDialog.Builder(this)
                  .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                  .customView(title,false)
                  .positiveText(CommonMethods.getLanguageText(mContext, R.string.yes_only_label))
                  .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Yes sets the flag and clicks submit again; the repeated validation
                            // now passes this check, and the form is saved with no child entries.
                            allowEmptyDataList = true;
                            submitBtn.performClick();
                       }
                  }).negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                  .onNegative(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                       }
                  })
                  .show();
          return false;
     }

     /**
      * Whitespace-only text counts as empty after trim. An AutoCompleteTextView is an EditText, so
      * the school code box is checked here too.
      */
     private boolean validateEmptyEditText(EditText editText) {
          if(editText.getText().toString().trim().length() == 0){
               editText.setError(CommonMethods.getLanguageText(mContext, R.string.required_label));
               editText.requestFocus();
               return false;
          }
          return true;
     }

     /**
      * Reads the intent extras and builds the form id as "C-", the passed id, "-", then the next
      * form number: with a passed id X and 4 stored forms it becomes "C-X-5". This must run before
      * the spinner setup, which splits this built id.
      */
     private void getValuesFromGetIntent() {
          block = getIntent().getStringExtra("block");
          village = getIntent().getStringExtra("village");
          year = getIntent().getStringExtra("year");
          month = getIntent().getStringExtra("month");
          tola = getIntent().getStringExtra("tola");
          formId = getIntent().getStringExtra("formId");
          String count = getFormCountNumber();
          formId = "C-"+formId+"-"+count;
     }

     /**
      * Next form number, one more than the stored children monitoring form count; with no stored
      * forms it returns "1".
      */
     private String getFormCountNumber() {
          int formCount = CommonMethods.getChildrenMonitoringFormCount(KRPMonitoringChildrenActivity.this);
          formCount++;
          return String.valueOf(formCount);
     }

     /**
      * Asks for fine location through Dexter. A grant starts location updates. A denial shows a
      * toast and, unless the denial is permanent, asks again at once, so the request repeats until
      * granted. A permanent denial opens the app settings page instead.
      */
     private void checkPermissionsForLocation() {
          Dexter.withActivity(this)
                  .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                  .withListener(new PermissionListener() {
                       @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                            LocationManagement.getInstance(mContext).startListeningForLocationUpdates();
                       }

                       @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                            // check for permanent denial of permission
                            Toast.makeText(mContext, CommonMethods.getLanguageText(mContext,R.string.provide_location_permission_label)
                                    , Toast.LENGTH_LONG).show();
                            if (response.isPermanentlyDenied()) {
                                 openSettings();
                            } else {
                                 checkPermissionsForLocation();
                            }

                       }

                       // The request goes on without showing any explanation first.
                       @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                       }
                  }).check();
     }

     /**
      * Opens the system details page for this app's package, where the user can turn the location
      * permission on by hand.
      */
     private void openSettings() {
          Intent intent = new Intent();
          intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          Uri uri = Uri.fromParts("package", "oosc.bihar.com.bihargovt", null);
          intent.setData(uri);
          // NEW_TASK starts the settings page in its own task.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
     }

     /**
      * Back never closes the screen directly. OK in the dialog finishes it and drops the unsaved
      * form and child entries; Cancel keeps the user here. super.onBackPressed is not called.
      */
     @Override
     public void onBackPressed() {
          TextView title = new TextView(this);
          title.setText(CommonMethods.getLanguageText(mContext, R.string.sure_to_discard_label));
          title.setPadding(60,0,60,0);
          new MaterialDialog.Builder(this)
                  .title(CommonMethods.getLanguageText(mContext, R.string.confirm_label))
                  .customView(title,false)
                  .positiveText(CommonMethods.getLanguageText(mContext, R.string.ok_label))
                  .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                       }
                  }).negativeText(CommonMethods.getLanguageText(mContext, R.string.cancel_label))
                  .onNegative(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                       }
                  })
                  .show();
     }
}
