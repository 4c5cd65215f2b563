/*
 * Holds one block entry as an id, a language code and a value, all Strings, and saveBlock writes
 * them as a single new row of blockTable through BiharGovtDbHelper, returning true only when the
 * insert succeeded.
 */
package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

public class Block {

    private String id, languageCode, value;


    public Block(String id, String languageCode, String value){
        this.id = id;
        this.languageCode = languageCode;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    //STORE BLOCK IN SQLITE METHOD
    public boolean saveBlock(Context context){
        // A new helper and writable connection are opened on every call, and both are closed on
        // each return path, so no connection outlives the call.
        BiharGovtDbHelper dbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("blockId", getId());
        contentValues.put("languageCode", getLanguageCode());
        contentValues.put("value", getValue());

        // insert gives the new row ID, or -1 on any error such as a constraint violation; only -1
        // counts as failure.
        long insertStatus = sqLiteDatabase.insert("blockTable", null, contentValues);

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
}
