/*
 * Tests the launcher screen and its storage permission. With the permission held, it opens home
 * after half a second. Without it, the screen requests the permission with code 123 and waits. A
 * plain denial is not asked again, but an unanswered result is. When a rationale is due, a denial
 * shows a dialog whose positive button asks again. A new launch while the rationale is due
 * explains first and requests only after the button.
 */
package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mivenix.statusdownloader.Screens.answer;
import static com.mivenix.statusdownloader.Screens.idle;
import static com.mivenix.statusdownloader.Screens.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The cast holds only while the manifest's launcher activity is SplashActivity.
     */
    static SplashActivity launch() throws Exception {
        return (SplashActivity) Screens.launch();
    }

    static void opensHomeAfterHalfASecond(SplashActivity splash) {
        assertFalse(splash.isFinishing());
        shadowOf(splash).clearNextStartedActivities();
        // The splash is first checked as not finishing, so the finish seen after 500 ms comes from
        // its timer.
        idle(500);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withThePermissionHeldHomeOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        opensHomeAfterHalfASecond(launch());
    }

    @Test
    public void withoutItTheSplashAsksAndAGrantOpensHome() throws Exception {
        SplashActivity splash = launch();
        // Without the grant, the splash requests at once with code 123 and is still open a second
        // later.
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);
        idle(1000);
        assertFalse(splash.isFinishing());

        answer(splash, PackageManager.PERMISSION_GRANTED);
        opensHomeAfterHalfASecond(splash);
    }

    @Test
    public void aDenialExplainsFirstAndAnInterruptedRequestAsksAgain() throws Exception {
        SplashActivity splash = launch();
        Object request = shadowOf(splash).getLastRequestedPermission();
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        // Empty results model a request that was interrupted before the user answered, and it must
        // be asked again.
        answer(splash);
        assertNotSame(request, request = shadowOf(splash).getLastRequestedPermission());
        assertEquals(123, shadowOf(splash).getLastRequestedPermission().requestCode);

        // With a rationale due, a denial shows a dialog instead of asking again, and its positive
        // button asks.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(request, shadowOf(splash).getLastRequestedPermission());

        // A later launch with the rationale still due explains before making the first request.
        SplashActivity explained = launch();
        assertNull(shadowOf(explained).getLastRequestedPermission());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(123, shadowOf(explained).getLastRequestedPermission().requestCode);
        assertFalse(explained.isFinishing());
    }
}
