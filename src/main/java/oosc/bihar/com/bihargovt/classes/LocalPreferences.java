/*
 * Stores app settings in a single private SharedPreferences file, with one key per setting. Each
 * setter writes its key and calls apply(). The matching getter reads the same key and returns a
 * fixed default when nothing was saved: "en" and "English" for language, empty strings for user
 * and tola ids, "0.0" for coordinates, and false for every flag.
 */
package oosc.bihar.com.bihargovt.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalPreferences {
    /**
     * Every setting lives in this one file. Renaming it makes all getters return their defaults,
     * because earlier values stay in the old file.
     */
    private static String fileName = "oosc.bihar.com.bihargovt.classes.LocalPreferences.v1_8";

    public static void setLanguageCode(Context context, String languageCode) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("languageCode", languageCode);
        // apply() updates the in-memory values at once, so a getter in the same process sees the
        // change. The disk write happens in the background.
        editor.apply();
    }

    public static String getLanguageCode(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // default language is set as English if no language is selected
        return sharedPreferences.getString("languageCode", "en");
    }

    /**
     * The language name is kept apart from the language code; setting one does not change the
     * other, so each needs its own setter call to stay consistent.
     */
    public static void setLanguageName(Context context, String languageName) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("languageName", languageName);
        editor.apply();
    }

    public static String getLanguageName(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("languageName", "English");
    }

    public static void setIsChildrenSurveyedActivityOpened(Context context, boolean hasOpened) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isChildrenSurveyedActivityOpened", hasOpened);
        editor.apply();
    }

    /**
     * Returns false until setIsChildrenSurveyedActivityOpened has stored true.
     */
    public static boolean isChildrenSurveyedActivityOpened(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isChildrenSurveyedActivityOpened", false);
    }

    public static void setCurrentUserID(Context context, String currentUserID) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("currentUserID", currentUserID);
        editor.apply();
    }

    /**
     * Returns an empty string when no user id has been saved, so an empty result means no value
     * was stored.
     */
    public static String getCurrentUserID(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("currentUserID", "");
    }

    public static void setCurrentHabitationTolaID(Context context, String currentHabitationTolaID) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("currentHabitationTolaID", currentHabitationTolaID);
        editor.apply();
    }

    /**
     * As with the user id, an empty string is returned when no habitation tola id has been saved.
     */
    public static String getCurrentHabitationTolaID(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("currentHabitationTolaID", "");
    }

    /**
     * Coordinates are stored as text, not numbers, so readers must parse them; each getter returns
     * "0.0" when nothing was saved.
     */
    public static void setLastLocationLatitude(Context context, String lastLocationLatitude) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastLocationLatitude", lastLocationLatitude);
        editor.apply();
    }

    public static String getLastLocationLatitude(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastLocationLatitude", "0.0");
    }

    public static void setLastLocationLongitude(Context context, String lastLocationLongitude) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastLocationLongitude", lastLocationLongitude);
        editor.apply();
    }

    public static String getLastLocationLongitude(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastLocationLongitude", "0.0");
    }

    /**
     * Flag read back by isDatabaseDownloaded; the default is false until it is set.
     */
    public static void setDatabaseDownloaded(Context context, boolean isDatabaseDownloaded) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isDatabaseDownloaded", isDatabaseDownloaded);
        editor.apply();
    }

    public static boolean isDatabaseDownloaded(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isDatabaseDownloaded", false);
    }

    public static void setShouldForceUpgrade(Context context, boolean isForceUpgradeRequired) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("shouldForceUpgrade", isForceUpgradeRequired);
        editor.apply();
    }

    /**
     * The getter's name differs from the setter's, but both use the key "shouldForceUpgrade"; it
     * returns false when the key was never written.
     */
    public static boolean getShouldForceUpgrade(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("shouldForceUpgrade", false);
    }
}
