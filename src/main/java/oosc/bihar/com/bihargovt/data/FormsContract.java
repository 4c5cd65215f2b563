/*
 * Holds the SQLite table and column names for the app's local forms database as string constants,
 * with one nested class per table. Each nested class implements BaseColumns, so it also inherits
 * the standard _ID and _COUNT names next to its own constants. There are no methods and no state
 * here. Other code reads these constants when it builds CREATE TABLE statements, ContentValues and
 * queries, so that every use of a table or column resolves to the same string. Changing a value
 * changes what SQL refers to, but tables already stored on a device keep their old column names,
 * so a value change needs a matching schema change.
 */
package oosc.bihar.com.bihargovt.data;

import android.provider.BaseColumns;

/**
 * Defines table and column names for the forms database.
 */
public class FormsContract {

    /* Configuration table */
    public static final class ConfigurationEntry implements BaseColumns {

        /**
         * SQL uses the string value, not the constant's Java name. Renaming a constant only
         * affects Java references, while editing a string points every query at a different table
         * or column.
         */
        public static final String CONFIGURATION_TABLE_NAME = "configurationTable";
        /**
         * The timestamp table below also has a column named timeStamp. Each name is scoped to its
         * own table, so the repetition only matters when both tables appear in one query; there
         * the columns must be qualified by table name.
         */
        public static final String CONFIGURATION_COLUMN_TIMESTAMP = "timeStamp";
        public static final String CONFIGURATION_COLUMN_SURVEY_YEAR = "surveyYear";
        /**
         * The three time-frame columns only get a name here. Their SQL type and unit depend on
         * whatever statement creates the table, not on these constants.
         */
        public static final String CONFIGURATION_COLUMN_SURVEY_EDIT_TIME_FRAME = "surveyEditTimeFrame";
        public static final String CONFIGURATION_COLUMN_MONITORING_TIME_FRAME = "monitoringTimeFrame";
        public static final String CONFIGURATION_COLUMN_MONITORING_EDIT_TIME_FRAME = "monitoringEditTimeFrame";

    }

    /* Timestamp table */
    public static final class TimestampEntry implements BaseColumns {

        /**
         * userId and apiName together say what each stored timeStamp belongs to. This class
         * declares no uniqueness rule, so a one-row-per-pair limit would have to be declared where
         * the table is created.
         */
        public static final String TIMESTAMP_TABLE_NAME = "timestampTable";
        public static final String TIMESTAMP_COLUMN_USER_ID = "userId";
        public static final String TIMESTAMP_COLUMN_API_NAME = "apiName";
        public static final String TIMESTAMP_COLUMN_TIMESTAMP = "timeStamp";

    }

    /* District table */
    public static final class DistrictEntry implements BaseColumns {

        /**
         * District, block, cluster, village and habitation tables all have the same shape: an id,
         * a display value and a languageCode. That shape lets one id carry a separate display
         * value for each language code.
         */
        public static final String DISTRICT_TABLE_NAME = "districtTable";
        public static final String DISTRICT_COLUMN_ID = "districtId";
        /**
         * The column strings value and languageCode repeat across all five area tables. A query
         * that joins two of them needs table aliases or qualified names to tell the columns apart.
         */
        public static final String DISTRICT_COLUMN_VALUE = "value";
        public static final String DISTRICT_COLUMN_LANGUAGE_CODE = "languageCode";

    }

    /* Block table */
    public static final class BlockEntry implements BaseColumns {

        public static final String BLOCK_TABLE_NAME = "blockTable";
        /**
         * The id column strings of the area tables (districtId, blockId, clusterId, villageId,
         * habitationId) are the same strings used by the user areas mapping table. Renaming one
         * side without the other ends that name match.
         */
        public static final String BLOCK_COLUMN_ID = "blockId";
        public static final String BLOCK_COLUMN_VALUE = "value";
        public static final String BLOCK_COLUMN_LANGUAGE_CODE = "languageCode";

    }

    /* Cluster table */
    public static final class ClusterEntry implements BaseColumns {

        public static final String CLUSTER_TABLE_NAME = "clusterTable";
        public static final String CLUSTER_COLUMN_ID = "clusterId";
        public static final String CLUSTER_COLUMN_VALUE = "value";
        public static final String CLUSTER_COLUMN_LANGUAGE_CODE = "languageCode";

    }

