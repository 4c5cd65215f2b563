/*
 * Static helpers shared by the app's screens and upload services: connectivity checks, unit and
 * window adjustments, Volley queueing, password hashing, one shared loading dialog, and many
 * readers and writers over the local SQLite survey tables. Each database method builds a new
 * BiharGovtDbHelper, runs one query, update or delete, copies rows into model objects or a two-row
 * id/value array, and closes what it opened before returning, so callers only hold plain objects.
 * Lookups that filter on the LocalPreferences language code return different rows after a language
 * change. Not-found results differ per method: null, an empty string, or an empty model.
 */
package oosc.bihar.com.bihargovt.classes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.balysv.materialripple.MaterialRippleLayout;
import com.hypertrack.hyperlog.HyperLog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import oosc.bihar.com.bihargovt.R;
import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;
import oosc.bihar.com.bihargovt.models.ChildInformation;
import oosc.bihar.com.bihargovt.models.ChildMonitoringData;
import oosc.bihar.com.bihargovt.models.ChildrenCoachingCenter;
import oosc.bihar.com.bihargovt.models.ChildrenMonitoringForm;
import oosc.bihar.com.bihargovt.models.Configuration;
import oosc.bihar.com.bihargovt.models.DiseCode;
import oosc.bihar.com.bihargovt.models.Habitation;
import oosc.bihar.com.bihargovt.models.HouseholdInformation;
import oosc.bihar.com.bihargovt.models.ShikshaSewak;
import oosc.bihar.com.bihargovt.models.TolaListItem;
import oosc.bihar.com.bihargovt.models.User;
import oosc.bihar.com.bihargovt.models.WomanMonitoringData;
import oosc.bihar.com.bihargovt.models.WomenCoachingCenter;
import oosc.bihar.com.bihargovt.models.WomenInformation;
import oosc.bihar.com.bihargovt.models.WomenMonitoringForm;
import oosc.bihar.com.bihargovt.services.UploadChildrenCoachingInformationService;
import oosc.bihar.com.bihargovt.services.UploadChildrenMonitoringFormService;
import oosc.bihar.com.bihargovt.services.UploadHouseholdAndChildrenInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenCoachingInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenInformationService;
import oosc.bihar.com.bihargovt.services.UploadWomenMonitoringFormService;
import oosc.bihar.com.bihargovt.utilities.NetworkManagement;

public class CommonMethods {

    /**
     * Holds the single loading dialog that showLoadingDialog creates and dismissLoadingDialog
     * tears down. Because the field is static, a dialog opened from one screen is the one closed
     * by the next dismiss call from anywhere in the app. A null value means no dialog is held.
     */
    private static MaterialDialog materialDialog;

    /**
     * Resolves a fully qualified class name into a Class object. A null name skips the lookup, and
     * an unknown name prints the stack trace; both cases return null, so callers must check the
     * result before building an Intent from it.
     */
    public static Class<?> getActivityFromStringClassName(String className) {
        Class<?> toReturn = null;
        try {
            if (className != null)
                toReturn = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return toReturn;
    }

    //to check internet connection is available or not
    public static boolean checkInternetConnection(Context context) {
        // Queries the active network three times rather than keeping it in a local variable. The
        // first test guards against null when there is no default network, and the result is true
        // only when that network reports both available and connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Scans every network the system reports, not only the active one, and returns true as soon as
     * any of them is in the CONNECTED state. A missing ConnectivityManager or a null array falls
     * through to false. Unlike checkInternetConnection, this ignores isAvailable().
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getAllNetworkInfo may hand back null, which the check below turns into a false
            // result instead of a NullPointerException in the loop.
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null)
                for (int count = 0; count < networkInfoArray.length; count++) {
                    if (networkInfoArray[count].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
        }
        return false;
    }

    /**
     * Restarts the current screen with the Intent it was launched with, so its extras are
     * delivered again to the new instance. finish() comes first and startActivity second; the
     * activity can still start the new one because finishing only schedules its destruction.
     */
    public static void reloadActivity(Activity activity) {
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    //to check if email is in correct format or not
    public static boolean isValidEmail(String emailAddress) {
        // Null returns false before the matcher runs. matches() requires the whole string to fit
        // the platform email pattern, so leading or trailing spaces make an otherwise valid
        // address fail.
        return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    //to convert number of pixels into dp
    public static int convertPixelToDp(int pixel, Context context) {
        // The scale factor is densityDpi divided by the 160-dpi baseline; on a 480-dpi screen that
        // is 3.0, so 100 px becomes round(33.33) = 33 dp. The float cast keeps the division from
        // truncating, so 240/160 stays 1.5 instead of becoming 1.
        float pixelDpi = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pixel / (pixelDpi));
    }

    //to convert number of dp into pixels
    public static int convertDpToPixel(int dp, Context context) {
        // Same scale factor, multiplied instead: 16 dp on a 240-dpi screen is 16 × 1.5 = 24 px.
        // Because both directions round, a round trip need not return the starting value: 100 px
        // at 3.0 gives 33 dp, which converts back to 99 px.
        float pixelDpi = context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * (pixelDpi));
    }

    public static void setTransparentStatusBar(Toolbar toolbar, Window window, Resources resources) {
        // make the status bar translucent and push the toolbar below it on Lollipop and above
        if (Build.VERSION.SDK_INT >= 21)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setPadding overwrites all four sides, so any left, right or bottom padding the layout
        // gave the toolbar is reset to zero. The top value comes from getStatusBarHeight and is
        // zero when that lookup finds no dimension.
        if (Build.VERSION.SDK_INT >= 21)
            toolbar.setPadding(0, getStatusBarHeight(resources), 0, 0);
    }

    /**
     * Looks up the platform's own status_bar_height dimension by name in the android package.
     * getIdentifier returns 0 for an unknown name, and in that case the method returns 0 px
     * instead of calling getDimensionPixelSize with an invalid id.
     */
    public static int getStatusBarHeight(Resources resources) {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A discount counts as applied only when both prices are non-empty and the discount text is
     * not "0": ("100", "80") gives true, while ("100", "0") and ("", "80") give false. The values
     * are compared as text, not parsed as numbers, and a null argument throws a
     * NullPointerException at isEmpty().
     */
    public static Boolean isDiscountApplied(String productPrice, String discountPrice) {
        return !(productPrice.isEmpty() || discountPrice.isEmpty() || discountPrice.equalsIgnoreCase("0"));
    }

    /**
     * Sets a retry policy with an initial timeout of 0 ms and a maximum of -1 retries.
     * DefaultRetryPolicy only retries while its attempt count stays at or below that maximum, so
     * after the first attempt there is no retry. The request is then marked cacheable and added to
     * the queue that NetworkManagement returns for the activity, where Volley dispatches it on its
     * own threads and delivers the outcome to the request's listeners.
     */
    public static void addvolleyToRequestQueue(JsonObjectRequest jsonObjectRequest, Activity activity) {
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = NetworkManagement.getInstance(activity).getRequestQueue();
        // setShouldCache(true) lets Volley store the response in the queue's cache and serve it
        // again for the same cache key when the response headers permit.
        jsonObjectRequest.setShouldCache(true);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * String-request counterpart of addvolleyToRequestQueue with the same no-retry policy, caching
     * flag and queue; the two should change together so both request types behave alike.
     */
    public static void addStringVolleyToRequestQueue(StringRequest stringRequest, Activity activity) {
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = NetworkManagement.getInstance(activity).getRequestQueue();
        stringRequest.setShouldCache(true);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns a label in the user's chosen language. The resource's entry name, for
     * R.string.loading_label the text "loading_label", together with the LocalPreferences language
     * code selects a row in translationsTable. When no row matches, the text from the app's own
     * string resources is returned, so a missing translation falls back instead of failing.
     */
    public static String getLanguageText(Context context, int stringId) {
        String keyName = context.getResources().getResourceEntryName(stringId);
        String stringFromR = context.getResources().getString(stringId);
        String toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        // The language code is read from LocalPreferences on every call, so a language switch
        // takes effect on the next lookup with no cache to clear.
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context), keyName};
        // Only the translation column is fetched. If several rows share one language code and key,
        // the first row the cursor returns is used.
        Cursor cursor = sqLiteDatabase.query("translationsTable", new String[]{"translation"}, "languageCode=? AND keyName=?", whereArgs, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst())
            toReturn = cursor.getString(cursor.getColumnIndex("translation"));
        else
            toReturn = stringFromR;

        // Closing order is cursor, then database, then helper; the same sequence ends every reader
        // in this class.
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns the absolute path of a velsof folder directly under the external storage root,
     * creating it and any missing parents on first use. The result of mkdirs is not checked, so
     * the same path is returned whether or not the folder could be made.
     */
    public static String getFileLocationParent() {
        File f = Environment.getExternalStorageDirectory();
        String path = f.getPath();
        // File normalises the slashes in "/velsof/", so the child path is simply velsof under the
        // storage root.
        File f2 = new File(path, "/velsof/");
        if (!f2.exists())
            f2.mkdirs();
        return f2.getAbsolutePath();
    }

    /**
     * Reads the platform ANDROID_ID for this device. Any exception from the lookup is swallowed
     * and the empty string set beforehand is returned, so callers receive "" rather than an error
     * when the id cannot be read.
     */
    public static String getDeviceId(Context context) {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return android_id;
    }

    /**
     * Joins the elements with ", " and upper-cases the whole result: {"ab", "cd"} gives "AB, CD",
     * a single element gives just that element upper-cased, and an empty array gives "".
     */
    public static String getCommaSeparatedStringFromArray(String[] array) {
        String toReturn = "";
        if (array.length > 0)
            toReturn = array[0];
        for (int i = 1; i < array.length; i++)
            toReturn = toReturn + ", " + array[i];
        return toReturn.toUpperCase();
    }

    /**
     * Builds a 10-character random token from a 62-character alphabet of upper-case letters,
     * digits and lower-case letters. A new java.util.Random is created on each call. With 62
     * choices per position there are 62^10 possible tokens, so two calls can coincide but rarely
     * do.
     */
    public static String getCorrelationId() {
        String PALLET_CHARS_UCLC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"+"1234567890"+"abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        Random r = new Random();
        while (sb.length() < 10) {
            // nextFloat() lies in [0, 1), so the product lies in [0, 62) and the int cast
            // truncates it to an index from 0 to 61. A draw of 0.5 gives 31: indexes 0 to 25 are
            // the letters A to Z, and the digits start with '1' at 26, so 31 picks '6'.
            int indexRandom = (int) (r.nextFloat() * PALLET_CHARS_UCLC.length());
            sb.append(PALLET_CHARS_UCLC.charAt(indexRandom));
        }
        return sb.toString();
    }

    /**
     * Captures the full stack trace of ex, including any causes, as text by printing it into a
     * StringWriter. The same text is also echoed to standard output before it is returned, so
     * every call writes to the log as a side effect.
     */
    public static String convertStackTraceToString(Exception ex) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));
        String toReturn = errors.toString();
        System.out.println(toReturn);
        return toReturn;
    }

