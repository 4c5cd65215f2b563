/*
 * Carries one child's record as String fields, with descriptive details, coded values and coaching
 * and school tracking flags, and writes it to cwInformationTable. The constructor fills every
 * field with a non-null default, and the isEmpty checks on childID and surveyId in both database
 * methods rely on that. saveChildWiseInformation inserts a new row, while
 * updateChildWiseInformation rewrites the descriptive columns of an existing row found by
 * household ID and childID. Both database methods open their own BiharGovtDbHelper connection and
 * close it before returning, so the object keeps no database state between calls.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

/**
 * Implements Serializable with only String fields, so a whole record can be serialized as one
 * object and read back with every value intact.
 */
public class ChildInformation implements Serializable {

    /**
     * Written as _id on insert only when non-empty, and matched against _id in updates, so an
     * empty value leaves _id out of the insert entirely.
     */
    private String childID;
    private String surveyedDate;
    private String userID;
    private String tolaID;
    /**
     * Inserted as householdInfoID on save, but updates match on the householdId argument they are
     * given, not on this field.
     */
    private String householdInfoID;
    private String householdCode;
    private String village;
    /**
     * nameOfChild, sno, fatherName and motherName default to empty strings and are written by both
     * save and update.
     */
    private String nameOfChild;
    private String sno;
    private String fatherName;
    private String motherName;
    /**
     * Dates default to "0/0/0" for dob and followUpDateOfVisit but to "" for surveyedDate,
     * dateAddedToCoaching and dateAddedToSchool, so code checking for an unset date must test the
     * matching value.
     */
    private String dob;
    private String age;
    private String gender;
    private String maritalStatus;
    private String isChildDisabled;
    private String isChildEngagedInWork;
    private String educationStatus;
    /**
     * whichClassChildCurrentlyEnrolled defaults to "" while the institution type and both reasons
     * default to "1", whereas their follow-up counterparts default to "" or "0".
     */
    private String whichClassChildCurrentlyEnrolled;
    private String typeOfEducationalInstitutionChildCurrentlyEnrolled;
    private String reasonForNotBeingInSchool1;
    private String reasonForNotBeingInSchool2;
    /**
     * followUpDateOfVisit through followUpReasonForNotBeingInSchool2, together with childStatus,
     * are kept on the object but are written by neither database method here.
     */
    private String followUpDateOfVisit;
    private String childStatus;
    private String followUpWhichClassEnrolledOrDroppedOut;
    private String followUpTypeOfEducationalInstitution;
    private String followUpReasonForNotBeingInSchool1;
    private String followUpReasonForNotBeingInSchool2;
    /**
     * Statuses default to "0" and dates to "", and saveChildWiseInformation stores whatever values
     * are set at insert time.
     */
    private String addedToCoachingStatus;
    private String dateAddedToCoaching;
    private String coachingUploadStatus;
    private String addedToSchoolStatus;
    private String dateAddedToSchool;
    private String schoolUploadStatus;
    private String surveyId;


    /**
     * Sets every field to a non-null default, so the getters never return null unless a setter is
     * later given null, in which case getChildID().isEmpty() or getSurveyId().isEmpty() would
     * throw in the save and update methods.
     */
    public ChildInformation(){
        setChildID("");
        setSurveyedDate("");
        setUserID("");
        setTolaID("");
        setHouseholdInfoID("");
        setHouseholdCode("");
        setVillage("");
        setNameOfChild("");
        setSno("");
        setFatherName("");
        setMotherName("");
        // Example: a fresh object has dob "0/0/0", gender "1", isChildDisabled "2" and empty
        // names, and saving it unchanged inserts exactly those literals.
        setDob("0/0/0");
        setAge("");
        setGender("1");
        setMaritalStatus("0");
        setIsChildDisabled("2");
        setIsChildEngagedInWork("0");
        setEducationStatus("0");
        setWhichClassChildCurrentlyEnrolled("");
        setTypeOfEducationalInstitutionChildCurrentlyEnrolled("1");
        setReasonForNotBeingInSchool1("1");
        setReasonForNotBeingInSchool2("1");
        setFollowUpDateOfVisit("0/0/0");
        setChildStatus("0");
        setFollowUpWhichClassEnrolledOrDroppedOut("");
        setFollowUpTypeOfEducationalInstitution("0");
        setFollowUpReasonForNotBeingInSchool1("0");
        setFollowUpReasonForNotBeingInSchool2("0");
        setAddedToCoachingStatus("0");
        setDateAddedToCoaching("");
        setCoachingUploadStatus("0");
        setAddedToSchoolStatus("0");
        setDateAddedToSchool("");
        setSchoolUploadStatus("0");
        // surveyId starts empty, so a default object inserted as-is writes no surveyID column.
        setSurveyId("");

    }

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getSurveyedDate() {
        return surveyedDate;
    }