    /* Village table */
    public static final class VillageEntry implements BaseColumns {

        public static final String VILLAGE_TABLE_NAME = "villageTable";
        public static final String VILLAGE_COLUMN_ID = "villageId";
        public static final String VILLAGE_COLUMN_VALUE = "value";
        public static final String VILLAGE_COLUMN_LANGUAGE_CODE = "languageCode";

    }

    /* Habitation table */
    public static final class HabitationEntry implements BaseColumns {

        /**
         * habitationId is also the column string in both coaching center tables further down, so
         * those tables and this one share that name.
         */
        public static final String HABITATION_TABLE_NAME = "habitationTable";
        public static final String HABITATION_COLUMN_ID = "habitationId";
        public static final String HABITATION_COLUMN_VALUE = "value";
        public static final String HABITATION_COLUMN_LANGUAGE_CODE = "languageCode";

    }

    /* User areas mapping table */
    public static final class UserAreasMappingEntry implements BaseColumns {

        public static final String UAM_TABLE_NAME = "userAreasMappingTable";
        /**
         * The mapping table has five id columns, one for each area level, and no value or
         * languageCode column. Display text for a mapped area therefore has to come from the
         * matching area table.
         */
        public static final String UAM_COLUMN_DISTRICT_ID = "districtId";
        public static final String UAM_COLUMN_BLOCK_ID = "blockId";
        public static final String UAM_COLUMN_CLUSTER_ID = "clusterId";
        public static final String UAM_COLUMN_VILLAGE_ID = "villageId";
        public static final String UAM_COLUMN_HABITATION_ID = "habitationId";

    }

    /* Shiksha sewak table */
    public static final class ShikshaSewakEntry implements BaseColumns {

        /**
         * The shiksha sewak table has an id, a name and a code column. It has no languageCode
         * column, unlike the area tables.
         */
        public static final String SHIKSHA_SEWAK_TABLE_NAME = "shikshaSewakTable";
        public static final String SHIKSHA_SEWAK_COLUMN_ID = "shikshaSewakId";
        public static final String SHIKSHA_SEWAK_COLUMN_NAME = "shikshaSewakName";
        public static final String SHIKSHA_SEWAK_COLUMN_CODE = "shikshaSewakCode";

    }

    /* Languages table */
    public static final class LanguagesEntry implements BaseColumns {

        /**
         * languageCode here is the same string used by the area, translation and dropdown tables.
         * A code stored in this table can be matched by name against those tables' columns.
         */
        public static final String LANGUAGES_TABLE_NAME = "languagesTable";
        public static final String LANGUAGES_COLUMN_ID = "languageId";
        public static final String LANGUAGES_COLUMN_NAME = "languageName";
        public static final String LANGUAGES_COLUMN_CODE = "languageCode";

    }

    /* DISE codes table */
    public static final class DiseCodesEntry implements BaseColumns {

        /**
         * Each DISE code row also stores a panchayat name and a school name. The children
         * monitoring form table keeps its own diseCode, schoolName and panchayatName columns
         * rather than an id pointing into this table.
         */
        public static final String DISE_CODES_TABLE_NAME = "diseCodesTable";
        public static final String DISE_CODES_COLUMN_ID = "diseCodesId";
        public static final String DISE_CODES_COLUMN_PANCHAYAT_NAME = "diseCodesPanchayatName";
        public static final String DISE_CODES_COLUMN_SCHOOL_NAME = "diseCodesSchoolName";
        public static final String DISE_CODES_COLUMN_CODE = "diseCodesCode";

    }

    /* Translations table */
    public static final class TranslationsEntry implements BaseColumns {

        public static final String TRANSLATIONS_TABLE_NAME = "translationsTable";
        /**
         * The key column is stored as keyName. SQL must use that string, not the constant's name.
         */
        public static final String TRANSLATIONS_COLUMN_KEY = "keyName";
        public static final String TRANSLATIONS_COLUMN_LANGUAGE_CODE = "languageCode";
        /**
         * The SQL name of this column is translation, not value. Code that writes raw SQL has to
         * use translation, while code that goes through the constant gets the right name either
         * way.
         */
        public static final String TRANSLATIONS_COLUMN_VALUE = "translation";

    }

