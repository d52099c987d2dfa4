/*
 * Opens Join with the same four extras the browse grid sends and checks its buttons. Joining needs
 * a credit: it opens the link in the com.whatsapp package, spends one credit and closes; hiding
 * writes the link's id into the local datas database, after which browse and search leave that
 * link out.
 */
package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    static Join open(String id, String name, String code) {
        // The extras mirror what a tap in the grid sends: id, name, the link built from the invite
        // code, and img.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("bririzo.grouplinksforwhatsapp", Join.class.getName())
                .putExtra("id", id).putExtra("name", name).putExtra("link", "http://chat.whatsapp.com/" + code)
                .putExtra("img", "http://app-backend.example/and/wtsap/img.png");
        return Robolectric.buildActivity(Join.class, intent).setup().get();
    }

    @Test
    public void joinWithCreditOpensTheGroupInWhatsappTakesOneCreditAndCloses() {
        Stub.credit("3");
        Join join = open("4", "Movie Night", "Movies04");
        assertEquals("Movie Night", ((TextView) join.findViewById(R.id.title)).getText().toString());

        join.findViewById(R.id.join).performClick();
        Intent view = shadowOf(join).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.whatsapp", view.getPackage());
        assertEquals(Uri.parse("http://chat.whatsapp.com/Movies04"), view.getData());
        // One credit is spent: 3 becomes 2.
        assertEquals("2", Stub.credit());
        assertTrue(join.isFinishing());
    }

    @Test
    public void joinWithoutCreditDoesNothing() {
        Stub.credit("0");
        Join join = open("4", "Movie Night", "Movies04");
        join.findViewById(R.id.join).performClick();
        assertNull(shadowOf(join).getNextStartedActivity());
        assertEquals("0", Stub.credit());
        assertFalse(join.isFinishing());
    }

    @Test
    public void hiddenLinkIsStoredAndLeftOutOfBrowseAndSearch() throws Exception {
        // Only this test needs the backend, for the browse and search screens opened afterward.
        Stub.backend();
        Join join = open("2", "Cricket Lovers", "Cricket02");
        join.findViewById(R.id.hide).performClick();
        assertEquals("Link is hided..", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        // The hide is kept on the device, as a row holding the link's id in the datas database.
        Cursor rows = join.openOrCreateDatabase("datas", 0, null).rawQuery("SELECT id FROM links", null);
        assertTrue(rows.moveToFirst());
        assertEquals(2, rows.getInt(0));

        List<String> browse = Stub.titles(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Cricket Scores still shows, so hiding removes only the link with that id, not every link
        // with a similar name.
        assertTrue(browse.contains("Cricket Scores"));
        assertFalse(browse.contains("Cricket Lovers"));
        // A search for "cricket" matches both names, so only the hide keeps Cricket Lovers out.
        List<String> search = Stub.titles(Robolectric.buildActivity(SearchResultsActivity.class, Stub.search("cricket")).setup().get());
        assertTrue(search.contains("Cricket Scores"));
        assertFalse(search.contains("Cricket Lovers"));
    }
}
