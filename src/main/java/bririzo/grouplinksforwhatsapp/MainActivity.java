package bririzo.grouplinksforwhatsapp;

import android.os.Bundle;

/**
 * Browse screen: the search results grid with an empty query, which the backend answers with
 * every link.
 */
public class MainActivity extends SearchResultsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the inherited setup already has the empty query.
        query = "";
        super.onCreate(savedInstanceState);
    }
}