    /* Dropdown content table */
    public static final class DropdownContentEntry implements BaseColumns {

        /**
         * One table holds options for many fields. A query for a single field's options in one
         * language has to filter on dropdownForm, dropdownField and languageCode together.
         */
        public static final String DROPDOWN_CONTENT_TABLE_NAME = "dropdownContentTable";
        public static final String DROPDOWN_CONTENT_COLUMN_ID = "dropdownContentId";
        public static final String DROPDOWN_CONTENT_COLUMN_LANGUAGE_CODE = "languageCode";
        /**
         * The option text column is dropdownContentValue, not value as in the area tables, so code
         * written for the area tables cannot reuse that column string here.
         */
        public static final String DROPDOWN_CONTENT_COLUMN_VALUE = "dropdownContentValue";
        public static final String DROPDOWN_CONTENT_COLUMN_FORM = "dropdownForm";
        public static final String DROPDOWN_CONTENT_COLUMN_FIELD = "dropdownField";

    }

    /* Children monitoring form table */
    public static final class ChildrenMonitoringFormEntry implements BaseColumns {

        /**
         * Rows carry uploadStatus alongside the form data, so one table holds both what was
         * recorded and whether it has been sent.
         */
        public static final String CHILDREN_MONITORING_FORM_TABLE_NAME = "childrenMonitoringFormTable";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_UPLOAD_STATUS = "uploadStatus";
        /**
         * The child monitoring data table names its form column monitoringFormID rather than
         * formID. Any join between the two tables has to name both columns explicitly.
         */
        public static final String CHILDREN_MONITORING_FORM_COLUMN_FORM_ID = "formID";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_MONTH = "month";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_YEAR = "year";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_KRP_USER_ID = "krpUserID";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_KRP_USER_NAME = "krpUserName";
        /**
         * diseCode and schoolName are the two columns this table has and the women monitoring form
         * table lacks.
         */
        public static final String CHILDREN_MONITORING_FORM_COLUMN_DISE_CODE = "diseCode";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_SCHOOL_NAME = "schoolName";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_COACHING_CENTER = "coachingCenter";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_PANCHAYAT_NAME = "panchayatName";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_BLOCK_NAME = "blockName";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_TOLA_NAME = "tolaName";
        /**
         * Latitude and longitude only get names here. Whether they are stored as text or as real
         * numbers depends on the CREATE TABLE statement.
         */
        public static final String CHILDREN_MONITORING_FORM_COLUMN_LATITUDE = "latitude";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_LONGITUDE = "longitude";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_ACTIVITIES_LANG_MATHS_GAMES = "activitiesOfLanguageMathsAndGames";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_PRACTICE_SONGS_PRAYER = "practiceOfSongsAndPrayer";
        public static final String CHILDREN_MONITORING_FORM_COLUMN_TLM_AVAILABILITY = "tlmAvailability";
        /**
         * reviewDate also appears in the child monitoring data table. A query joining the two must
         * qualify it.
         */
        public static final String CHILDREN_MONITORING_FORM_COLUMN_REVIEW_DATE = "reviewDate";

    }

    /* Child monitoring data table */
    public static final class ChildMonitoringDataEntry implements BaseColumns {

        /**
         * Each row holds one child's language, maths and attendance values for a monitoring form,
         * linked to that form through monitoringFormID.
         */
        public static final String CHILD_MONITORING_DATA_TABLE_NAME = "childMonitoringDataTable";
        public static final String CHILD_MONITORING_DATA_COLUMN_CHILD_SURVEY_ID = "childSurveyID";
        public static final String CHILD_MONITORING_DATA_COLUMN_MONITORING_FORM_ID = "monitoringFormID";
        public static final String CHILD_MONITORING_DATA_COLUMN_CHILD_ID = "childID";
        public static final String CHILD_MONITORING_DATA_COLUMN_LANGUAGE = "language";
        public static final String CHILD_MONITORING_DATA_COLUMN_MATHS = "maths";
        public static final String CHILD_MONITORING_DATA_COLUMN_ATTENDANCE = "attendance";
        /**
         * krpUserID is also a column string in both monitoring form tables, so joins involving
         * them need qualified names.
         */
        public static final String CHILD_MONITORING_DATA_COLUMN_KRP_USER_ID = "krpUserID";
        public static final String CHILD_MONITORING_DATA_COLUMN_REVIEW_DATE = "reviewDate";

    }

