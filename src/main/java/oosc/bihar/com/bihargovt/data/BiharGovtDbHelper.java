/*
 * Creates and opens the app's local SQLite database through Android's SQLiteOpenHelper, which
 * calls onCreate the first time the database file is opened and does not yet exist. onCreate
 * builds the schema from two inline CREATE TABLE statements and a chain of private helper methods.
 * It then alters the timestamp table, so the order of those calls matters. The tables hold survey
 * records for households, children and women, monitoring forms with their per-person entries, and
 * lookup lists such as areas, languages, translations and dropdown choices. Every column except
 * the _id keys is declared TEXT, so counts, flags and dates are stored as strings.
 */
package oosc.bihar.com.bihargovt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The constructor does not touch the disk; the schema is built on the first getReadableDatabase or
 * getWritableDatabase call when the file is absent.
 */
public class BiharGovtDbHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper, which stores it in the database file and compares
     * it on open. Raising it makes onUpgrade run on existing installs, while lowering it triggers
     * onDowngrade, whose default implementation throws.
     */
    private static final int VERSION = 1;
    /**
     * File name under the app's database directory. Changing it makes the helper open a different,
     * new file and run onCreate there, leaving any rows in the old file unread.
     */
    private static final String DATABASE_NAME = "BiharGovt_OOSC_DB_v1_8.db";

    /**
     * Passing null as the cursor factory makes queries return the framework's default cursor type.
     */
    public BiharGovtDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any statement below throws, all the
     * tables are rolled back and the next open starts again from an empty file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Household survey rows. Most columns are NOT NULL with no default, so an insert that
        // omits one fails with a constraint error. The member counts default to '0', and
        // uploadError defaults to a single space rather than an empty string. Because the counts
        // are TEXT, SQLite compares them as strings: ORDER BY totalMembers puts '10' before '9'
        // unless the query casts them. whereMigrated and whoMigrated are nullable, so rows may be
        // stored without them.
        db.execSQL("CREATE TABLE hhwInformationTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "surveyID TEXT NOT NULL, " +
                "userID TEXT NOT NULL, " +
                "tolaID TEXT NOT NULL, " +
                "uploadStatus TEXT NOT NULL, " +
                "latitude TEXT NOT NULL, " +
                "longitude TEXT NOT NULL, " +
                "uploadError TEXT NOT NULL DEFAULT ' ', " +
                "surveyedDate TEXT NOT NULL, " +
                "householdCode TEXT NOT NULL, " +
                "village TEXT NOT NULL, " +
                "nameHeadHousehold TEXT NOT NULL, " +
                "gender TEXT NOT NULL, " +
                "maritalStatus TEXT NOT NULL, " +
                "religion TEXT NOT NULL, " +
                "socialGroup TEXT NOT NULL, " +
                "mainOccupation TEXT NOT NULL, " +
                "whetherFamilyBPL TEXT NOT NULL, " +
                "totalMembers TEXT NOT NULL, " +
                "totalMaleMembers TEXT NOT NULL DEFAULT '0', " +
                "totalFemaleMembers TEXT NOT NULL DEFAULT '0', " +
                "totalMembersByAgeGroup3_5years TEXT NOT NULL DEFAULT '0', " +
                "totalMembersByAgeGroup6_13years TEXT NOT NULL DEFAULT '0', " +
                "totalMembersByAgeGroup14_18years TEXT NOT NULL DEFAULT '0', " +
                "whetherAnyMemberMigrated TEXT NOT NULL, " +
                "whereMigrated TEXT, " +
                "whoMigrated TEXT);");

        // Child rows refer to a household only through the householdInfoID and householdCode text,
        // with no foreign key, so SQLite neither checks that the household exists nor removes
        // children when it is deleted. The coaching, school and follow-up columns all have
        // defaults ('0' or ''), so a child can be inserted with just the survey fields and updated
        // later. dateAddedToCoaching defaults to '' here, whereas the women table defaults the
        // same column to '0'.
        db.execSQL("CREATE TABLE cwInformationTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "surveyedDate TEXT NOT NULL, " +
                "userID TEXT NOT NULL, " +
                "tolaID TEXT NOT NULL, " +
                "householdInfoID TEXT NOT NULL, " +
                "householdCode TEXT NOT NULL, " +
                "village TEXT, " +
                "nameOfChild TEXT NOT NULL, " +
                "sno TEXT NOT NULL, " +
                "fatherName TEXT, " +
                "motherName TEXT, " +
                "dob TEXT NOT NULL, " +
                "age TEXT NOT NULL, " +
                "gender TEXT NOT NULL, " +
                "maritalStatus TEXT NOT NULL, " +
                "isChildDisabled TEXT NOT NULL, " +
                "isChildEngagedInWork TEXT NOT NULL, " +
                "educationStatus TEXT NOT NULL, " +
                "whichClassChildCurrentlyEnrolled TEXT, " +
                "typeOfEducationalInstitutionChildCurrentlyEnrolled TEXT NOT NULL, " +
                "reasonForNotBeingInSchool1 TEXT, " +
                "reasonForNotBeingInSchool2 TEXT, " +
                "addedToCoachingStatus TEXT DEFAULT '0', " +
                "dateAddedToCoaching TEXT DEFAULT '', " +
                "coachingUploadStatus TEXT  DEFAULT '0', " +
                "addedToSchoolStatus TEXT DEFAULT '0', " +
                "dateAddedToSchool TEXT DEFAULT '', " +
                "schoolUploadStatus TEXT DEFAULT '0', " +
                "surveyID TEXT DEFAULT '', " +
                "followUpDateOfVisit TEXT, " +
                "childStatus TEXT DEFAULT '0', " +
                "followUpWhichClassEnrolledOrDroppedOut TEXT DEFAULT '', " +
                "followUpTypeOfEducationalInstitution TEXT DEFAULT '0', " +
                "followUpReasonForNotBeingInSchool1 TEXT DEFAULT '0', " +
                "followUpReasonForNotBeingInSchool2 TEXT DEFAULT '0');");

        // Each helper runs its statement on the same db handle, so all of them join the
        // transaction that SQLiteOpenHelper opened for onCreate.
        createTableForWomenInformation(db);
        createTableForUserInformation(db);
        createTableForTolaInformation(db);
        createTableForConfigurationInformation(db);
        createTableForTimestampInformation(db);
        createTableForDistrictInformation(db);
        createTableForBlockInformation(db);
        createTableForClusterInformation(db);
        createTableForVillageInformation(db);
        createTableForHabitationInformation(db);
        createTableForUserAreasMappingInformation(db);
        createTableForLanguagesInformation(db);
        createTableForShikshaSewakInformation(db);
        createTableForDiseCodesInformation(db);
        createTableForTranslationsInformation(db);
        createTableForDropdownContentInformation(db);
        createTableForChildrenMonitoringFormInformation(db);
        createTableForWomenMonitoringFormInformation(db);
        createTableForChildMonitoringDataInformation(db);
        createTableForWomanMonitoringDataInformation(db);
        // This must come after createTableForTimestampInformation; run earlier, the ALTER would
        // fail because timestampTable would not yet exist. Afterwards the table's columns are _id,
        // apiName, timeStamp and userId, in that order.
        addUserIdColumnInTimestampTable(db);
        createTableForChildrenCoachingCentersInformation(db);
        createTableForWomenCoachingCentersInformation(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Women survey rows. The three coaching columns default to '0', including dateAddedToCoaching,
     * so a row with no coaching date holds '0' rather than an empty string.
     */
    private void createTableForWomenInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE womenInformationTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "surveyedDate TEXT NOT NULL, " +
                "surveyID TEXT NOT NULL, " +
                "womanName TEXT NOT NULL, " +
                "fatherHusbandName TEXT NOT NULL, " +
                "dob TEXT NOT NULL, " +
                "community TEXT NOT NULL, " +
                "userID TEXT NOT NULL, " +
                "tolaID TEXT NOT NULL, " +
                "uploadStatus TEXT NOT NULL, " +
                "uploadError TEXT NOT NULL DEFAULT ' ', " +
                "addedToCoachingStatus TEXT NOT NULL DEFAULT '0', " +
                "dateAddedToCoaching TEXT NOT NULL DEFAULT '0', " +
                "coachingUploadStatus TEXT NOT NULL DEFAULT '0');");
    }

    /**
     * User accounts, with every column NOT NULL and no defaults, so each insert must supply every
     * value. Nothing marks userName or email as unique, so duplicates are accepted.
     */
    private void createTableForUserInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE userTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "userTypeID TEXT NOT NULL, " +
                "firstName TEXT NOT NULL, " +
                "lastName TEXT NOT NULL, " +
                "userName TEXT NOT NULL, " +
                "email TEXT NOT NULL, " +
                "password TEXT NOT NULL);");
    }

    /**
     * Tola rows are tied to a user only by the userID text. With no unique constraint, the same
     * tolaID can be stored more than once, for the same user or for different users.
     */
    private void createTableForTolaInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE tolaTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tolaID TEXT NOT NULL, " +
                "tolaName TEXT NOT NULL, " +
                "userID TEXT NOT NULL, " +
                "areaType TEXT NOT NULL);");
    }

    /**
     * Configuration values, each required TEXT with no default. Nothing limits the table to a
     * single row.
     */
    private void createTableForConfigurationInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE configurationTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "timeStamp TEXT NOT NULL, " +
                "surveyYear TEXT NOT NULL, " +
                "monitoringTimeFrame TEXT NOT NULL, " +
                "surveyEditTimeFrame TEXT NOT NULL, " +
                "monitoringEditTimeFrame TEXT NOT NULL);");
    }

    /**
     * Holds a timeStamp per apiName. The userId column is not declared here;
     * addUserIdColumnInTimestampTable adds it after this table exists.
     */
    private void createTableForTimestampInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE timestampTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "apiName TEXT NOT NULL, " +
                "timeStamp TEXT NOT NULL);");
    }

    /**
     * District names per language: a row holds one districtId and languageCode pair, with the text
     * in value. No constraint stops the same pair from being inserted twice.
     */
    private void createTableForDistrictInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE districtTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "districtId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "value TEXT NOT NULL);");
    }

    /**
     * Uses the same id, languageCode and value layout as districtTable, keyed by blockId.
     */
    private void createTableForBlockInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE blockTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "blockId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "value TEXT NOT NULL);");
    }



    /**
     * Uses the same per-language layout, keyed by clusterId.
     */
    private void createTableForClusterInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE clusterTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "clusterId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "value TEXT NOT NULL);");
    }

    /**
     * Uses the same per-language layout, keyed by villageId.
     */
    private void createTableForVillageInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE villageTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "villageId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "value TEXT NOT NULL);");
    }

    /**
     * Uses the same per-language layout, keyed by habitationId.
     */
    private void createTableForHabitationInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE habitationTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "habitationId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "value TEXT NOT NULL);");
    }

    /**
     * A row joins one district, block, cluster, village and habitation by their id strings. The
     * ids are not checked against the area tables.
     */
    private void createTableForUserAreasMappingInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE userAreasMappingTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "districtId TEXT NOT NULL, " +
                "blockId TEXT NOT NULL, " +
                "clusterId TEXT NOT NULL, " +
                "villageId TEXT NOT NULL, " +
                "habitationId TEXT NOT NULL);");
    }

    /**
     * languageCode here is the same code stored by the area, translations and dropdown tables to
     * pick a language's rows.
     */
    private void createTableForLanguagesInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE languagesTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "languageId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "languageName TEXT NOT NULL);");
    }

    /**
     * Holds an id, a name and a code per entry, all required text with no uniqueness constraint.
     */
    private void createTableForShikshaSewakInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE shikshaSewakTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "shikshaSewakId TEXT NOT NULL, " +
                "shikshaSewakName TEXT NOT NULL, " +
                "shikshaSewakCode TEXT NOT NULL);");
    }

    /**
     * An entry pairs a code with a school name and a panchayat name. The children monitoring form
     * keeps its own diseCode, schoolName and panchayatName text columns rather than an id pointing
     * into this table.
     */
    private void createTableForDiseCodesInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE diseCodesTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "diseCodesId TEXT NOT NULL, " +
                "diseCodesCode TEXT NOT NULL, " +
                "diseCodesSchoolName TEXT NOT NULL, " +
                "diseCodesPanchayatName TEXT NOT NULL);");
    }

    /**
     * A translation is found by its languageCode and keyName. A duplicate pair is not rejected, so
     * a lookup can return more than one row.
     */
    private void createTableForTranslationsInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE translationsTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "languageCode TEXT NOT NULL, " +
                "keyName TEXT NOT NULL, " +
                "translation TEXT NOT NULL);");
    }

    /**
     * Dropdown options are grouped by dropdownForm and dropdownField, and each option has an id
     * and a value per languageCode.
     */
    private void createTableForDropdownContentInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE dropdownContentTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "dropdownForm TEXT NOT NULL, " +
                "dropdownField TEXT NOT NULL, " +
                "dropdownContentId TEXT NOT NULL, " +
                "languageCode TEXT NOT NULL, " +
                "dropdownContentValue TEXT NOT NULL);");
    }

    /**
     * formID is UNIQUE, so inserting a second form with the same formID fails with a constraint
     * error. latitude, longitude and uploadStatus default to '0' when left out.
     */
    private void createTableForChildrenMonitoringFormInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE childrenMonitoringFormTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "formID TEXT NOT NULL UNIQUE, " +
                "krpUserID TEXT NOT NULL, " +
                "krpUserName TEXT NOT NULL, " +
                "blockName TEXT NOT NULL, " +
                "schoolName TEXT NOT NULL, " +
                "diseCode TEXT NOT NULL, " +
                "panchayatName TEXT NOT NULL, " +
                "tolaName TEXT NOT NULL, " +
                "coachingCenter TEXT NOT NULL, " +
                "reviewDate TEXT NOT NULL, " +
                "practiceOfSongsAndPrayer TEXT NOT NULL, " +
                "activitiesOfLanguageMathsAndGames TEXT NOT NULL, " +
                "tlmAvailability TEXT NOT NULL, " +
                "year TEXT NOT NULL, " +
                "month TEXT NOT NULL, " +
                "latitude TEXT NOT NULL DEFAULT '0', " +
                "longitude TEXT NOT NULL DEFAULT '0', " +
                "uploadStatus TEXT NOT NULL DEFAULT '0');");
    }

    /**
     * Has the same layout as the children form minus schoolName and diseCode, and formID is
     * likewise UNIQUE.
     */
    private void createTableForWomenMonitoringFormInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE womenMonitoringFormTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "formID TEXT NOT NULL UNIQUE, " +
                "krpUserID TEXT NOT NULL, " +
                "krpUserName TEXT NOT NULL, " +
                "blockName TEXT NOT NULL, " +
                "panchayatName TEXT NOT NULL, " +
                "tolaName TEXT NOT NULL, " +
                "coachingCenter TEXT NOT NULL, " +
                "reviewDate TEXT NOT NULL, " +
                "practiceOfSongsAndPrayer TEXT NOT NULL, " +
                "activitiesOfLanguageMathsAndGames TEXT NOT NULL, " +
                "tlmAvailability TEXT NOT NULL, " +
                "year TEXT NOT NULL, " +
                "month TEXT NOT NULL, " +
                "latitude TEXT NOT NULL DEFAULT '0', " +
                "longitude TEXT NOT NULL DEFAULT '0', " +
                "uploadStatus TEXT NOT NULL DEFAULT '0');");
    }

    /**
     * Per-child entries of a monitoring form. monitoringFormID holds the form's id as plain text
     * with no foreign key, so deleting a form leaves its entries in place.
     */
    private void createTableForChildMonitoringDataInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE childMonitoringDataTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "childID TEXT NOT NULL, " +
                "krpUserID TEXT NOT NULL, " +
                "monitoringFormID TEXT NOT NULL, " +
                "reviewDate TEXT NOT NULL, " +
                "childSurveyID TEXT NOT NULL, " +
                "attendance TEXT NOT NULL, " +
                "language TEXT NOT NULL, " +
                "maths TEXT NOT NULL);");
    }

    /**
     * Mirrors childMonitoringDataTable, with womanID and womanSurveyID in place of the child
     * columns.
     */
    private void createTableForWomanMonitoringDataInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE womanMonitoringDataTable (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "womanID TEXT NOT NULL, " +
                "krpUserID TEXT NOT NULL, " +
                "monitoringFormID TEXT NOT NULL, " +
                "reviewDate TEXT NOT NULL, " +
                "womanSurveyID TEXT NOT NULL, " +
                "attendance TEXT NOT NULL, " +
                "language TEXT NOT NULL, " +
                "maths TEXT NOT NULL);");
    }

    /**
     * Coaching centres for children, each tied to a habitationId string. The table name itself
     * ends in TableName, so queries must spell it exactly that way.
     */
    private void createTableForChildrenCoachingCentersInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE childrenCoachingCentersTableName (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "coachingCenterId TEXT NOT NULL, " +
                "coachingCenterName TEXT NOT NULL, " +
                "habitationId TEXT NOT NULL);");

    }

    /**
     * Uses the same layout as the children's coaching centres table, stored under its own table
     * name.
     */
    private void createTableForWomenCoachingCentersInformation(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE womenCoachingCentersTableName (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "coachingCenterId TEXT NOT NULL, " +
                "coachingCenterName TEXT NOT NULL, " +
                "habitationId TEXT NOT NULL);");

    }

    /**
     * ALTER TABLE ADD with a DEFAULT gives rows that already exist the value '' for userId. The
     * statement fails if the column already exists, so it can run only once; here it does, because
     * onCreate runs only for a new file.
     */
    private void addUserIdColumnInTimestampTable(SQLiteDatabase db) {

        String sql = "ALTER TABLE timestampTable ADD userId TEXT DEFAULT ''";
        db.execSQL(sql);
    }

}
