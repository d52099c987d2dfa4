/*
 * Drives the Add screen against the backend that Stub.backend starts: a link reaches the form
 * through the clipboard, a category is picked, and each submit is judged by the toast it raises
 * and by the credit balance. fill and submit carry the shared steps, and offline reruns them with
 * the proxy port pointed at nothing to check failures. Every test starts from a balance of 10.
 */
package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTest {
    @Before
    public void backend() throws Exception {
        Stub.backend();
        Stub.credit("10"); // as Lau leaves it on first run
    }

    /** Opens Add, waits for the categories, pastes the text through the clipboard and picks a category. */
    static Add fill(String text, int category) throws Exception {
        Add add = Robolectric.buildActivity(Add.class).setup().get();
        Spinner categories = (Spinner) add.findViewById(R.id.sex);
        // Five entries, with PLEASE SELECT at index 0, mean the background load of categories has
        // finished.
        Stub.until(() -> categories.getCount() == 5);
        assertEquals("PLEASE SELECT", categories.getItemAtPosition(0));
        ((ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", text));
        // No typing is done: the screen copies the new clip into the link field by itself.
        assertEquals(text, ((EditText) add.findViewById(R.id.email)).getText().toString());
        categories.setSelection(category);
        return add;
    }

    static void submit(Add add, String toast) throws Exception {
        // Clearing old toasts keeps a toast from an earlier submit from satisfying the wait.
        ShadowToast.reset();
        add.findViewById(R.id.btnsignup).performClick();
        Stub.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the proxy setting points at a port where nothing answers. */
    static void offline(Steps steps) throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 1 has nothing listening, so every request through the proxy fails to connect.
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            // Restoring in finally lets later steps and tests reach the backend again even when
            // the steps throw.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void submittedLinkEarnsFiveCreditsIsListedAndCannotBeSubmittedAgain() throws Exception {
        Add add = fill("Join us http://chat.whatsapp.com/JokesDaily03 now", 4);
        // From the 10 set in backend(), one accepted link takes the balance to 15.
        submit(add, "Link submitted !.. You got 2 more credits..");
        assertEquals("15", Stub.credit());
        // The new link shows in browse under its group name, not under the pasted text.
        assertTrue(Stub.titles(Robolectric.buildActivity(MainActivity.class).setup().get()).contains("Daily Jokes"));

        ((EditText) add.findViewById(R.id.email)).setText("http://chat.whatsapp.com/JokesDaily03");
        // Sending the same code again is refused and leaves the balance at 15.
        submit(add, "Sorry link already submitted !...");
        assertEquals("15", Stub.credit());

        // each later submission gets its own answer, and the last group's name is not reused
        ((EditText) add.findViewById(R.id.email)).setText("http://example.com/JokesDaily03");
        submit(add, "Sorry link seems to be invalid !...");
        ((EditText) add.findViewById(R.id.email)).setText("http://chat.whatsapp.com/NoSuchGroup99");
        submit(add, "Sorry link seems to be invalid !...");
        assertEquals("15", Stub.credit());
    }

    @Test
    public void networkFailuresNeitherCrashNorSubmit() throws Exception {
        Add add = fill("http://chat.whatsapp.com/StudyGroup02", 1);
        // With the backend out of reach the submit ends in the invalid-link toast and the balance
        // stays 10.
        offline(() -> submit(add, "Sorry link seems to be invalid !..."));
        assertEquals("10", Stub.credit());

        offline(() -> {
            Add empty = Robolectric.buildActivity(Add.class).setup().get();
            // Clicks only after the latest dialog has closed, so the click lands on a screen whose
            // category load has already failed.
            Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            empty.findViewById(R.id.btnsignup).performClick();
        });
        // With no categories to pick, the click gets the choose-category alert instead of
        // crashing.
        assertEquals("Sorry, please choose the category !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void onlyTheOpenScreenFollowsTheClipboardAndOnlyItsText() throws Exception {
        ActivityController<Add> closed = Robolectric.buildActivity(Add.class).setup();
        // This first screen is destroyed before the clip is set, so it must not pick the clip up.
        closed.pause().stop().destroy();
        Add add = fill("http://chat.whatsapp.com/StudyGroup02", 1);
        assertEquals("", ((EditText) closed.get().findViewById(R.id.email)).getText().toString());

        ((ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // Clearing the clipboard just above leaves the pasted link in place.
        assertEquals("http://chat.whatsapp.com/StudyGroup02", ((EditText) add.findViewById(R.id.email)).getText().toString());
    }

    @Test
    public void pleaseSelectAsksForACategory() throws Exception {
        // Index 0 is the PLEASE SELECT placeholder, which counts as no choice.
        Add add = fill("http://chat.whatsapp.com/StudyGroup02", 0);
        add.findViewById(R.id.btnsignup).performClick();
        assertEquals("Sorry, please choose the category !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unknownInviteCodeIsInvalid() throws Exception {
        // A code with no known group is refused and earns nothing.
        submit(fill("http://chat.whatsapp.com/NoSuchGroup99", 1), "Sorry link seems to be invalid !...");
        assertEquals("10", Stub.credit());
    }
}
