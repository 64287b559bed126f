/*
 * Starts the app as a launcher would and prints what its first two screens show. It resolves the
 * MAIN/LAUNCHER activity and builds it, then waits and builds whichever activity that first one
 * started.
 */
package com.garlania.PlasticSurg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the activity that the manifest marks MAIN/LAUNCHER, lets the
 * splash hand over and prints what the next screen shows. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The intent is limited to this app's package, so resolveActivity names the app's own
        // launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(new Intent(main).setClassName(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name));
        // ScreensTest checks that the splash waits at least 3000 ms before starting the next
        // screen, so sleeping 3500 ms leaves that start recorded on the shadow.
        Thread.sleep(3500);
        launch(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity launch(Intent intent) throws Exception {
        System.out.println(intent.getComponent().getShortClassName() + " shows:");
        // setup runs create, start and resume, so the layout is inflated before it is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // Walks the view tree depth-first and prints each non-empty TextView, buttons included,
        // with its text trimmed.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