    /* Women monitoring form table */
    public static final class WomenMonitoringFormEntry implements BaseColumns {

        /**
         * Column strings match the children monitoring form table except that diseCode and
         * schoolName are absent. Code mapping rows from both tables can share names, but must not
         * read those two columns from this table.
         */
        public static final String WOMEN_MONITORING_FORM_TABLE_NAME = "womenMonitoringFormTable";
        public static final String WOMEN_MONITORING_FORM_COLUMN_UPLOAD_STATUS = "uploadStatus";
        public static final String WOMEN_MONITORING_FORM_COLUMN_FORM_ID = "formID";
        public static final String WOMEN_MONITORING_FORM_COLUMN_MONTH = "month";
        public static final String WOMEN_MONITORING_FORM_COLUMN_YEAR = "year";
        public static final String WOMEN_MONITORING_FORM_COLUMN_KRP_USER_ID = "krpUserID";
        public static final String WOMEN_MONITORING_FORM_COLUMN_KRP_USER_NAME = "krpUserName";
        public static final String WOMEN_MONITORING_FORM_COLUMN_COACHING_CENTER = "coachingCenter";
        public static final String WOMEN_MONITORING_FORM_COLUMN_PANCHAYAT_NAME = "panchayatName";
        public static final String WOMEN_MONITORING_FORM_COLUMN_BLOCK_NAME = "blockName";
        public static final String WOMEN_MONITORING_FORM_COLUMN_TOLA_NAME = "tolaName";
        public static final String WOMEN_MONITORING_FORM_COLUMN_LATITUDE = "latitude";
        public static final String WOMEN_MONITORING_FORM_COLUMN_LONGITUDE = "longitude";
        public static final String WOMEN_MONITORING_FORM_COLUMN_ACTIVITIES_LANG_MATHS_GAMES = "activitiesOfLanguageMathsAndGames";
        public static final String WOMEN_MONITORING_FORM_COLUMN_PRACTICE_SONGS_PRAYER = "practiceOfSongsAndPrayer";
        public static final String WOMEN_MONITORING_FORM_COLUMN_TLM_AVAILABILITY = "tlmAvailability";
        public static final String WOMEN_MONITORING_FORM_COLUMN_REVIEW_DATE = "reviewDate";

    }

    /* Woman monitoring data table */
    public static final class WomanMonitoringDataEntry implements BaseColumns {

        /**
         * This table uses the same column strings as the child monitoring data table, except
         * womanSurveyID and womanID, which stand in place of childSurveyID and childID.
         */
        public static final String WOMAN_MONITORING_DATA_TABLE_NAME = "womanMonitoringDataTable";
        public static final String WOMAN_MONITORING_DATA_COLUMN_WOMAN_SURVEY_ID = "womanSurveyID";
        public static final String WOMAN_MONITORING_DATA_COLUMN_MONITORING_FORM_ID = "monitoringFormID";
        public static final String WOMAN_MONITORING_DATA_COLUMN_WOMAN_ID = "womanID";
        public static final String WOMAN_MONITORING_DATA_COLUMN_LANGUAGE = "language";
        public static final String WOMAN_MONITORING_DATA_COLUMN_MATHS = "maths";
        public static final String WOMAN_MONITORING_DATA_COLUMN_ATTENDANCE = "attendance";
        public static final String WOMAN_MONITORING_DATA_COLUMN_KRP_USER_ID = "krpUserID";
        /**
         * reviewDate appears in both the form and data tables for women too, so a join must
         * qualify it.
         */
        public static final String WOMAN_MONITORING_DATA_COLUMN_REVIEW_DATE = "reviewDate";

    }

    /* Children coaching centers table */
    public static final class ChildrenCoachingCentersEntry implements BaseColumns {