    /** PBKDF2 hash of the password, salted with the user name, which is what userTable keeps. */
    public static String hashPassword(String userName, String password) {
        try {
            // PBKDF2 with HMAC-SHA1 runs 10,000 iterations to derive a 256-bit key, 32 bytes,
            // using the UTF-8 bytes of the user name as the salt. The same user name and password
            // give the same hash each time, which is what allows a stored value to be compared
            // directly. A null user name or password throws a NullPointerException here.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), userName.getBytes("UTF-8"), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // NO_WRAP keeps the output on one line with no trailing newline; 32 bytes encode to 44
            // Base64 characters ending in a single '=' pad.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // The caught exceptions cover a missing algorithm, a rejected key spec or an
            // unsupported charset. Rethrowing them as IllegalStateException keeps the method
            // signature free of checked exceptions; the caller gets an unchecked failure instead
            // of a hash.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the row id of the user whose userName and password columns both equal the given
     * strings exactly, or null. The password is compared as passed, so it must already be in the
     * form userTable stores. Exactly one matching row is required: zero matches and two or more
     * duplicate rows both return null.
     */
    public static String validateUserInformation(Context context, String userName, String password) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("userTable", null, "userName=? AND password=?", new String[]{userName, password}, null, null, null);
        // The count of exactly one rejects duplicates. The false branch of moveToFirst still
        // closes everything and returns null, so all three exits release the cursor, database and
        // helper.
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                // The integer _id is returned as its decimal text, so 7 becomes "7", matching the
                // String ids the other methods here take as arguments.
                String userID = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                cursor.close();
                readableDatabase.close();
                biharGovtDbHelper.close();
                return userID;
            }
            cursor.close();
            readableDatabase.close();
            biharGovtDbHelper.close();
            return null;
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return null;
    }

