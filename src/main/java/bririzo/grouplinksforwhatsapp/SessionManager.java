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
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "settings";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // In private mode only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * Store a string value under the given key
     */
    public void setValue(String name, String value) {
        // Storing value in pref
        editor.putString(name, value);
        // commit changes
        editor.commit();
    }

    /**
     * Get the value stored under the given key
     */
    public String getValue(String name) {
        // A missing key returns null.
        return pref.getString(name, null);
    }



    /**
     * Clear every stored value
     */
    public void clearAll() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // Removes every key, including credit, so the next getval("credit") call returns "null".
        editor.commit();
    }

}