        /**
         * The SQL table name string ends in TableName, unlike the other table names. Queries must
         * use this exact string, suffix included.
         */
        public static final String CHILDREN_COACHING_CENTERS_TABLE_NAME = "childrenCoachingCentersTableName";
        public static final String CHILDREN_COACHING_CENTERS_COLUMN_ID = "coachingCenterId";
        public static final String CHILDREN_COACHING_CENTERS_COLUMN_HABITATION_ID = "habitationId";
        public static final String CHILDREN_COACHING_CENTERS_COLUMN_NAME = "coachingCenterName";

    }

        /* Women coaching centers table */
    public static final class WomenCoachingCentersEntry implements BaseColumns {

        /**
         * The column strings are identical to the children coaching centers table; only the table
         * name differs. One row-mapping routine keyed on these column names can therefore read
         * either table.
         */
        public static final String WOMEN_COACHING_CENTERS_TABLE_NAME = "womenCoachingCentersTableName";
        public static final String WOMEN_COACHING_CENTERS_COLUMN_ID = "coachingCenterId";
        public static final String WOMEN_COACHING_CENTERS_COLUMN_HABITATION_ID = "habitationId";
        public static final String WOMEN_COACHING_CENTERS_COLUMN_NAME = "coachingCenterName";

    }

    /* User table */
    public static final class UserEntry implements BaseColumns {

        /**
         * userName has no separate id column in this class. Rows also carry the BaseColumns _ID
         * name if the create statement declares it.
         */
        public static final String USER_TABLE_NAME = "userTable";
        public static final String USER_COLUMN_USER_NAME = "userName";
        public static final String USER_COLUMN_PASSWORD = "password";
        public static final String USER_COLUMN_USER_TYPE_ID = "userTypeID";
        public static final String USER_COLUMN_FIRST_NAME = "firstName";
        public static final String USER_COLUMN_LAST_NAME = "lastName";
        public static final String USER_COLUMN_EMAIL = "email";

    }

    /* Tola table */
    public static final class TolaEntry implements BaseColumns {

        /**
         * The type column is stored as areaType. The constant is named TOLA_COLUMN_TYPE, so raw
         * SQL must use areaType.
         */
        public static final String TOLA_TABLE_NAME = "tolaTable";
        public static final String TOLA_COLUMN_ID = "tolaID";
        public static final String TOLA_COLUMN_NAME = "tolaName";
        public static final String TOLA_COLUMN_TYPE = "areaType";
        /**
         * userID here is spelled with a capital D, as in the household, child and women
         * information tables. The timestamp table uses userId. SQLite treats identifiers
         * case-insensitively, so the two spellings match in queries, but Cursor.getColumnIndex
         * lookups should use the exact constant.
         */
        public static final String TOLA_COLUMN_USER_ID = "userID";

    }

    /* Hhw_information table */
    public static final class HHWInformationEntry implements BaseColumns {

