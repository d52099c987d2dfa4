/*
 * Checks the browse and search grids against the backend's links: browse reaches every link in the
 * backend's order, a search keeps only names that contain the query regardless of case, and a tap
 * hands the chosen link to Join as extras. Stub.titles scrolls each grid to its end so every page
 * loads before titles are read.
 */
package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {
    @Before
    public void backend() throws Exception {
        Stub.backend();
    }

    @Test
    public void browseListsEveryLinkPageByPageAndATapOpensJoin() throws Exception {
        Lau lau = Robolectric.buildActivity(Lau.class).setup().get();
        lau.findViewById(R.id.get).performClick();
        Intent browse = shadowOf(lau).getNextStartedActivity();
        // The intent Lau started is replayed into MainActivity, so the screen opens exactly as the
        // button opens it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, browse).setup().get();
        // Its action bar's search box hands queries on to SearchResultsActivity.
        Toolbar bar = (Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().findItem(R.id.menu_search).getActionView() instanceof SearchView);
        // The manifest meta-data sends searches typed on this screen to SearchResultsActivity.
        assertEquals(".SearchResultsActivity", main.getPackageManager().getActivityInfo(main.getComponentName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));

        List<String> titles = Stub.titles(main);
        // The backend sends five links a page, so these seven titles need a second page: the sixth
        // and seventh come from offset 5.
        assertEquals(Arrays.asList("Football Fans", "Cricket Lovers", "Maths Help", "Movie Night",
                "Cooking Tips", "Travel Friends", "Cricket Scores"), titles.subList(0, 7));

        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // Position 3 is the fourth link; the backend numbers links from 1 in seed order, hence id
        // "4".
        grid.performItemClick(null, 3, 0);
        Intent join = shadowOf(main).getNextStartedActivity();
        assertEquals(Join.class.getName(), join.getComponent().getClassName());
        assertEquals("4", join.getStringExtra("id"));
        assertEquals("Movie Night", join.getStringExtra("name"));
        assertEquals("http://chat.whatsapp.com/Movies04", join.getStringExtra("link"));
        assertEquals("http://app-backend.example/and/wtsap/img.png", join.getStringExtra("img"));
    }

    @Test
    public void searchListsOnlyTheMatchingLinks() throws Exception {
        // Resolving with the package set checks that this app's manifest routes ACTION_SEARCH to
        // SearchResultsActivity.
        Intent query = Stub.search("NIGHT").setPackage("bririzo.grouplinksforwhatsapp");
        assertEquals(SearchResultsActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(query, 0).activityInfo.name);
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class, query).setup().get();
        // "NIGHT" still finds "Movie Night" because the backend lowers both sides before matching.
        assertEquals(Arrays.asList("Movie Night"), Stub.titles(search));
    }

    @Test
    public void searchWithNoCreditAsksWhetherToGetMoreAndYesOpensCredits() {
        Stub.credit("0");
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class, Stub.search("night")).setup().get();
        AlertDialog dialog = null;
        // The last AlertDialog shown is kept, skipping any other kind of dialog the screen has
        // shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                dialog = (AlertDialog) d;
            }
        }
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Sorry you have no credits", title.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted to the main looper before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Credits.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithNoMatchGivesUpWithAToastAndCloses() throws Exception {
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class, Stub.search("no such group")).setup().get();
        // A search that matches nothing gets success 0 from the backend, and the screen shows a
        // toast and finishes.
        Stub.until(search::isFinishing);
        assertEquals("No results found ..try after some time", ShadowToast.getTextOfLatestToast());
        assertTrue(Stub.titles(search).isEmpty());
    }
}
