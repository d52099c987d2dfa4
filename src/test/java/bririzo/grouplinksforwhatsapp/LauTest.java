/*
 * Checks that the manifest's launcher entry is Lau and that, with no stored credit, it shows 10
 * credits and its three buttons start browse, Credits and Add.
 */
package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauTest {
    @Test
    public void firstRunShowsTenCreditsAndTheButtonsOpenBrowseCreditsAndAdd() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("bririzo.grouplinksforwhatsapp");
        // getLaunchIntentForPackage reads the manifest's MAIN/LAUNCHER entry, so this pins Lau as
        // the screen the app opens on.
        assertEquals(Lau.class.getName(), launch.getComponent().getClassName());
        Lau lau = Robolectric.buildActivity(Lau.class, launch).setup().get();
        assertEquals("You have 10 credits", ((TextView) lau.findViewById(R.id.textView)).getText().toString());

        // Reading the next started activity takes it off the queue, so each check sees only the
        // intent of the button just clicked.
        lau.findViewById(R.id.get).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(lau).getNextStartedActivity().getComponent().getClassName());
        lau.findViewById(R.id.credit).performClick();
        assertEquals(Credits.class.getName(), shadowOf(lau).getNextStartedActivity().getComponent().getClassName());
        lau.findViewById(R.id.add).performClick();
        assertEquals(Add.class.getName(), shadowOf(lau).getNextStartedActivity().getComponent().getClassName());
    }
}