        public static final String HHW_TABLE_NAME = "hhwInformationTable";
        /**
         * uploadStatus and uploadError together record whether a surveyed household has been sent
         * and what went wrong if it was not. The women information table uses the same two column
         * strings.
         */
        public static final String HHW_COLUMN_UPLOAD_STATUS = "uploadStatus";
        public static final String HHW_COLUMN_SURVEY_ID = "surveyID";
        public static final String HHW_COLUMN_TOLA_ID = "tolaID";
        public static final String HHW_COLUMN_LATITUDE = "latitude";
        public static final String HHW_COLUMN_LONGITUDE = "longitude";
        public static final String HHW_COLUMN_USER_ID = "userID";
        public static final String HHW_COLUMN_NAME_HEAD_HOUSEHOLD = "nameHeadHousehold";
        public static final String HHW_COLUMN_HOUSEHOLD_CODE = "householdCode";
        public static final String HHW_COLUMN_GENDER = "gender";
        public static final String HHW_COLUMN_RELIGION = "religion";
        public static final String HHW_COLUMN_MARITAL_STATUS = "maritalStatus";
        public static final String HHW_COLUMN_SOCIAL_GROUP = "socialGroup";
        public static final String HHW_COLUMN_VILLAGE = "village";
        public static final String HHW_COLUMN_MAIN_OCCUPATION = "mainOccupation";
        /**
         * The table only declares names, so nothing here ties totalMaleMembers plus
         * totalFemaleMembers to totalMembers, or the age-group counts to the total.
         */
        public static final String HHW_COLUMN_TOTAL_MEMBERS = "totalMembers";
        public static final String HHW_COLUMN_TOTAL_MALE_MEMBERS = "totalMaleMembers";
        public static final String HHW_COLUMN_TOTAL_FEMALE_MEMBERS = "totalFemaleMembers";
        /**
         * Age-group strings contain digits and underscores, for example
         * totalMembersByAgeGroup3_5years. These are valid unquoted SQLite identifiers, so no
         * quoting is needed.
         */
        public static final String HHW_COLUMN_TOTAL_MEMBERS_BY_AGE_GROUP_3_5_YEARS = "totalMembersByAgeGroup3_5years";
        public static final String HHW_COLUMN_TOTAL_MEMBERS_BY_AGE_GROUP_6_13_YEARS = "totalMembersByAgeGroup6_13years";
        public static final String HHW_COLUMN_TOTAL_MEMBERS_BY_AGE_GROUP_14_18_YEARS = "totalMembersByAgeGroup14_18years";
        public static final String HHW_COLUMN_WHETHER_FAMILY_BPL = "whetherFamilyBPL";
        /**
         * whoMigrated and whereMigrated sit next to whetherAnyMemberMigrated. The schema itself
         * allows them to hold values whatever the migration answer is.
         */
        public static final String HHW_COLUMN_WHETHER_ANY_MEMBER_MIGRATED = "whetherAnyMemberMigrated";
        public static final String HHW_COLUMN_WHO_MIGRATED = "whoMigrated";
        public static final String HHW_COLUMN_WHERE_MIGRATED = "whereMigrated";
        public static final String HHW_COLUMN_UPLOAD_ERROR = "uploadError";
        public static final String HHW_COLUMN_SURVEYED_DATE = "surveyedDate";

    }

    /* Cw_information table */
    public static final class CWInformationEntry implements BaseColumns {

