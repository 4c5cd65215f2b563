package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

/**
 * A language the app can be shown in, kept in languagesTable (emptied before each download).
 */
public class Language {

    private String id, code, name;

    public Language(String id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Insert only. Returns true unless insert returns -1.
     */
    public boolean saveLanguage(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("languageId", id);
        values.put("languageCode", code);
        values.put("languageName", name);

        long rowID = database.insert("languagesTable", null, values);
        database.close();
        biharGovtDbHelper.close();
        return rowID != -1L;
    }
}
