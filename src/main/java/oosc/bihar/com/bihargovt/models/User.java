package oosc.bihar.com.bihargovt.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import oosc.bihar.com.bihargovt.data.BiharGovtDbHelper;

/**
 * The logged-in user, kept in userTable. The server's user_id is stored as the row's _id, which is
 * what CommonMethods.getUser and the offline login read back.
 */
public class User {

    private String userID = "", userTypeID = "", firstName = "", lastName = "", userName = "",
            email = "", password = "";

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(String userTypeID) {
        this.userTypeID = userTypeID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Inserts the user with _id = userID, or replaces the row when that user has logged in on this
     * device before. The password is stored as given (the salted hash made by
     * CommonMethods.hashPassword).
     */
    public boolean saveUserInformation(Context context) {
        BiharGovtDbHelper biharGovtDbHelper = new BiharGovtDbHelper(context);
        SQLiteDatabase database = biharGovtDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_id", getUserID());
        values.put("userTypeID", getUserTypeID());
        values.put("firstName", getFirstName());
        values.put("lastName", getLastName());
        values.put("userName", getUserName());
        values.put("email", getEmail());
        values.put("password", getPassword());

        long rowID = database.insertWithOnConflict("userTable", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
        biharGovtDbHelper.close();
        return rowID != -1L;
    }
}
