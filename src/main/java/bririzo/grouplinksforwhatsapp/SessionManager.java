package bririzo.grouplinksforwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A thin wrapper around the "settings" preferences file that stores and reads plain string values
 * by key.
 */
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "settings";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Mode 0 is the private mode, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Store a string value under the given key
     */
    public void createLoginSession(String name, String value) {
        // Storing value in pref
        editor.putString(name, value);
        // commit changes
        editor.commit();
    }

    /**
     * Get stored session data
     */
    public String getUserDetails(String abc) {
        // A missing key returns null.
        return pref.getString(abc, null);
    }



    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Removes every key, including credit, so the next getval("credit") call returns "null".
        editor.commit();
    }

}
