package com.example.my.car;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does and lets it go on through its start screens, saving a screenshot
 * of each activity that comes to the front under target/screens. Not a test: run it with
 * {@code mvn test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Driver.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        int shot = 0;
        for (int start = 1; start <= 2; start++) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Driver.follow(launcher);
            for (int step = 0; step < 6 && activity != null; step++) {
                Driver.pass(3000);
                Driver.screenshot(activity, String.format("%d-%02d-%s", start, ++shot, activity.getClass().getSimpleName()));
                Intent next = Driver.nextIntent();
                if (next == null) {
                    if (activity.findViewById(R.id.in_ll) == null) {
                        Driver.pass(7000);
                        next = Driver.nextIntent();
                    } else {
                        // the guide waits for the user: swipe to its last page and tap its button
                        ViewPager pages = activity.findViewById(R.id.viewpager);
                        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                        Driver.pass(1000);
                        Driver.screenshot(activity, String.format("%d-%02d-%s", start, ++shot, activity.getClass().getSimpleName()));
                        activity.getWindow().getDecorView().findViewById(R.id.jumpTv).performClick();
                        next = Driver.nextIntent();
                    }
                }
                activity = next == null ? null : Driver.follow(next);
            }
        }
    }
}
