/*
 * Walks the Credits screen from a fresh balance, checking each button's effect on the balance and
 * the activity it starts.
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

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    @Test
    public void videoAddsTenShareAddsTwoAndAddOpensTheAddScreen() {
        Credits credits = Robolectric.buildActivity(Credits.class).setup().get();
        TextView label = (TextView) credits.findViewById(R.id.txt);
        // No credit is set here, so the screen shows the first-run balance of 10.
        assertEquals("You have 10 Credits", label.getText().toString());

        credits.findViewById(R.id.watch_video).performClick();
        // The video button adds 10: 10 becomes 20.
        assertEquals("You have 20 Credits", label.getText().toString());

        credits.findViewById(R.id.wt).performClick();
        Intent share = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // Sharing adds 2 more, so 20 becomes 22.
        assertEquals("22", Stub.credit());

        credits.findViewById(R.id.add).performClick();
        assertEquals(Add.class.getName(), shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
    }
}
