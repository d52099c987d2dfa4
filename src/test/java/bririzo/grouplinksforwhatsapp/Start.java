/*
 * Finds the launcher activity through the package manager rather than by naming a class, so it
 * follows whatever the manifest lists, then builds it with Robolectric and walks its view tree.
 * Text comes out one line per view, in tree order.
 */
package bririzo.grouplinksforwhatsapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README, not a test (mvn test -Dtest=Start): starts the backend
 * stand-in, opens the launcher activity that the manifest names under Robolectric, and prints what
 * its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Stub.backend();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by the name in the manifest, so asSubclass throws at once if it
        // is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(screen.getWindow().getDecorView());
    }

    static void print(View view) {
        // Button extends TextView, so it must be tested first or buttons would print without their
        // brackets.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof AdView) {
            System.out.println("(banner ad)");
        } else if (view instanceof ViewGroup) {
            // Groups print nothing of their own; children are visited depth-first in index order,
            // and views of any other kind, such as images, are skipped.
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                print(((ViewGroup) view).getChildAt(k));
            }
        }
    }
}