        /**
         * This table has no general uploadStatus column. It tracks coachingUploadStatus and
         * schoolUploadStatus separately, so a child's coaching and school updates can each be in a
         * different send state.
         */
        public static final String CW_TABLE_NAME = "cwInformationTable";
        public static final String CW_COLUMN_SURVEY_ID = "surveyID";
        /**
         * householdInfoID, tolaID, householdCode and village sit beside each child row, so a child
         * can be grouped with its household without reading the household table.
         */
        public static final String CW_COLUMN_HOUSEHOLD_INFO_ID = "householdInfoID";
        public static final String CW_COLUMN_TOLA_ID = "tolaID";
        public static final String CW_COLUMN_USER_ID = "userID";
        public static final String CW_COLUMN_HOUSEHOLD_CODE = "householdCode";
        public static final String CW_COLUMN_VILLAGE = "village";
        /**
         * The serial number column is stored as sno.
         */
        public static final String CW_COLUMN_SNO = "sno";
        public static final String CW_COLUMN_NAME_OF_CHILD = "nameOfChild";
        public static final String CW_COLUMN_MOTHER_NAME = "motherName";
        public static final String CW_COLUMN_FATHER_NAME = "fatherName";
        public static final String CW_COLUMN_GENDER = "gender";
        public static final String CW_COLUMN_AGE = "age";
        public static final String CW_COLUMN_DOB = "dob";
        public static final String CW_COLUMN_MARITAL_STATUS = "maritalStatus";
        public static final String CW_COLUMN_EDUCATION_STATUS = "educationStatus";
        public static final String CW_COLUMN_WHICH_CLASS_CHILD_CURRENTLY_ENROLLED = "whichClassChildCurrentlyEnrolled";
        public static final String CW_COLUMN_TYPE_OF_EDUCATIONAL_INSTITUTION_CHILD_CURRENTLY_ENROLLED = "typeOfEducationalInstitutionChildCurrentlyEnrolled";
        public static final String CW_COLUMN_REASON_FOR_NOT_BEING_IN_SCHOOL_1 = "reasonForNotBeingInSchool1";
        public static final String CW_COLUMN_REASON_FOR_NOT_BEING_IN_SCHOOL_2 = "reasonForNotBeingInSchool2";
        public static final String CW_COLUMN_IS_CHILD_DISABLED = "isChildDisabled";
        public static final String CW_COLUMN_IS_CHILD_ENGAGED_IN_WORK = "isChildEngagedInWork";
        /**
         * The school and coaching actions each have a status, a date and an upload status column.
         * That lets the two actions be recorded and uploaded independently for the same child.
         */
        public static final String CW_COLUMN_DATE_ADDED_TO_SCHOOL = "dateAddedToSchool";
        public static final String CW_COLUMN_ADDED_TO_SCHOOL_STATUS = "addedToSchoolStatus";
        public static final String CW_COLUMN_ADDED_TO_COACHING_STATUS = "addedToCoachingStatus";
        public static final String CW_COLUMN_DATE_ADDED_TO_COACHING = "dateAddedToCoaching";
        public static final String CW_COLUMN_COACHING_UPLOAD_STATUS = "coachingUploadStatus";
        public static final String CW_COLUMN_SCHOOL_UPLOAD_STATUS = "schoolUploadStatus";
        public static final String CW_COLUMN_FOLLOW_UP_DATE_OF_VISIT = "followUpDateOfVisit";
        /**
         * The follow-up status column is stored as childStatus, without the followUp prefix the
         * other follow-up columns carry.
         */
        public static final String CW_COLUMN_FOLLOW_UP_CHILD_STATUS = "childStatus";
        public static final String CW_COLUMN_FOLLOW_UP_WHICH_CLASS_ENROLLED_OR_DROPPED_OUT = "followUpWhichClassEnrolledOrDroppedOut";
        public static final String CW_COLUMN_FOLLOW_UP_TYPE_OF_EDUCATIONAL_INSTITUTION = "followUpTypeOfEducationalInstitution";
        public static final String CW_COLUMN_FOLLOW_UP_REASON_FOR_NOT_BEING_IN_SCHOOL_1 = "followUpReasonForNotBeingInSchool1";
        public static final String CW_COLUMN_FOLLOW_UP_REASON_FOR_NOT_BEING_IN_SCHOOL_2 = "followUpReasonForNotBeingInSchool2";
        public static final String CW_COLUMN_SURVEYED_DATE = "surveyedDate";

    }

        /* Women_information table */
    public static final class WomenInformationEntry implements BaseColumns {

        /**
         * Women rows have coaching columns but no school columns. Unlike the child table, they
         * also carry a general uploadStatus and an uploadError.
         */
        public static final String WOMEN_TABLE_NAME = "womenInformationTable";
        public static final String WOMEN_COLUMN_UPLOAD_STATUS = "uploadStatus";
        public static final String WOMEN_COLUMN_SURVEY_ID = "surveyID";
        public static final String WOMEN_COLUMN_TOLA_ID = "tolaID";
        public static final String WOMEN_COLUMN_USER_ID = "userID";
        public static final String WOMEN_COLUMN_WOMAN_NAME = "womanName";
        public static final String WOMEN_COLUMN_FATHER_HUSBAND_NAME = "fatherHusbandName";
        public static final String WOMEN_COLUMN_COMMUNITY = "community";
        public static final String WOMEN_COLUMN_DOB = "dob";
        /**
         * addedToCoachingStatus, dateAddedToCoaching and coachingUploadStatus use the same strings
         * as in the child information table. Shared code keyed on those names works against both
         * tables.
         */
        public static final String WOMEN_COLUMN_ADDED_TO_COACHING_STATUS = "addedToCoachingStatus";
        public static final String WOMEN_COLUMN_DATE_ADDED_TO_COACHING = "dateAddedToCoaching";
        public static final String WOMEN_COLUMN_COACHING_UPLOAD_STATUS = "coachingUploadStatus";
        public static final String WOMEN_COLUMN_UPLOAD_ERROR = "uploadError";
        /**
         * surveyedDate is also a column string in the household and child information tables, so a
         * join across these tables must qualify it.
         */
        public static final String WOMEN_COLUMN_SURVEYED_DATE = "surveyedDate";

    }

}