    /**
     * Confirms that a user id names exactly one row in userTable and returns it again as text, or
     * null when it does not. The bound text is compared with the integer _id column, so a
     * non-numeric id matches nothing.
     */
    public static String validateUserInformation(Context context, String userID) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("userTable", null, "_id=?", new String[]{userID}, null, null, null);
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                String userId = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                cursor.close();
                readableDatabase.close();
                biharGovtDbHelper.close();
                return userId;
            }
            cursor.close();
            readableDatabase.close();
            biharGovtDbHelper.close();
            return null;
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return null;
    }

    /**
     * Deletes every tola row stored for this user and area type and returns how many rows were
     * removed, 0 when none matched. Only tolaTable is touched; records in other tables that refer
     * to these tolas stay as they are.
     */
    public static int deleteTolaListInformation(Context context, String userID, String areaType) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        int isDeleted = sqLiteDatabase.delete("tolaTable", "userID=? AND areaType=?", new String[]{userID, areaType});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return isDeleted;
    }

    /**
     * Removes all women records with the given upload status and returns the number removed. The
     * status is compared as text, so passing "1" deletes only the rows whose uploadStatus equals
     * 1.
     */
    public static int deleteAllWomenInformation(Context context, String uploadStatus) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        int isDeleted = sqLiteDatabase.delete("womenInformationTable", "uploadStatus=?", new String[]{uploadStatus});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return isDeleted;
    }

    /**
     * Reads the tolas for one user and area type in table order, since no ORDER BY is given, into
     * TolaListItem objects. An unmatched pair gives an empty list, not null.
     */
    public static List<TolaListItem> getTolaList(Context context, String userID, String areaType) {
        List<TolaListItem> tolaListItems = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("tolaTable", null, "userID=? AND areaType=?", new String[]{userID, areaType}, null, null, null);
        while (cursor.moveToNext()) {
            TolaListItem tolaListItem = new TolaListItem();
            tolaListItem.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            tolaListItem.setTolaName(cursor.getString(cursor.getColumnIndex("tolaName")));
            tolaListItem.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            tolaListItem.setAreaType(cursor.getString(cursor.getColumnIndex("areaType")));
            tolaListItems.add(tolaListItem);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return tolaListItems;
    }

    /**
     * A null uploadStatus drops the WHERE clause and returns every woman; otherwise only rows with
     * that status come back. Either way rows are sorted by womanName. The fourteen fields copied
     * per row here are the same set as in the other three women list readers, so a new column has
     * to be added to each of them.
     */
    public static List<WomenInformation> getWomenInformationList(Context context, String uploadStatus) {
        List<WomenInformation> womenInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        // Only null selects the unfiltered query; an empty string is bound as a value and matches
        // only rows whose uploadStatus is empty.
        if (uploadStatus != null) {
            whereStatement = "uploadStatus=?";
            whereArgs = new String[]{uploadStatus};
        }
        // Sorting by womanName uses SQLite's default binary collation, so names starting with an
        // upper-case letter come before those starting with a lower-case one.
        Cursor cursor = readableDatabase.query("womenInformationTable", null, whereStatement, whereArgs, null, null, "womanName");
        while (cursor.moveToNext()) {
            WomenInformation womenInformation = new WomenInformation();
            womenInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            womenInformation.setWomanID(cursor.getString(cursor.getColumnIndex("_id")));
            womenInformation.setWomanName(cursor.getString(cursor.getColumnIndex("womanName")));
            womenInformation.setFatherHusbandName(cursor.getString(cursor.getColumnIndex("fatherHusbandName")));
            womenInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            womenInformation.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
            womenInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            womenInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            womenInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            womenInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            womenInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            womenInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            womenInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            womenInformationList.add(womenInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return womenInformationList;
    }

    /**
     * An empty or null search string returns every woman sorted by name. Otherwise the text is
     * wrapped as %text% and matched with LIKE, which in SQLite ignores case only for ASCII
     * letters. The filtered branch has no ORDER BY, so its rows arrive in table order rather than
     * by name.
     */
    public static List<WomenInformation> getWomenInformationListBySearch(Context context, String womenName) {
        List<WomenInformation> womenInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor;
        if (womenName != null && !womenName.isEmpty()) {
            // The term is passed as a bound argument, so quotes in it are literal, but % and _
            // typed by the user still act as LIKE wildcards: searching "a_b" also finds "axb".
            cursor = readableDatabase.rawQuery("SELECT * FROM womenInformationTable WHERE womanName LIKE ?", new String[]{"%" + womenName + "%"});
        } else {
            cursor = readableDatabase.query("womenInformationTable", null, null, null, null, null, "womanName");
        }
        while (cursor.moveToNext()) {
            WomenInformation womenInformation = new WomenInformation();
            womenInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            womenInformation.setWomanID(cursor.getString(cursor.getColumnIndex("_id")));
            womenInformation.setWomanName(cursor.getString(cursor.getColumnIndex("womanName")));
            womenInformation.setFatherHusbandName(cursor.getString(cursor.getColumnIndex("fatherHusbandName")));
            womenInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            womenInformation.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
            womenInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            womenInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            womenInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            womenInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            womenInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            womenInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            womenInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            womenInformationList.add(womenInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return womenInformationList;
    }

    /**
     * Builds a WHERE clause step by step: tolaID is always required, and each non-empty text field
     * adds one more condition joined by AND. Names match as substrings through LIKE, while
     * community must match exactly. For tola "12", name "ab" and the other two empty, the clause
     * is "tolaID=? AND womanName LIKE ?" with arguments {"12", "%ab%"}. Empty strings skip a
     * filter; null strings throw a NullPointerException at isEmpty().
     */
    public static List<WomenInformation> getWomenInformationListBySearch(Context context, String tolaId, String womenName, String fatherHusbandName, String community) {
        List<WomenInformation> womenInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String selection;
        List<String> selectionArgs = new ArrayList<>();

        selection = "tolaID=?";
        selectionArgs.add(String.valueOf(tolaId));
        if (!womenName.isEmpty()) {
            selection += " AND womanName LIKE ?";
            selectionArgs.add("%" + womenName + "%");
        }
        if (!fatherHusbandName.isEmpty()) {
            selection += " AND fatherHusbandName LIKE ?";
            selectionArgs.add("%" + fatherHusbandName + "%");
        }
        if (!community.isEmpty()) {
            selection += " AND community=?";
            selectionArgs.add(community);
        }

        // toArray keeps the arguments in the order they were appended, which matches the order of
        // the ? placeholders in the clause, so each value binds to the right condition.
        Cursor cursor = readableDatabase.query("womenInformationTable", null, selection, selectionArgs.toArray(new String[0]), null, null, "womanName");
        while (cursor.moveToNext()) {
            WomenInformation womenInformation = new WomenInformation();
            womenInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            womenInformation.setWomanID(cursor.getString(cursor.getColumnIndex("_id")));
            womenInformation.setWomanName(cursor.getString(cursor.getColumnIndex("womanName")));
            womenInformation.setFatherHusbandName(cursor.getString(cursor.getColumnIndex("fatherHusbandName")));
            womenInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            womenInformation.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
            womenInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            womenInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            womenInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            womenInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            womenInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            womenInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            womenInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            womenInformationList.add(womenInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return womenInformationList;
    }

    /**
     * Picks one of four WHERE clauses depending on which of tolaId and addedToCoachingStatus are
     * null; userID is always required. With tola "5" and a null status, the third branch applies
     * and gives "userID=? AND tolaID=?" with {userId, "5"}. Results are sorted by womanName.
     */
    public static List<WomenInformation> getWomenInformationListWithAddedToCoachingStatus(Context context, String userId, String tolaId, String addedToCoachingStatus) {
        List<WomenInformation> womenInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String selection;
        String[] selectionArgs;
        // The branches test for null, not for empty text, so an empty tola id or status is bound
        // and matched literally instead of being dropped.
        if (tolaId == null && addedToCoachingStatus == null) {
            selection = "userID=?";
            selectionArgs = new String[]{userId};
        } else if (tolaId == null && addedToCoachingStatus != null) {
            selection = "userID=? AND addedToCoachingStatus=?";
            selectionArgs = new String[]{userId, addedToCoachingStatus};
        } else if (addedToCoachingStatus == null) {
            selection = "userID=? AND tolaID=?";
            selectionArgs = new String[]{userId, tolaId};
        } else {
            selection = "userID=? AND tolaID=? AND addedToCoachingStatus=?";
            selectionArgs = new String[]{userId, tolaId, addedToCoachingStatus};
        }
        Cursor cursor = readableDatabase.query("womenInformationTable", null, selection, selectionArgs, null, null, "womanName");
        while (cursor.moveToNext()) {
            WomenInformation womenInformation = new WomenInformation();
            womenInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            womenInformation.setWomanID(cursor.getString(cursor.getColumnIndex("_id")));
            womenInformation.setWomanName(cursor.getString(cursor.getColumnIndex("womanName")));
            womenInformation.setFatherHusbandName(cursor.getString(cursor.getColumnIndex("fatherHusbandName")));
            womenInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            womenInformation.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
            womenInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            womenInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            womenInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            womenInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            womenInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            womenInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            womenInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            womenInformationList.add(womenInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return womenInformationList;
    }

    /**
     * Fetches one woman by row id, or null when no row has that id. Unlike the list readers, this
     * copies no uploadError column, so that field keeps whatever value a new WomenInformation
     * starts with.
     */
    public static WomenInformation getWomenInformation(Context context, String womenId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("womenInformationTable", null, "_id=?", new String[]{womenId}, null, null, null);
        WomenInformation womenInformation = null;
        // moveToFirst returns false on an empty cursor, and that is the only path that leaves the
        // result null.
        if (cursor.moveToFirst()) {
            womenInformation = new WomenInformation();
            womenInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            womenInformation.setWomanID(cursor.getString(cursor.getColumnIndex("_id")));
            womenInformation.setWomanName(cursor.getString(cursor.getColumnIndex("womanName")));
            womenInformation.setFatherHusbandName(cursor.getString(cursor.getColumnIndex("fatherHusbandName")));
            womenInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            womenInformation.setCommunity(cursor.getString(cursor.getColumnIndex("community")));
            womenInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            womenInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            womenInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            womenInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            womenInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            womenInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return womenInformation;
    }

    /**
     * Reads household rows, all of them when uploadStatus is null, in table order with no sort.
     * The same 27 columns are copied as in getHouseholdInformation, so both blocks of setters must
     * change together when the household table changes.
     */
    public static List<HouseholdInformation> getHouseholdInformationList(Context context, String uploadStatus) {
        List<HouseholdInformation> householdInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        // As with the women readers, only null removes the filter; an empty string matches rows
        // whose uploadStatus is empty.
        if (uploadStatus != null) {
            whereStatement = "uploadStatus=?";
            whereArgs = new String[]{uploadStatus};
        }
        Cursor cursor = readableDatabase.query("hhwInformationTable", null, whereStatement, whereArgs, null, null, null);
        while (cursor.moveToNext()) {
            HouseholdInformation householdInformation = new HouseholdInformation();
            householdInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            householdInformation.setHouseholdId(cursor.getString(cursor.getColumnIndex("_id")));
            householdInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            householdInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            householdInformation.setNameHeadHousehold(cursor.getString(cursor.getColumnIndex("nameHeadHousehold")));
            householdInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            householdInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            householdInformation.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
            householdInformation.setSocialGroup(cursor.getString(cursor.getColumnIndex("socialGroup")));
            householdInformation.setMainOccupation(cursor.getString(cursor.getColumnIndex("mainOccupation")));
            householdInformation.setWhetherFamilyBPL(cursor.getString(cursor.getColumnIndex("whetherFamilyBPL")));
            householdInformation.setTotalMembers(cursor.getString(cursor.getColumnIndex("totalMembers")));
            householdInformation.setTotalMaleMembers(cursor.getString(cursor.getColumnIndex("totalMaleMembers")));
            householdInformation.setTotalFemaleMembers(cursor.getString(cursor.getColumnIndex("totalFemaleMembers")));
            householdInformation.setTotalMembersByAgeGroup3_5years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup3_5years")));
            householdInformation.setTotalMembersByAgeGroup6_13years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup6_13years")));
            householdInformation.setTotalMembersByAgeGroup14_18years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup14_18years")));
            householdInformation.setWhetherAnyMemberMigrated(cursor.getString(cursor.getColumnIndex("whetherAnyMemberMigrated")));
            householdInformation.setWhereMigrated(cursor.getString(cursor.getColumnIndex("whereMigrated")));
            householdInformation.setWhoMigrated(cursor.getString(cursor.getColumnIndex("whoMigrated")));
            householdInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            householdInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            householdInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            householdInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            householdInformation.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            householdInformation.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            householdInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            householdInformationList.add(householdInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return householdInformationList;
    }

    /**
     * Finds the household identified by its code within one tola; the code and the tola id
     * together select the row, not the code alone. When nothing matches, a new, unfilled
     * HouseholdInformation is returned rather than null, so absence cannot be detected with a null
     * check. If several rows match, the first one returned is used.
     */
    public static HouseholdInformation getHouseholdInformation(Context context, String householdCode, String tolaId) {
        List<HouseholdInformation> householdInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("hhwInformationTable", null, "householdCode=? AND tolaID=?", new String[]{householdCode, tolaId}, null, null, null);
        // The object is created before the cursor is checked, which is why an empty result still
        // yields a non-null household.
        HouseholdInformation householdInformation = new HouseholdInformation();
        if (cursor.moveToFirst()) {
            householdInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            householdInformation.setHouseholdId(cursor.getString(cursor.getColumnIndex("_id")));
            householdInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            householdInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            householdInformation.setNameHeadHousehold(cursor.getString(cursor.getColumnIndex("nameHeadHousehold")));
            householdInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            householdInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            householdInformation.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
            householdInformation.setSocialGroup(cursor.getString(cursor.getColumnIndex("socialGroup")));
            householdInformation.setMainOccupation(cursor.getString(cursor.getColumnIndex("mainOccupation")));
            householdInformation.setWhetherFamilyBPL(cursor.getString(cursor.getColumnIndex("whetherFamilyBPL")));
            householdInformation.setTotalMembers(cursor.getString(cursor.getColumnIndex("totalMembers")));
            householdInformation.setTotalMaleMembers(cursor.getString(cursor.getColumnIndex("totalMaleMembers")));
            householdInformation.setTotalFemaleMembers(cursor.getString(cursor.getColumnIndex("totalFemaleMembers")));
            householdInformation.setTotalMembersByAgeGroup3_5years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup3_5years")));
            householdInformation.setTotalMembersByAgeGroup6_13years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup6_13years")));
            householdInformation.setTotalMembersByAgeGroup14_18years(cursor.getString(cursor.getColumnIndex("totalMembersByAgeGroup14_18years")));
            householdInformation.setWhetherAnyMemberMigrated(cursor.getString(cursor.getColumnIndex("whetherAnyMemberMigrated")));
            householdInformation.setWhereMigrated(cursor.getString(cursor.getColumnIndex("whereMigrated")));
            householdInformation.setWhoMigrated(cursor.getString(cursor.getColumnIndex("whoMigrated")));
            householdInformation.setSurveyID(cursor.getString(cursor.getColumnIndex("surveyID")));
            householdInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            householdInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            householdInformation.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            householdInformation.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            householdInformation.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            householdInformation.setUploadError(cursor.getString(cursor.getColumnIndex("uploadError")));
            householdInformationList.add(householdInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return householdInformation;
    }

    /**
     * Lists the children recorded for one household in one tola, sorted by child name. A null
     * householdCode drops the filter entirely and returns every child in the table, whatever its
     * tola, and tolaId is then ignored.
     */
    public static List<ChildInformation> getChildInformationUnderHouseholdList(Context context, String householdCode, String tolaId) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        if (householdCode != null) {
            whereStatement = "householdCode=? AND tolaID=?";
            whereArgs = new String[]{householdCode, tolaId};
        }
        Cursor cursor = readableDatabase.query("cwInformationTable", null, whereStatement, whereArgs, null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            // Each child reader in this class copies the same 29 columns, keyed by their names in
            // cwInformationTable; a column added to that table must be added to every copy of this
            // block.
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Returns the settings held in the first row of configurationTable, or an empty Configuration
     * when the table has no rows. All five values are read as text, so time frames and the year
     * must be parsed by the caller.
     */
    public static Configuration getConfiguration(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("configurationTable", null, null, null, null, null, null);
        Configuration configuration = new Configuration();
        // Only the first row is read; further rows in configurationTable, if any, are ignored.
        if (cursor.moveToFirst()) {
            configuration.setTimeStamp(cursor.getString(cursor.getColumnIndex("timeStamp")));
            configuration.setSurveyYear(cursor.getString(cursor.getColumnIndex("surveyYear")));
            configuration.setMonitoringTimeFrame(cursor.getString(cursor.getColumnIndex("monitoringTimeFrame")));
            configuration.setSurveyEditTimeFrame(cursor.getString(cursor.getColumnIndex("surveyEditTimeFrame")));
            configuration.setMonitoringEditTimeFrame(cursor.getString(cursor.getColumnIndex("monitoringEditTimeFrame")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return configuration;
    }

    /**
     * Returns the household's socialGroup text, or "" when no household matches the code and tola,
     * so not found and a blank value both reach the caller as an empty string.
     */
    public static String getSocialGroupFromHouseholdCode(Context context, String householdCode, String tolaId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("hhwInformationTable", null, "householdCode=? AND tolaID=?", new String[]{householdCode, tolaId}, null, null, null);
        String socialGroup = "";
        if (cursor.moveToFirst())
            socialGroup = cursor.getString(cursor.getColumnIndex("socialGroup"));
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return socialGroup;
    }

    /**
     * Lists every child one user surveyed in one tola, sorted by child name. Unlike
     * getChildInformationUnderHouseholdList, there is no branch that drops the filter, so both ids
     * are needed.
     */
    public static List<ChildInformation> getChildInformationUnderUserTolaList(Context context, String userID, String tolaId) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "userID=? AND tolaID=?";
        String[] whereArgs = {userID, tolaId};
        Cursor cursor = readableDatabase.query("cwInformationTable", null, whereStatement, whereArgs, null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Child counterpart of getWomenInformationListWithAddedToCoachingStatus: the same four-way
     * choice of WHERE clause on tolaId and addedToCoachingStatus, always scoped to userId, sorted
     * by nameOfChild. With both optional values null, all of the user's children are returned.
     */
    public static List<ChildInformation> getChildInformationListWithAddedToCoachingStatus(Context context, String userId, String tolaId, String addedToCoachingStatus) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String selection, selectionArgs[];
        if (tolaId == null && addedToCoachingStatus == null) {
            selection = "userID=?";
            selectionArgs = new String[]{userId};
        } else if (tolaId == null && addedToCoachingStatus != null) {
            selection = "userID=? AND addedToCoachingStatus=?";
            selectionArgs = new String[]{userId, addedToCoachingStatus};
        } else if (addedToCoachingStatus == null) {
            selection = "userID=? AND tolaID=?";
            selectionArgs = new String[]{userId, tolaId};
        } else {
            selection = "userID=? AND tolaID=? AND addedToCoachingStatus=?";
            selectionArgs = new String[]{userId, tolaId, addedToCoachingStatus};
        }
        Cursor cursor = readableDatabase.query("cwInformationTable", null, selection, selectionArgs, null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * An empty or null name returns every child sorted by name; otherwise the name is matched
     * anywhere in nameOfChild with LIKE, and that filtered result comes back in table order with
     * no sort.
     */
    public static List<ChildInformation> getChildInformationListBySearch(Context context, String childName) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor;
        if (childName != null && !childName.isEmpty()) {
            // The bound term is wrapped in %, so "ab" finds "xaby"; % and _ inside the user's text
            // still work as wildcards.
            cursor = readableDatabase.rawQuery("SELECT * FROM cwInformationTable WHERE nameOfChild LIKE ?", new String[]{"%" + childName + "%"});
        } else {
            cursor = readableDatabase.query("cwInformationTable", null, null, null, null, null, "nameOfChild");
        }
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Builds the child filter incrementally: tola is mandatory, serial number and household code
     * must match exactly, and name and father's name match as substrings. For tola "3", serial "2"
     * and the rest empty, the clause is "tolaID=? AND sno=?" with {"3", "2"}. Empty strings skip a
     * filter; null ones throw a NullPointerException at isEmpty().
     */
    public static List<ChildInformation> getChildInformationListBySearch(Context context, String tolaId, String serialNo, String name, String fatherName, String householdCode) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String selection;
        List<String> selectionArgs = new ArrayList<>();

        selection = "tolaID=?";
        selectionArgs.add(String.valueOf(tolaId));
        if (!serialNo.isEmpty()) {
            selection += " AND sno=?";
            selectionArgs.add(serialNo);
        }
        if (!name.isEmpty()) {
            selection += " AND nameOfChild LIKE ?";
            selectionArgs.add("%" + name + "%");
        }
        if (!fatherName.isEmpty()) {
            selection += " AND fatherName LIKE ?";
            selectionArgs.add("%" + fatherName + "%");
        }
        if (!householdCode.isEmpty()) {
            selection += " AND householdCode=?";
            selectionArgs.add(householdCode);
        }

        // Arguments are bound in append order, matching the placeholders, and the rows are sorted
        // by child name.
        Cursor cursor = readableDatabase.query("cwInformationTable", null, selection, selectionArgs.toArray(new String[0]), null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Returns the child with this row id, or null when no row has that id.
     */
    public static ChildInformation getChildInformation(Context context, String childId) {
        ChildInformation childInformation = null;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("cwInformationTable", null, "_id=?", new String[]{childId}, null, null, null);
        if (cursor.moveToFirst()) {
            childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childInformation;
    }

    /**
     * Lists a user's children whose tolaID appears as a habitationId of the given center in
     * childrenCoachingCentersTableName, so tola ids and habitation ids are treated as one key
     * space. An unknown center id makes the subquery empty and the list empty; a center listed
     * under several habitations contributes children from each.
     */
    public static List<ChildInformation> getChildInformationUnderUserCoachingList(Context context, String userId, String coachingCenterId) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        // The IN subquery is evaluated against the center table at query time, so a change to a
        // center's habitations is reflected on the next call without touching cwInformationTable.
        String whereStatement = "userID=? AND tolaID IN (SELECT habitationId FROM childrenCoachingCentersTableName WHERE coachingCenterId=?)";
        String[] whereArgs = {userId, coachingCenterId};
        Cursor cursor = readableDatabase.query("cwInformationTable", null, whereStatement, whereArgs, null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Lists the other children of the same household and tola, leaving out the one with the given
     * serial number, sorted by name. As in getChildInformationUnderHouseholdList, a null
     * householdCode removes the whole filter and returns every child, including the one that would
     * have been excluded.
     */
    public static List<ChildInformation> getOtherChildInformationUnderHouseholdList(Context context, String householdCode, String serialNo, String tolaId) {
        List<ChildInformation> childInformationList = new ArrayList<>();
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        if (householdCode != null) {
            // sno!=? leaves out only the exact serial match; rows with a NULL sno are also left
            // out, because any comparison with NULL is not true in SQL.
            whereStatement = "householdCode=? AND sno!=? AND tolaID=?";
            whereArgs = new String[]{householdCode, serialNo, tolaId};
        }
        Cursor cursor = readableDatabase.query("cwInformationTable", null, whereStatement, whereArgs, null, null, "nameOfChild");
        while (cursor.moveToNext()) {
            ChildInformation childInformation = new ChildInformation();
            childInformation.setChildID(cursor.getString(cursor.getColumnIndex("_id")));
            childInformation.setSurveyedDate(cursor.getString(cursor.getColumnIndex("surveyedDate")));
            childInformation.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
            childInformation.setTolaID(cursor.getString(cursor.getColumnIndex("tolaID")));
            childInformation.setHouseholdInfoID(cursor.getString(cursor.getColumnIndex("householdInfoID")));
            childInformation.setHouseholdCode(cursor.getString(cursor.getColumnIndex("householdCode")));
            childInformation.setVillage(cursor.getString(cursor.getColumnIndex("village")));
            childInformation.setNameOfChild(cursor.getString(cursor.getColumnIndex("nameOfChild")));
            childInformation.setSno(cursor.getString(cursor.getColumnIndex("sno")));
            childInformation.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            childInformation.setMotherName(cursor.getString(cursor.getColumnIndex("motherName")));
            childInformation.setDob(cursor.getString(cursor.getColumnIndex("dob")));
            childInformation.setAge(cursor.getString(cursor.getColumnIndex("age")));
            childInformation.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            childInformation.setMaritalStatus(cursor.getString(cursor.getColumnIndex("maritalStatus")));
            childInformation.setIsChildDisabled(cursor.getString(cursor.getColumnIndex("isChildDisabled")));
            childInformation.setIsChildEngagedInWork(cursor.getString(cursor.getColumnIndex("isChildEngagedInWork")));
            childInformation.setEducationStatus(cursor.getString(cursor.getColumnIndex("educationStatus")));
            childInformation.setWhichClassChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("whichClassChildCurrentlyEnrolled")));
            childInformation.setTypeOfEducationalInstitutionChildCurrentlyEnrolled(cursor.getString(cursor.getColumnIndex("typeOfEducationalInstitutionChildCurrentlyEnrolled")));
            childInformation.setReasonForNotBeingInSchool1(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool1")));
            childInformation.setReasonForNotBeingInSchool2(cursor.getString(cursor.getColumnIndex("reasonForNotBeingInSchool2")));
            childInformation.setAddedToCoachingStatus(cursor.getString(cursor.getColumnIndex("addedToCoachingStatus")));
            childInformation.setDateAddedToCoaching(cursor.getString(cursor.getColumnIndex("dateAddedToCoaching")));
            childInformation.setCoachingUploadStatus(cursor.getString(cursor.getColumnIndex("coachingUploadStatus")));
            childInformation.setAddedToSchoolStatus(cursor.getString(cursor.getColumnIndex("addedToSchoolStatus")));
            childInformation.setDateAddedToSchool(cursor.getString(cursor.getColumnIndex("dateAddedToSchool")));
            childInformation.setSchoolUploadStatus(cursor.getString(cursor.getColumnIndex("schoolUploadStatus")));
            childInformation.setSurveyId(cursor.getString(cursor.getColumnIndex("surveyID")));
            childInformationList.add(childInformation);
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return childInformationList;
    }

    /**
     * Returns the _id of the household with this code in this tola, or "" when there is none.
     * Callers must test for an empty string here, whereas the two survey-id validators below
     * return null.
     */
    public static String validateHouseholdCode(Context context, String householdCode, String tolaId) {
        String householdId = "";
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("hhwInformationTable", null, "householdCode=? AND tolaID=?", new String[]{householdCode, tolaId}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst())
            householdId = cursor.getString(cursor.getColumnIndex("_id"));
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return householdId;
    }

    //this function checks if there already exist any woman with this surveyId and returns her id if yes else returns null
    public static String validateWomenSurveyID(Context context, String surveyId) {
        // Survey ids are matched across all women, whatever user or tola they belong to; if
        // several rows share one survey id, the first returned is used.
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("womenInformationTable", null, "surveyID=?", new String[]{surveyId}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String womenId = cursor.getString(cursor.getColumnIndex("_id"));
            cursor.close();
            readableDatabase.close();
            biharGovtDbHelper.close();
            return womenId;
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return null;
    }

    //this function checks if there already exist any child of this household with this surveyId and returns its id if yes else returns null
    public static String validateChildSurveyId(Context context, String householdInfoId, String surveyId) {
        // The search is scoped to one household's row id, so the same survey id under a different
        // household is not reported.
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase readableDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("cwInformationTable", null, "householdInfoID=? AND surveyID=?", new String[]{householdInfoId, surveyId}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String childId = cursor.getString(cursor.getColumnIndex("_id"));
            cursor.close();
            readableDatabase.close();
            biharGovtDbHelper.close();
            return childId;
        }
        cursor.close();
        readableDatabase.close();
        biharGovtDbHelper.close();
        return null;
    }

    /**
     * Records the survey id received for a woman and sets uploadStatus to "1" in the same update,
     * so the women sync filters below count her as synced from then on. The row is chosen by local
     * _id; an id with no row changes nothing.
     */
    public static void updateWomenSurveyID(Context context, String womanId, String surveyId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surveyID", surveyId);
        // The status is stored as the text "1", which is the value the sync filters compare
        // against.
        contentValues.put("uploadStatus", "1");
        sqLiteDatabase.update("womenInformationTable", contentValues, "_id=?", new String[]{womanId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Stores error text for a woman whose upload failed and leaves uploadStatus as it was.
     * searchWomenInListBySyncStatusShowErrorOnly lists any woman whose trimmed uploadError is
     * non-empty, so writing "" or spaces takes her off that list.
     */
    public static void updateWomenUploadError(Context context, String womanId, String error) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadError", error);
        sqLiteDatabase.update("womenInformationTable", contentValues, "_id=?", new String[]{womanId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Household equivalent of updateWomenSurveyID. The child sync filters look up each child's
     * household and compare its uploadStatus with "1", so this one update moves all of that
     * household's children into the synced list.
     */
    public static void updateHouseholdSurveyID(Context context, String householdId, String surveyId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surveyID", surveyId);
        contentValues.put("uploadStatus", "1");
        sqLiteDatabase.update("hhwInformationTable", contentValues, "_id=?", new String[]{householdId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Stores error text on a household row. The child error filter reads this household field, so
     * an error here makes every child of the household show under errors.
     */
    public static void updateHouseholdUploadError(Context context, String householdId, String error) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadError", error);
        sqLiteDatabase.update("hhwInformationTable", contentValues, "_id=?", new String[]{householdId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Stores the survey id on the child found by household code, tola and serial number instead of
     * by row id; every row matching those three values is updated. Unlike the household and woman
     * versions, it leaves the upload status untouched.
     */
    public static void updateChildSurveyID(Context context, String householdCode, String tolaId, String serialNo, String surveyId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("surveyID", surveyId);
        sqLiteDatabase.update("cwInformationTable", contentValues, "householdCode=? AND tolaID=? AND sno=?", new String[]{householdCode, tolaId, serialNo});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Writes coachingUploadStatus for the row whose _id equals childInformation.getChildID(); no
     * other field of the object is written back. addChildToCoaching resets this same column to
     * "0".
     */
    public static void updateChildCoachingUploadStatus(Context context, ChildInformation childInformation, String uploadStatus) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("coachingUploadStatus", uploadStatus);
        sqLiteDatabase.update("cwInformationTable", contentValues, "_id=?", new String[]{childInformation.getChildID()});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Writes coachingUploadStatus for the row whose _id equals womenInformation.getWomanID(); the
     * other fields of the object are not saved.
     */
    public static void updateWomanCoachingUploadStatus(Context context, WomenInformation womenInformation, String uploadStatus) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("coachingUploadStatus", uploadStatus);
        sqLiteDatabase.update("womenInformationTable", contentValues, "_id=?", new String[]{womenInformation.getWomanID()});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Starts the six upload services back to back. startService only queues each start request, so
     * the uploads are not guaranteed to run or finish in this order, and calling this again while
     * a service is running delivers another start request to that running instance rather than
     * creating a second one.
     */
    public static void startUploadServices(Context context) {
        context.startService(new Intent(context, UploadWomenInformationService.class));
        context.startService(new Intent(context, UploadHouseholdAndChildrenInformationService.class));
        context.startService(new Intent(context, UploadWomenCoachingInformationService.class));
        context.startService(new Intent(context, UploadChildrenCoachingInformationService.class));
        context.startService(new Intent(context, UploadChildrenMonitoringFormService.class));
        context.startService(new Intent(context, UploadWomenMonitoringFormService.class));
    }

    /**
     * Shows a non-cancellable progress dialog whose label comes from getLanguageText, so it
     * follows the user's language. Any dialog already held in materialDialog is dismissed first,
     * so repeated calls do not stack dialogs and the field refers to the latest one. The context
     * must be able to host a dialog, such as an Activity.
     */
    public static void showLoadingDialog(Context context){
        dismissLoadingDialog();
        // The layout is inflated without a parent; the dialog becomes its container once it is
        // passed to customView.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_dialog_layout, null);
        ((TextView) view.findViewById(R.id.progress_bar_dialog_loading_tv)).setText(getLanguageText(context, R.string.loading_label));
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_dialog_loading_pb);

        // cancelable(false) blocks both the back key and outside touches, so only
        // dismissLoadingDialog closes the dialog. customView(view, false) places the view without
        // wrapping it in a scroll view.
        materialDialog = new MaterialDialog.Builder(context)
            .customView(view, false)
            .cancelable(false)
            .build();
        materialDialog.show();
    }

    /**
     * Dismisses and forgets the current loading dialog; with none held it does nothing, so it can
     * be called on every completion path, including after an earlier dismiss.
     */
    public static void dismissLoadingDialog(){
        if(materialDialog != null){
            materialDialog.dismiss();
            // Clearing the field is what makes isLoadingDialogVisible report false and stops a
            // later dismiss from acting on a closed dialog.
            materialDialog = null;
        }
    }

    /**
     * Reports whether the held dialog is on screen; after dismissLoadingDialog the field is null
     * and this returns false.
     */
    public static boolean isLoadingDialogVisible(Context context){
        if(materialDialog != null){
            return materialDialog.isShowing();
        }
        return false;
    }

    /**
     * Wraps the view in a MaterialRippleLayout with a 200 ms ripple at 20 percent opacity drawn
     * over the content, also shown on hover. Any exception while wrapping is printed and otherwise
     * ignored, and the view is then left without a ripple.
     */
    public static void setRippleEffect(View view) {
        try {
            MaterialRippleLayout.on(view)
                .rippleOverlay(true)
                .rippleDuration(200)
                .rippleAlpha(0.2f)
                .rippleHover(true)
                .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRegNotoSansFont(Context context, TextView textView){
    }

    /**
     * Returns a two-row table for the user's language: row 0 holds block ids and row 1 the
     * matching names, column by column, in table order. With three blocks the result is
     * String[2][3] and toReturn[1][k] is the name for toReturn[0][k]; no rows give String[2][0].
     * Several getters below return the same shape.
     */
    public static String[][] getBlockIdName(Context context) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "languageCode=?";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context)};
        Cursor cursor = sqLiteDatabase.query("blockTable", null, whereStatement, whereArgs, null, null, null);
        // The array is sized from getCount() before any row is read, so it holds exactly one
        // column per record.
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            // moveToPosition(i) walks the cursor by index so that column i of both rows comes from
            // the same record.
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("blockId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Same id/name shape as getBlockIdName, taken from districtTable for the current language:
     * district ids in row 0, names in row 1.
     */
    public static String[][] getDistrictIdName(Context context) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "languageCode=?";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context)};
        Cursor cursor = sqLiteDatabase.query("districtTable", null, whereStatement, whereArgs, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("districtId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns the options of one dropdown, picked by form and field, in the current language:
     * option ids in row 0 and labels in row 1. getIndexOfValueInArray can then find the position
     * of a stored label in row 1.
     */
    public static String[][] getDropdownContentIdValue(Context context, String dropdownForm, String dropdownField) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "dropdownForm=? AND dropdownField=? AND languageCode=?";
        String[] whereArgs = new String[]{dropdownForm, dropdownField, LocalPreferences.getLanguageCode(context)};
        Cursor cursor = sqLiteDatabase.query("dropdownContentTable", null, whereStatement, whereArgs, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("dropdownContentId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("dropdownContentValue"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns the first position whose element equals value after trimming both and ignoring case,
     * or -1 when none does: " Male " matches "male". A null element or a null value throws a
     * NullPointerException.
     */
    public static int getIndexOfValueInArray(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].trim().equalsIgnoreCase(value.trim())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins userAreasMappingTable to habitationTable on habitationId and keeps habitations in the
     * given block for the current language. GROUP BY t1.habitationId collapses repeated mappings,
     * so a habitation mapped twice appears once. Each unqualified column, languageCode, blockId
     * and value, must exist in only one of the two tables, or SQLite rejects the query as
     * ambiguous.
     */
    public static String[][] getHabitationIdName(Context context, String blockId) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String query = "SELECT * FROM userAreasMappingTable t1, habitationTable t2 WHERE languageCode=? AND blockId=? AND t1.habitationId=t2.habitationId GROUP BY t1.habitationId";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context), blockId};
        Cursor cursor = sqLiteDatabase.rawQuery(query, whereArgs);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("habitationId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Same join and grouping as getHabitationIdName, but against villageTable on villageId, giving
     * the villages mapped under one block: village ids in row 0, names in row 1.
     */
    public static String[][] getVillageIdName(Context context, String blockId) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String query = "SELECT * FROM userAreasMappingTable t1, villageTable t2 WHERE languageCode=? AND blockId=? AND t1.villageId=t2.villageId GROUP BY t1.villageId";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context), blockId};
        Cursor cursor = sqLiteDatabase.rawQuery(query, whereArgs);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("villageId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Narrows the mapped habitations to one village instead of one block; grouping on habitationId
     * again removes duplicates from the mapping table.
     */
    public static String[][] getHabitationIdNameByVillage(Context context, String villageId) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String query = "SELECT * FROM userAreasMappingTable t1, habitationTable t2 WHERE languageCode=? AND villageId=? AND t1.habitationId=t2.habitationId GROUP BY t1.habitationId";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context), villageId};
        Cursor cursor = sqLiteDatabase.rawQuery(query, whereArgs);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("habitationId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns every habitation in the current language straight from habitationTable, without the
     * user area mapping, so it can include habitations not mapped under any block or village.
     */
    public static String[][] getHabitationIdNameAll(Context context) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "languageCode=?";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context)};
        Cursor cursor = sqLiteDatabase.query("habitationTable", null, whereStatement, whereArgs, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("habitationId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns every village in the current language straight from villageTable, without the user
     * area mapping.
     */
    public static String[][] getVillageIdNameAll(Context context) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = "languageCode=?";
        String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context)};
        Cursor cursor = sqLiteDatabase.query("villageTable", null, whereStatement, whereArgs, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("villageId"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Loads every Shiksha Sewak row, in table order, with no language or user filter.
     */
    public static List<ShikshaSewak> getShikshaSewakAll(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("shikshaSewakTable", null, null, null, null, null, null);
        List<ShikshaSewak> shikshaSewakList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("shikshaSewakId"));
            String name = cursor.getString(cursor.getColumnIndex("shikshaSewakName"));
            String code = cursor.getString(cursor.getColumnIndex("shikshaSewakCode"));
            // The constructor takes id, name and code in that order; getShikshaSewakList reads the
            // columns in another order but passes them the same way.
            ShikshaSewak shikshaSewak = new ShikshaSewak(id, name, code);
            shikshaSewakList.add(shikshaSewak);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return shikshaSewakList;
    }

    /**
     * A null villageId returns all habitations for the current language straight from
     * habitationTable; a village id switches to the same mapped join as
     * getHabitationIdNameByVillage. Either way each row becomes a Habitation built from its id,
     * language code and display value.
     */
    public static List<Habitation> getHabitationListAll(Context context, String villageId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        List<Habitation> habitationList = new ArrayList<>();
        Cursor cursor;
        if (villageId == null) {
            String whereStatement = "languageCode=?";
            String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context)};
            cursor = sqLiteDatabase.query("habitationTable", null, whereStatement, whereArgs, null, null, null);
        } else {
            String query = "SELECT * FROM userAreasMappingTable t1, habitationTable t2 WHERE languageCode=? AND villageId=? AND t1.habitationId=t2.habitationId GROUP BY t1.habitationId";
            String[] whereArgs = new String[]{LocalPreferences.getLanguageCode(context), villageId};
            cursor = sqLiteDatabase.rawQuery(query, whereArgs);
        }
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("habitationId"));
            // languageCode is read from the row rather than from LocalPreferences; both queries
            // filter on the current language, so the two agree.
            String languageCode = cursor.getString(cursor.getColumnIndex("languageCode"));
            String value = cursor.getString(cursor.getColumnIndex("value"));
            Habitation habitation = new Habitation(id, languageCode, value);
            habitationList.add(habitation);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return habitationList;
    }

    /**
     * Returns all languages the database knows, unfiltered: language codes in row 0 and display
     * names in row 1. These codes are the values the other lookups compare against.
     */
    public static String[][] getLanguagesCodeName(Context context) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("languagesTable", null, null, null, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            toReturn[0][i] = cursor.getString(cursor.getColumnIndex("languageCode"));
            toReturn[1][i] = cursor.getString(cursor.getColumnIndex("languageName"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Returns the timestamp stored for this API name and the user currently saved in
     * LocalPreferences, or "" when none has been recorded, so a user with no record gets an empty
     * string.
     */
    public static String getApiTimestamp(Context context, String apiName){
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("timestampTable", null, "apiName=? AND userId=?", new String[]{apiName, LocalPreferences.getCurrentUserID(context)}, null, null, null);
        String toReturn = "";
        if(cursor.getCount() > 0 && cursor.moveToFirst()){
            toReturn = cursor.getString(cursor.getColumnIndex("timeStamp"));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Brackets the read with showLoadingDialog and dismissLoadingDialog, so the context must be
     * able to show a dialog. Because both use the shared field, any loading dialog already open
     * when this is called is dismissed by the first call and not restored.
     */
    public static List<DiseCode> getDiseCodesList(Context context) {
        CommonMethods.showLoadingDialog(context);
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("diseCodesTable", null, null, null, null, null, null);
        List<DiseCode> diseCodesList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("diseCodesId"));
            String code = cursor.getString(cursor.getColumnIndex("diseCodesCode"));
            String schoolName = cursor.getString(cursor.getColumnIndex("diseCodesSchoolName"));
            String panchayatName = cursor.getString(cursor.getColumnIndex("diseCodesPanchayatName"));
            DiseCode diseCode = new DiseCode(id, code, schoolName, panchayatName);
            diseCodesList.add(diseCode);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        CommonMethods.dismissLoadingDialog();
        return diseCodesList;
    }

    /**
     * Returns a User filled from the row with this id, or an empty User when no row matches, so
     * absence shows up in its fields rather than as null. The stored password column is copied
     * into the object as well.
     */
    public static User getUser(Context context, String userId) {

        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("userTable", null, "_id=?", new String[]{userId}, null, null, null);
        User user = new User();
        if (cursor.moveToFirst()) {
            user.setUserID(cursor.getString(cursor.getColumnIndex("_id")));
            user.setUserTypeID(cursor.getString(cursor.getColumnIndex("userTypeID")));
            user.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
            user.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
            user.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            user.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return user;
    }

    /**
     * Marks a child as added to coaching only once: when addedToCoachingStatus is anything other
     * than "1", it is set to "1", the current time is stored, and coachingUploadStatus is reset to
     * "0". Returns the number of rows updated, 1 on success and 0 when the child is missing or
     * already added, so repeated calls are harmless. A NULL status in the row throws a
     * NullPointerException at equalsIgnoreCase.
     */
    public static int addChildToCoaching(Context context, String childId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        // Only the status column is fetched for the check; the update below writes three columns
        // on the same row through the same writable connection.
        Cursor cursor = sqLiteDatabase.query("cwInformationTable", new String[]{"addedToCoachingStatus"}, "_id=?", new String[]{childId}, null, null, null);
        int isUpdated = 0;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String status = cursor.getString(cursor.getColumnIndex("addedToCoachingStatus"));
            // Comparing against "1" means any other stored value, including "0" or "", is treated
            // as not yet added.
            if (!status.equalsIgnoreCase("1")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("addedToCoachingStatus", "1");
                // The time is formatted as dd-MM-yyyy HH:mm:ss in the device's default time zone,
                // so the stored text is local time.
                contentValues.put("dateAddedToCoaching", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
                contentValues.put("coachingUploadStatus", "0");
                isUpdated = sqLiteDatabase.update("cwInformationTable", contentValues, "_id=?", new String[]{childId});
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return isUpdated;
    }

    /**
     * School counterpart of addChildToCoaching: sets addedToSchoolStatus to "1", stores the time
     * in dateAddedToSchool and resets schoolUploadStatus to "0", only when the status is not
     * already "1". Returns 1 when updated, 0 when the child is missing or already added.
     */
    public static int addChildToSchool(Context context, String childId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("cwInformationTable", new String[]{"addedToSchoolStatus"}, "_id=?", new String[]{childId}, null, null, null);
        int isUpdated = 0;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String status = cursor.getString(cursor.getColumnIndex("addedToSchoolStatus"));
            if (!status.equalsIgnoreCase("1")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("addedToSchoolStatus", "1");
                contentValues.put("dateAddedToSchool", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
                contentValues.put("schoolUploadStatus", "0");
                isUpdated = sqLiteDatabase.update("cwInformationTable", contentValues, "_id=?", new String[]{childId});
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return isUpdated;
    }

    /**
     * Woman counterpart of addChildToCoaching on womenInformationTable, with the same once-only
     * rule, time format and reset of coachingUploadStatus to "0"; returns 1 when updated and 0
     * otherwise.
     */
    public static int addWomanToCoaching(Context context, String womanId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenInformationTable", new String[]{"addedToCoachingStatus"}, "_id=?", new String[]{womanId}, null, null, null);
        int isUpdated = 0;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String status = cursor.getString(cursor.getColumnIndex("addedToCoachingStatus"));
            if (!status.equalsIgnoreCase("1")) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("addedToCoachingStatus", "1");
                contentValues.put("dateAddedToCoaching", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
                contentValues.put("coachingUploadStatus", "0");
                isUpdated = sqLiteDatabase.update("womenInformationTable", contentValues, "_id=?", new String[]{womanId});
            }
        }

        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return isUpdated;
    }

    /**
     * Counts rows by fetching only the _id column and reading the cursor size; an empty table
     * gives 0.
     */
    public static int getChildrenMonitoringFormCount(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childrenMonitoringFormTable", new String[]{"_id"}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return count;
    }

    /**
     * Same counting approach for the women monitoring forms; an empty table gives 0.
     */
    public static int getWomenMonitoringFormCount(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenMonitoringFormTable", new String[]{"_id"}, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return count;
    }

    /**
     * Loads every children monitoring form in table order regardless of upload status; the status
     * is copied along so callers can filter on it.
     */
    public static List<ChildrenMonitoringForm> getChildrenMonitoringFormList(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childrenMonitoringFormTable", null, null, null, null, null, null);
        List<ChildrenMonitoringForm> childrenMonitoringFormList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ChildrenMonitoringForm childrenMonitoringForm = new ChildrenMonitoringForm();
            childrenMonitoringForm.setFormID(cursor.getString(cursor.getColumnIndex("formID")));
            childrenMonitoringForm.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            childrenMonitoringForm.setKrpUserName(cursor.getString(cursor.getColumnIndex("krpUserName")));
            childrenMonitoringForm.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
            childrenMonitoringForm.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
            childrenMonitoringForm.setDiseCode(cursor.getString(cursor.getColumnIndex("diseCode")));
            childrenMonitoringForm.setPanchayatName(cursor.getString(cursor.getColumnIndex("panchayatName")));
            childrenMonitoringForm.setTolaName(cursor.getString(cursor.getColumnIndex("tolaName")));
            childrenMonitoringForm.setCoachingCenter(cursor.getString(cursor.getColumnIndex("coachingCenter")));
            childrenMonitoringForm.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            childrenMonitoringForm.setPracticeOfSongsAndPrayer(cursor.getString(cursor.getColumnIndex("practiceOfSongsAndPrayer")));
            childrenMonitoringForm.setActivitiesOfLanguageMathsAndGames(cursor.getString(cursor.getColumnIndex("activitiesOfLanguageMathsAndGames")));
            childrenMonitoringForm.setTlmAvailability(cursor.getString(cursor.getColumnIndex("tlmAvailability")));
            childrenMonitoringForm.setYear(cursor.getString(cursor.getColumnIndex("year")));
            childrenMonitoringForm.setMonth(cursor.getString(cursor.getColumnIndex("month")));
            childrenMonitoringForm.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            childrenMonitoringForm.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            childrenMonitoringForm.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            childrenMonitoringFormList.add(childrenMonitoringForm);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childrenMonitoringFormList;
    }

    /**
     * Returns the per-child entries for one monitoring form, or every entry in the table when
     * monitoringFormId is null.
     */
    public static List<ChildMonitoringData> getChildMonitoringDataList(Context context, String monitoringFormId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        if (monitoringFormId != null) {
            whereStatement = "monitoringFormID=?";
            whereArgs = new String[]{monitoringFormId};
        }
        Cursor cursor = sqLiteDatabase.query("childMonitoringDataTable", null, whereStatement, whereArgs, null, null, null);
        List<ChildMonitoringData> childMonitoringDataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ChildMonitoringData childMonitoringData = new ChildMonitoringData();
            childMonitoringData.setChildID(cursor.getString(cursor.getColumnIndex("childID")));
            childMonitoringData.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            childMonitoringData.setMonitoringFormID(cursor.getString(cursor.getColumnIndex("monitoringFormID")));
            childMonitoringData.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            childMonitoringData.setChildSurveyID(cursor.getString(cursor.getColumnIndex("childSurveyID")));
            childMonitoringData.setAttendance(cursor.getString(cursor.getColumnIndex("attendance")));
            childMonitoringData.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            childMonitoringData.setMaths(cursor.getString(cursor.getColumnIndex("maths")));
            childMonitoringDataList.add(childMonitoringData);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childMonitoringDataList;
    }

    /**
     * Sets uploadStatus on the children monitoring form with this formID; rows are matched on
     * formID, not on the table's _id.
     */
    public static void updateChildrenMonitoringFormUploadStatus(Context context, String formId, String status) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadStatus", status);
        sqLiteDatabase.update("childrenMonitoringFormTable", contentValues, "formID=?", new String[]{formId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Loads every women monitoring form in table order regardless of upload status. Unlike the
     * children form, this one has no school name or code fields.
     */
    public static List<WomenMonitoringForm> getWomenMonitoringFormList(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenMonitoringFormTable", null, null, null, null, null, null);
        List<WomenMonitoringForm> womenMonitoringFormList = new ArrayList<>();
        while (cursor.moveToNext()) {
            WomenMonitoringForm womenMonitoringForm = new WomenMonitoringForm();
            womenMonitoringForm.setFormID(cursor.getString(cursor.getColumnIndex("formID")));
            womenMonitoringForm.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            womenMonitoringForm.setKrpUserName(cursor.getString(cursor.getColumnIndex("krpUserName")));
            womenMonitoringForm.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
            womenMonitoringForm.setPanchayatName(cursor.getString(cursor.getColumnIndex("panchayatName")));
            womenMonitoringForm.setTolaName(cursor.getString(cursor.getColumnIndex("tolaName")));
            womenMonitoringForm.setCoachingCenter(cursor.getString(cursor.getColumnIndex("coachingCenter")));
            womenMonitoringForm.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            womenMonitoringForm.setPracticeOfSongsAndPrayer(cursor.getString(cursor.getColumnIndex("practiceOfSongsAndPrayer")));
            womenMonitoringForm.setActivitiesOfLanguageMathsAndGames(cursor.getString(cursor.getColumnIndex("activitiesOfLanguageMathsAndGames")));
            womenMonitoringForm.setTlmAvailability(cursor.getString(cursor.getColumnIndex("tlmAvailability")));
            womenMonitoringForm.setYear(cursor.getString(cursor.getColumnIndex("year")));
            womenMonitoringForm.setMonth(cursor.getString(cursor.getColumnIndex("month")));
            womenMonitoringForm.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            womenMonitoringForm.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            womenMonitoringForm.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
            womenMonitoringFormList.add(womenMonitoringForm);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return womenMonitoringFormList;
    }

    /**
     * Returns the per-woman entries for one monitoring form, or every entry in the table when
     * monitoringFormId is null.
     */
    public static List<WomanMonitoringData> getWomanMonitoringDataList(Context context, String monitoringFormId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        if (monitoringFormId != null) {
            whereStatement = "monitoringFormID=?";
            whereArgs = new String[]{monitoringFormId};
        }
        Cursor cursor = sqLiteDatabase.query("womanMonitoringDataTable", null, whereStatement, whereArgs, null, null, null);
        List<WomanMonitoringData> womenMonitoringDataList = new ArrayList<>();
        while (cursor.moveToNext()) {
            WomanMonitoringData womanMonitoringData = new WomanMonitoringData();
            womanMonitoringData.setWomanID(cursor.getString(cursor.getColumnIndex("womanID")));
            womanMonitoringData.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            womanMonitoringData.setMonitoringFormID(cursor.getString(cursor.getColumnIndex("monitoringFormID")));
            womanMonitoringData.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            womanMonitoringData.setWomanSurveyID(cursor.getString(cursor.getColumnIndex("womanSurveyID")));
            womanMonitoringData.setAttendance(cursor.getString(cursor.getColumnIndex("attendance")));
            womanMonitoringData.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            womanMonitoringData.setMaths(cursor.getString(cursor.getColumnIndex("maths")));
            womenMonitoringDataList.add(womanMonitoringData);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return womenMonitoringDataList;
    }

    /**
     * Sets uploadStatus on the women monitoring form with this formID.
     */
    public static void updateWomenMonitoringFormUploadStatus(Context context, String formId, String status) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadStatus", status);
        sqLiteDatabase.update("womenMonitoringFormTable", contentValues, "formID=?", new String[]{formId});
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
    }

    /**
     * Writes the HyperLog logs to a file and opens a share chooser with it attached. From Android
     * N on, the file is exposed through the app's FileProvider as a content URI, since newer
     * platforms reject file URIs passed to other apps; older versions attach a plain file URI.
     * Returns true once the chooser has been started, which does not mean anything was sent; any
     * exception returns false.
     */
    public static boolean shareLogs(Context context) {
        boolean isSent = false;
        try {
            File file = HyperLog.getDeviceLogsInFile(context);
            Intent share = new Intent(Intent.ACTION_SEND);
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI without
            // holding any storage permission of its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("vnd.android.cursor.dir/email");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority passed here must equal the one declared for the FileProvider in
                // the manifest, or getUriForFile throws and the method returns false.
                Uri contentUri = FileProvider.getUriForFile(context, "oosc.bihar.com.bihargovt.genericfileprovider", file);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // The subject line is filled in for apps that use it, such as email clients; others
            // ignore it.
            share.putExtra(Intent.EXTRA_SUBJECT, "OOSC Survey Logs");
            context.startActivity(Intent.createChooser(share, "Share Logs..."));
            isSent = true;
        } catch (Exception e) {
        }
        return isSent;
    }

    /**
     * Returns an entry for this child survey id by moving to the last row of a query with no ORDER
     * BY; an empty ChildMonitoringData is returned when there are none, so callers check its
     * fields, not null.
     */
    public static ChildMonitoringData getChildMonitoringData(Context context, String childSurveyID){
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childMonitoringDataTable", null, "childSurveyID=?", new String[]{childSurveyID}, null, null, null);
        ChildMonitoringData childMonitoringData = new ChildMonitoringData();
        if (cursor.getCount() > 0 && cursor.moveToLast()) {
            childMonitoringData.setChildID(cursor.getString(cursor.getColumnIndex("childID")));
            childMonitoringData.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            childMonitoringData.setMonitoringFormID(cursor.getString(cursor.getColumnIndex("monitoringFormID")));
            childMonitoringData.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            childMonitoringData.setChildSurveyID(cursor.getString(cursor.getColumnIndex("childSurveyID")));
            childMonitoringData.setAttendance(cursor.getString(cursor.getColumnIndex("attendance")));
            childMonitoringData.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            childMonitoringData.setMaths(cursor.getString(cursor.getColumnIndex("maths")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childMonitoringData;
    }

    /**
     * Woman counterpart of getChildMonitoringData: the last row of an unsorted query on
     * womanSurveyID, or an empty WomanMonitoringData when none exist.
     */
    public static WomanMonitoringData getWomanMonitoringData(Context context, String womanSurveyID){
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womanMonitoringDataTable", null, "womanSurveyID=?", new String[]{womanSurveyID}, null, null, null);
        WomanMonitoringData womanMonitoringData = new WomanMonitoringData();
        if (cursor.getCount() > 0 && cursor.moveToLast()) {
            womanMonitoringData.setWomanID(cursor.getString(cursor.getColumnIndex("womanID")));
            womanMonitoringData.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            womanMonitoringData.setMonitoringFormID(cursor.getString(cursor.getColumnIndex("monitoringFormID")));
            womanMonitoringData.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            womanMonitoringData.setWomanSurveyID(cursor.getString(cursor.getColumnIndex("womanSurveyID")));
            womanMonitoringData.setAttendance(cursor.getString(cursor.getColumnIndex("attendance")));
            womanMonitoringData.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
            womanMonitoringData.setMaths(cursor.getString(cursor.getColumnIndex("maths")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return womanMonitoringData;
    }

    /**
     * Returns the form with this formID, or an empty ChildrenMonitoringForm when none is found;
     * the first match wins if formID repeats.
     */
    public static ChildrenMonitoringForm getChildrenMonitoringForm(Context context, String formId){
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childrenMonitoringFormTable", null, "formID=?", new String[]{formId}, null, null, null);
        ChildrenMonitoringForm childrenMonitoringForm = new ChildrenMonitoringForm();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            childrenMonitoringForm.setFormID(cursor.getString(cursor.getColumnIndex("formID")));
            childrenMonitoringForm.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            childrenMonitoringForm.setKrpUserName(cursor.getString(cursor.getColumnIndex("krpUserName")));
            childrenMonitoringForm.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
            childrenMonitoringForm.setSchoolName(cursor.getString(cursor.getColumnIndex("schoolName")));
            childrenMonitoringForm.setDiseCode(cursor.getString(cursor.getColumnIndex("diseCode")));
            childrenMonitoringForm.setPanchayatName(cursor.getString(cursor.getColumnIndex("panchayatName")));
            childrenMonitoringForm.setTolaName(cursor.getString(cursor.getColumnIndex("tolaName")));
            childrenMonitoringForm.setCoachingCenter(cursor.getString(cursor.getColumnIndex("coachingCenter")));
            childrenMonitoringForm.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            childrenMonitoringForm.setPracticeOfSongsAndPrayer(cursor.getString(cursor.getColumnIndex("practiceOfSongsAndPrayer")));
            childrenMonitoringForm.setActivitiesOfLanguageMathsAndGames(cursor.getString(cursor.getColumnIndex("activitiesOfLanguageMathsAndGames")));
            childrenMonitoringForm.setTlmAvailability(cursor.getString(cursor.getColumnIndex("tlmAvailability")));
            childrenMonitoringForm.setYear(cursor.getString(cursor.getColumnIndex("year")));
            childrenMonitoringForm.setMonth(cursor.getString(cursor.getColumnIndex("month")));
            childrenMonitoringForm.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            childrenMonitoringForm.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            childrenMonitoringForm.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childrenMonitoringForm;
    }

    /**
     * Returns the women form with this formID, or an empty WomenMonitoringForm when none is found.
     */
    public static WomenMonitoringForm getWomenMonitoringForm(Context context, String formId){
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenMonitoringFormTable", null, "formID=?", new String[]{formId}, null, null, null);
        WomenMonitoringForm womenMonitoringForm = new WomenMonitoringForm();
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            womenMonitoringForm.setFormID(cursor.getString(cursor.getColumnIndex("formID")));
            womenMonitoringForm.setKrpUserID(cursor.getString(cursor.getColumnIndex("krpUserID")));
            womenMonitoringForm.setKrpUserName(cursor.getString(cursor.getColumnIndex("krpUserName")));
            womenMonitoringForm.setBlockName(cursor.getString(cursor.getColumnIndex("blockName")));
            womenMonitoringForm.setPanchayatName(cursor.getString(cursor.getColumnIndex("panchayatName")));
            womenMonitoringForm.setTolaName(cursor.getString(cursor.getColumnIndex("tolaName")));
            womenMonitoringForm.setCoachingCenter(cursor.getString(cursor.getColumnIndex("coachingCenter")));
            womenMonitoringForm.setReviewDate(cursor.getString(cursor.getColumnIndex("reviewDate")));
            womenMonitoringForm.setPracticeOfSongsAndPrayer(cursor.getString(cursor.getColumnIndex("practiceOfSongsAndPrayer")));
            womenMonitoringForm.setActivitiesOfLanguageMathsAndGames(cursor.getString(cursor.getColumnIndex("activitiesOfLanguageMathsAndGames")));
            womenMonitoringForm.setTlmAvailability(cursor.getString(cursor.getColumnIndex("tlmAvailability")));
            womenMonitoringForm.setYear(cursor.getString(cursor.getColumnIndex("year")));
            womenMonitoringForm.setMonth(cursor.getString(cursor.getColumnIndex("month")));
            womenMonitoringForm.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            womenMonitoringForm.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            womenMonitoringForm.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadStatus")));
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return womenMonitoringForm;
    }

    /**
     * A null id lists every Shiksha Sewak, otherwise only the matching rows, which makes this a
     * filtered form of getShikshaSewakAll.
     */
    public static List<ShikshaSewak> getShikshaSewakList(Context context, String shikshaSewakId) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        String whereStatement = null;
        String[] whereArgs = null;
        if (shikshaSewakId != null) {
            whereStatement = "shikshaSewakId=?";
            whereArgs = new String[]{shikshaSewakId};
        }
        Cursor cursor = sqLiteDatabase.query("shikshaSewakTable", null, whereStatement, whereArgs, null, null, null);
        List<ShikshaSewak> shikshaSewakList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("shikshaSewakId"));
            String code = cursor.getString(cursor.getColumnIndex("shikshaSewakCode"));
            String name = cursor.getString(cursor.getColumnIndex("shikshaSewakName"));
            ShikshaSewak shikshaSewak = new ShikshaSewak(id, name, code);
            shikshaSewakList.add(shikshaSewak);
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return shikshaSewakList;
    }

    /**
     * Filters an in-memory list, not the database, and keeps the input order. With the "en"
     * language code the match ignores case, so "ab" finds both "Xabc" and "XABC"; with any other
     * code the comparison is exact. An empty name matches every child, and a null name or null
     * child name throws a NullPointerException.
     */
    public static List<ChildInformation> searchChildrenInListByName(Context context, List<ChildInformation> childInformationList, String name) {
        List<ChildInformation> toReturn = new ArrayList<>();
        if (LocalPreferences.getLanguageCode(context).equalsIgnoreCase("en")) {
            for (ChildInformation childInformation : childInformationList) {
                if (childInformation.getNameOfChild().toLowerCase().contains(name.toLowerCase())) {
                    toReturn.add(childInformation);
                }
            }
        } else {
            for (ChildInformation childInformation : childInformationList) {
                if (childInformation.getNameOfChild().contains(name)) {
                    toReturn.add(childInformation);
                }
            }
        }
        return toReturn;
    }

    /**
     * Keeps children whose household has uploadStatus "1"; the child's own fields are not
     * consulted. getHouseholdInformation opens the database for each child, so a list of n
     * children costs n queries.
     */
    public static List<ChildInformation> searchChildrenInListBySyncStatusShowSyncedOnly(Context context, List<ChildInformation> childInformationList) {
        List<ChildInformation> toReturn = new ArrayList<>();
        for (ChildInformation childInformation : childInformationList) {
            HouseholdInformation householdInformation = CommonMethods.getHouseholdInformation(context, childInformation.getHouseholdCode(), childInformation.getTolaID());
            if (householdInformation.getUploadStatus().equalsIgnoreCase("1")) {
                toReturn.add(childInformation);
            }
        }
        return toReturn;
    }

    /**
     * Keeps children whose household uploadStatus is anything other than "1", including "0" and
     * empty text; it also queries the database once per child.
     */
    public static List<ChildInformation> searchChildrenInListBySyncStatusShowNotSyncedOnly(Context context, List<ChildInformation> childInformationList) {
        List<ChildInformation> toReturn = new ArrayList<>();
        for (ChildInformation childInformation : childInformationList) {
            HouseholdInformation householdInformation = CommonMethods.getHouseholdInformation(context, childInformation.getHouseholdCode(), childInformation.getTolaID());
            if (!householdInformation.getUploadStatus().equalsIgnoreCase("1")) {
                toReturn.add(childInformation);
            }
        }
        return toReturn;
    }

    /**
     * Keeps children whose household uploadError is non-blank after trimming, so an error made
     * only of spaces counts as no error. Like the other two child filters, it queries once per
     * child.
     */
    public static List<ChildInformation> searchChildrenInListBySyncStatusShowErrorOnly(Context context, List<ChildInformation> childInformationList) {
        List<ChildInformation> toReturn = new ArrayList<>();
        for (ChildInformation childInformation : childInformationList) {
            HouseholdInformation householdInformation = CommonMethods.getHouseholdInformation(context, childInformation.getHouseholdCode(), childInformation.getTolaID());
            if (!(householdInformation.getUploadError().trim().isEmpty())) {
                toReturn.add(childInformation);
            }
        }
        return toReturn;
    }

    /**
     * Same name filter as searchChildrenInListByName, applied to womanName: case-insensitive with
     * the "en" language code, exact otherwise, input order kept.
     */
    public static List<WomenInformation> searchWomenInListByName(Context context, List<WomenInformation> womenInformationList, String name) {
        List<WomenInformation> toReturn = new ArrayList<>();
        if (LocalPreferences.getLanguageCode(context).equalsIgnoreCase("en")) {
            for (WomenInformation womenInformation : womenInformationList) {
                if (womenInformation.getWomanName().toLowerCase().contains(name.toLowerCase())) {
                    toReturn.add(womenInformation);
                }
            }
        } else {
            for (WomenInformation womenInformation : womenInformationList) {
                if (womenInformation.getWomanName().contains(name)) {
                    toReturn.add(womenInformation);
                }
            }
        }
        return toReturn;
    }

    /**
     * Keeps women whose own uploadStatus is "1"; unlike the child filters, the status is read from
     * each object, with no database access.
     */
    public static List<WomenInformation> searchWomenInListBySyncStatusShowSyncedOnly(Context context, List<WomenInformation> womenInformationList) {
        List<WomenInformation> toReturn = new ArrayList<>();
        for (WomenInformation womenInformation : womenInformationList) {
            if (womenInformation.getUploadStatus().equalsIgnoreCase("1")) {
                toReturn.add(womenInformation);
            }
        }
        return toReturn;
    }

    /**
     * Keeps women whose uploadStatus is anything other than "1", read from each object without
     * querying the database.
     */
    public static List<WomenInformation> searchWomenInListBySyncStatusShowNotSyncedOnly(Context context, List<WomenInformation> womenInformationList) {
        List<WomenInformation> toReturn = new ArrayList<>();
        for (WomenInformation womenInformation : womenInformationList) {
            if (!womenInformation.getUploadStatus().equalsIgnoreCase("1")) {
                toReturn.add(womenInformation);
            }
        }
        return toReturn;
    }

    /**
     * Keeps women whose trimmed uploadError is non-empty; a null uploadError throws a
     * NullPointerException at trim().
     */
    public static List<WomenInformation> searchWomenInListBySyncStatusShowErrorOnly(Context context, List<WomenInformation> womenInformationList) {
        List<WomenInformation> toReturn = new ArrayList<>();
        for (WomenInformation womenInformation : womenInformationList) {
            if (!(womenInformation.getUploadError().trim().isEmpty())) {
                toReturn.add(womenInformation);
            }
        }
        return toReturn;
    }

    /**
     * Returns the children's coaching center with this id, or null when there is none. The else
     * branch closes the cursor, database and helper itself before returning, matching the close
     * sequence on the found path.
     */
    public static ChildrenCoachingCenter getChildrenCoachingCenter(Context context, String coachingCenterId) {
        ChildrenCoachingCenter childrenCoachingCenter = null;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childrenCoachingCentersTableName", null, "coachingCenterId=?", new String[]{coachingCenterId}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            childrenCoachingCenter = new ChildrenCoachingCenter();
            childrenCoachingCenter.setId(cursor.getString(cursor.getColumnIndex("coachingCenterId")));
            childrenCoachingCenter.setName(cursor.getString(cursor.getColumnIndex("coachingCenterName")));
            childrenCoachingCenter.setHabitationId(cursor.getString(cursor.getColumnIndex("habitationId")));
        } else {
            cursor.close();
            sqLiteDatabase.close();
            biharGovtDbHelper.close();
            return null;
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return childrenCoachingCenter;
    }

    /**
     * Women's coaching center lookup with the same rule: the center with this id, or null after
     * closing everything when none matches.
     */
    public static WomenCoachingCenter getWomenCoachingCenter(Context context, String coachingCenterId) {
        WomenCoachingCenter womenCoachingCenter = null;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenCoachingCentersTableName", null, "coachingCenterId=?", new String[]{coachingCenterId}, null, null, null);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            womenCoachingCenter = new WomenCoachingCenter();
            womenCoachingCenter.setId(cursor.getString(cursor.getColumnIndex("coachingCenterId")));
            womenCoachingCenter.setName(cursor.getString(cursor.getColumnIndex("coachingCenterName")));
            womenCoachingCenter.setHabitationId(cursor.getString(cursor.getColumnIndex("habitationId")));
        } else {
            cursor.close();
            sqLiteDatabase.close();
            biharGovtDbHelper.close();
            return null;
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return womenCoachingCenter;
    }

    /**
     * Lists the children's coaching centers in one habitation: ids in row 0, names in row 1. The
     * counter n advances in step with moveToNext and ends at getCount(), so every slot is filled;
     * no centers gives String[2][0].
     */
    public static String[][] getChildrenCoachingCentersIdName(Context context, String habitationId) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("childrenCoachingCentersTableName", null, "habitationId=?", new String[]{habitationId}, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        int n = 0;
        while (cursor.moveToNext()) {
            toReturn[0][n] = cursor.getString(cursor.getColumnIndex("coachingCenterId"));
            toReturn[1][n] = cursor.getString(cursor.getColumnIndex("coachingCenterName"));
            n++;
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }

    /**
     * Same id/name table for the women's coaching centers in one habitation, filled with the same
     * moveToNext counter.
     */
    public static String[][] getWomenCoachingCentersIdName(Context context, String habitationId) {
        String[][] toReturn;
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = biharGovtDbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("womenCoachingCentersTableName", null, "habitationId=?", new String[]{habitationId}, null, null, null);
        toReturn = new String[2][cursor.getCount()];
        int n = 0;
        while (cursor.moveToNext()) {
            toReturn[0][n] = cursor.getString(cursor.getColumnIndex("coachingCenterId"));
            toReturn[1][n] = cursor.getString(cursor.getColumnIndex("coachingCenterName"));
            n++;
        }
        cursor.close();
        sqLiteDatabase.close();
        biharGovtDbHelper.close();
        return toReturn;
    }
}