    public void setSurveyedDate(String surveyedDate) {
        this.surveyedDate = surveyedDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTolaID() {
        return tolaID;
    }

    public void setTolaID(String tolaID) {
        this.tolaID = tolaID;
    }

    public String getHouseholdInfoID() {
        return householdInfoID;
    }

    public void setHouseholdInfoID(String householdInfoID) {
        this.householdInfoID = householdInfoID;
    }

    public String getHouseholdCode() {
        return householdCode;
    }

    public void setHouseholdCode(String householdCode) {
        this.householdCode = householdCode;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getNameOfChild() {
        return nameOfChild;
    }

    public void setNameOfChild(String nameOfChild) {
        this.nameOfChild = nameOfChild;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getIsChildDisabled() {
        return isChildDisabled;
    }

    public void setIsChildDisabled(String isChildDisabled) {
        this.isChildDisabled = isChildDisabled;
    }

    public String getIsChildEngagedInWork() {
        return isChildEngagedInWork;
    }

    public void setIsChildEngagedInWork(String isChildEngagedInWork) {
        this.isChildEngagedInWork = isChildEngagedInWork;
    }

    public String getEducationStatus() {
        return educationStatus;
    }

    public void setEducationStatus(String educationStatus) {
        this.educationStatus = educationStatus;
    }

    public String getWhichClassChildCurrentlyEnrolled() {
        return whichClassChildCurrentlyEnrolled;
    }

    public void setWhichClassChildCurrentlyEnrolled(String whichClassChildCurrentlyEnrolled) {
        this.whichClassChildCurrentlyEnrolled = whichClassChildCurrentlyEnrolled;
    }

    public String getTypeOfEducationalInstitutionChildCurrentlyEnrolled() {
        return typeOfEducationalInstitutionChildCurrentlyEnrolled;
    }

    public void setTypeOfEducationalInstitutionChildCurrentlyEnrolled(String typeOfEducationalInstitutionChildCurrentlyEnrolled) {
        this.typeOfEducationalInstitutionChildCurrentlyEnrolled = typeOfEducationalInstitutionChildCurrentlyEnrolled;
    }

    public String getReasonForNotBeingInSchool1() {
        return reasonForNotBeingInSchool1;
    }

    public void setReasonForNotBeingInSchool1(String reasonForNotBeingInSchool1) {
        this.reasonForNotBeingInSchool1 = reasonForNotBeingInSchool1;
    }

    public String getReasonForNotBeingInSchool2() {
        return reasonForNotBeingInSchool2;
    }

    public void setReasonForNotBeingInSchool2(String reasonForNotBeingInSchool2) {
        this.reasonForNotBeingInSchool2 = reasonForNotBeingInSchool2;
    }

    public String getFollowUpDateOfVisit() {
        return followUpDateOfVisit;
    }

    public void setFollowUpDateOfVisit(String followUpDateOfVisit) {
        this.followUpDateOfVisit = followUpDateOfVisit;
    }

    public String getChildStatus() {
        return childStatus;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
    }

    public String getFollowUpWhichClassEnrolledOrDroppedOut() {
        return followUpWhichClassEnrolledOrDroppedOut;
    }

    public void setFollowUpWhichClassEnrolledOrDroppedOut(String followUpWhichClassEnrolledOrDroppedOut) {
        this.followUpWhichClassEnrolledOrDroppedOut = followUpWhichClassEnrolledOrDroppedOut;
    }

    public String getFollowUpTypeOfEducationalInstitution() {
        return followUpTypeOfEducationalInstitution;
    }

    public void setFollowUpTypeOfEducationalInstitution(String followUpTypeOfEducationalInstitution) {
        this.followUpTypeOfEducationalInstitution = followUpTypeOfEducationalInstitution;
    }

    public String getFollowUpReasonForNotBeingInSchool1() {
        return followUpReasonForNotBeingInSchool1;
    }

    public void setFollowUpReasonForNotBeingInSchool1(String followUpReasonForNotBeingInSchool1) {
        this.followUpReasonForNotBeingInSchool1 = followUpReasonForNotBeingInSchool1;
    }

    public String getFollowUpReasonForNotBeingInSchool2() {
        return followUpReasonForNotBeingInSchool2;
    }

    public void setFollowUpReasonForNotBeingInSchool2(String followUpReasonForNotBeingInSchool2) {
        this.followUpReasonForNotBeingInSchool2 = followUpReasonForNotBeingInSchool2;
    }

    public String getAddedToCoachingStatus() {
        return addedToCoachingStatus;
    }

    public void setAddedToCoachingStatus(String addedToCoachingStatus) {
        this.addedToCoachingStatus = addedToCoachingStatus;
    }

    public String getDateAddedToCoaching() {
        return dateAddedToCoaching;
    }

    public void setDateAddedToCoaching(String dateAddedToCoaching) {
        this.dateAddedToCoaching = dateAddedToCoaching;
    }

    public String getCoachingUploadStatus() {
        return coachingUploadStatus;
    }

    public void setCoachingUploadStatus(String coachingUploadStatus) {
        this.coachingUploadStatus = coachingUploadStatus;
    }

    public String getAddedToSchoolStatus() {
        return addedToSchoolStatus;
    }

    public void setAddedToSchoolStatus(String addedToSchoolStatus) {
        this.addedToSchoolStatus = addedToSchoolStatus;
    }

    public String getDateAddedToSchool() {
        return dateAddedToSchool;
    }

    public void setDateAddedToSchool(String dateAddedToSchool) {
        this.dateAddedToSchool = dateAddedToSchool;
    }

    public String getSchoolUploadStatus() {
        return schoolUploadStatus;
    }

    public void setSchoolUploadStatus(String schoolUploadStatus) {
        this.schoolUploadStatus = schoolUploadStatus;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    //STORE CHILD INFORMATION IN SQLITE METHOD
    public boolean saveChildWiseInformation(Context context){
        // Each call gets its own helper and writable connection, released on both return paths
        // below.
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // An empty childID leaves _id out of the values, so no empty string is stored as the key;
        // a non-empty one, e.g. "42", is inserted as that row's _id.
        if (!getChildID().isEmpty()) {
            contentValues.put("_id", getChildID());
        }
        // Values are copied as-is, so empty strings are stored as empty text rather than NULL.
        contentValues.put("surveyedDate", getSurveyedDate());
        contentValues.put("userID", getUserID());
        contentValues.put("tolaID", getTolaID());
        contentValues.put("householdInfoID", getHouseholdInfoID());
        contentValues.put("householdCode", getHouseholdCode());
        contentValues.put("village", getVillage());
        contentValues.put("nameOfChild", getNameOfChild());
        contentValues.put("sno", getSno());
        contentValues.put("fatherName", getFatherName());
        contentValues.put("motherName", getMotherName());
        contentValues.put("dob", getDob());
        contentValues.put("age", getAge());
        contentValues.put("gender", getGender());
        contentValues.put("maritalStatus", getMaritalStatus());
        contentValues.put("isChildDisabled", getIsChildDisabled());
        contentValues.put("isChildEngagedInWork", getIsChildEngagedInWork());
        contentValues.put("educationStatus", getEducationStatus());
        contentValues.put("whichClassChildCurrentlyEnrolled", getWhichClassChildCurrentlyEnrolled());
        contentValues.put("typeOfEducationalInstitutionChildCurrentlyEnrolled", getTypeOfEducationalInstitutionChildCurrentlyEnrolled());
        contentValues.put("reasonForNotBeingInSchool1", getReasonForNotBeingInSchool1());
        contentValues.put("reasonForNotBeingInSchool2", getReasonForNotBeingInSchool2());
        contentValues.put("addedToCoachingStatus", getAddedToCoachingStatus());
        contentValues.put("dateAddedToCoaching", getDateAddedToCoaching());
        contentValues.put("coachingUploadStatus", getCoachingUploadStatus());
        contentValues.put("addedToSchoolStatus", getAddedToSchoolStatus());
        contentValues.put("dateAddedToSchool", getDateAddedToSchool());
        contentValues.put("schoolUploadStatus", getSchoolUploadStatus());

        // surveyID follows the same rule as _id: when surveyId is empty nothing is written to that
        // column.
        if (!getSurveyId().isEmpty()) {
            contentValues.put("surveyID", getSurveyId());
        }

        // insert gives the new row ID or -1 on any error, such as a clash with an existing _id if
        // that column is a key; only -1 maps to false.
        long insertStatus = sqLiteDatabase.insert("cwInformationTable", null, contentValues);

        // Both branches close the database and helper before returning, so a failed insert still
        // releases the connection.
        if (insertStatus != -1){
            sqLiteDatabase.close();
            dbHelper.close();
            return true;
        }else{
            sqLiteDatabase.close();
            dbHelper.close();
            return false;
        }

    }

    /**
     * Updates the one row that matches both householdId and this object's childID, then returns
     * the number of changed rows as text. For example, it returns "1" when the row exists and "0"
     * when nothing matched. The household code is written too. The surveyed date, user, tola,
     * household ID and coaching/school fields are not updated here.
     */
    public String updateChildWiseInformation(Context context, String householdId){
        // Opens its own connection like the save method and closes it straight after the update,
        // before the count is turned into text.
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        // Every value put here replaces the stored one, empty strings included, so a partly filled
        // object blanks those columns.
        contentValues.put("householdCode", getHouseholdCode());
        contentValues.put("village", getVillage());
        contentValues.put("nameOfChild", getNameOfChild());
        contentValues.put("sno", getSno());
        contentValues.put("fatherName", getFatherName());
        contentValues.put("motherName", getMotherName());
        contentValues.put("dob", getDob());
        contentValues.put("age", getAge());
        contentValues.put("gender", getGender());
        contentValues.put("maritalStatus", getMaritalStatus());
        contentValues.put("isChildDisabled", getIsChildDisabled());
        contentValues.put("isChildEngagedInWork", getIsChildEngagedInWork());
        contentValues.put("educationStatus", getEducationStatus());
        contentValues.put("whichClassChildCurrentlyEnrolled", getWhichClassChildCurrentlyEnrolled());
        contentValues.put("typeOfEducationalInstitutionChildCurrentlyEnrolled", getTypeOfEducationalInstitutionChildCurrentlyEnrolled());
        contentValues.put("reasonForNotBeingInSchool1", getReasonForNotBeingInSchool1());
        contentValues.put("reasonForNotBeingInSchool2", getReasonForNotBeingInSchool2());
        // An empty surveyId is skipped, so the stored surveyID stays as it was; a non-empty one
        // replaces it.
        if (!getSurveyId().isEmpty()) {
            contentValues.put("surveyID", getSurveyId());
        }


        // Both selection arguments go through String.valueOf, so a null householdId becomes the
        // text "null" and matches no ordinary ID; an empty childID matches no row unless a row's
        // _id is empty text.
        int updateStatus = sqLiteDatabase.update("cwInformationTable", contentValues, "householdInfoID=? AND _id=?", new String[]{String.valueOf(householdId), String.valueOf(getChildID())});

        sqLiteDatabase.close();
        dbHelper.close();

        return String.valueOf(updateStatus);

    }
}
