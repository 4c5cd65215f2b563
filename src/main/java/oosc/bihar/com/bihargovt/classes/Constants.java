/*
 * Collects the web API base address, the endpoint names used with it, an API version string, and
 * integer codes for filtering the children surveyed list. The string fields are public static but
 * not final, so any code can reassign them at runtime. Only the four filter codes are true
 * constants, and their distinct values 1001 to 1004 let a filter choice be compared with ==.
 */
package oosc.bihar.com.bihargovt.classes;

public class Constants {
    // API URLs
    public static String BASE_URL = "https://www.survey-portal.example/api/";
    /**
     * Each value is only an endpoint name; none includes the base address.
     */
    public static String API_USER_AUTHENTICATION = "userAuthentication";
    public static String API_GET_CHILDREN_MONITORING_DETAILS = "getChildrenMonitoringDetails";
    public static String API_POST_CHILDREN_MONITORING = "postChildrenMonitoring";
    public static String API_GET_LANGUAGES = "getLanguages";
    public static String API_GET_TRANSLATIONS = "getTranslations";
    public static String API_CHECK_API_VERSION = "checkAPIVersion";
    public static String API_GET_CHILDREN_COACHING_CENTERS = "getChildrenCoachingCenters";
    public static String API_ADD_TO_COACHING = "addToCoaching";
    public static String API_GET_SURVEY_DETAILS = "getSurveyDetails";
    public static String API_POST_CHILDREN_SURVEY = "postChildrenSurvey";
    public static String API_GET_WOMEN_SURVEY_DETAILS = "getWomenSurveyDetails";
    public static String API_POST_WOMEN_SURVEY = "postWomenSurvey";
    public static String API_GET_DROPDOWN_CONTENT = "getDropdownContent";
    public static String API_GET_USER_AREAS = "getUserAreas";
    public static String API_GET_DISE_CODE_DETAILS = "getDiseCodeDetails";
    public static String API_GET_SHIKSHA_SEWAK_OF_KRP = "getShikshaSevakOfKrp";
    public static String API_GET_CONFIGURATION = "getConfiguration";
    public static String API_GET_WOMEN_MONITORING_DETAILS = "getWomenMonitoringDetails";
    public static String API_GET_WOMEN_COACHING_CENTERS = "getWomenCoachingCenters";
    public static String API_POST_WOMEN_MONITORING = "postWomenMonitoring";


    // API Version Code
    public static String VERSION_CODE_API = "1.3";


    // Status for filtering Children Surveyed
    public static final int SHOW_ALL = 1001, SHOW_SYNCED_ONLY = 1002, SHOW_NOT_SYNCED_ONLY = 1003, SHOW_ERROR_ONLY = 1004;
}
