/*
 * Checks what LoadingActivity does at start-up and how the app's crash handler behaves. With every
 * permission granted it creates the work folders, starts HomeActivity and finishes. With one
 * permission withheld it opens the system's details page for this app and finishes instead. The
 * crash test chains two default uncaught-exception handlers and checks that the crash reaches the
 * earlier one.
 */
package com.zalletia.musiceditor;

import android.content.Intent;
import android.provider.Settings;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.host.PhoneHost;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;
import com.zalletia.musiceditor.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void grantedMakesTheWorkFoldersAndOpensHome() {
        // Grants all three permissions, which is the path that leads to the home screen.
        Phone.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(AppDirectoryConstant.APP_CUT_DIRECTORY).isDirectory());
        assertTrue(new File(AppDirectoryConstant.APP_SPACE_DIRECTORY).isDirectory());
        assertTrue(loading.isFinishing());
    }

    /** The app's crash handler logs, then hands the crash on to the handler before it, which ends the app. */
    @Test
    public void aCrashIsHandedOnSoTheAppEnds() {
        Throwable[] ended = new Throwable[1];
        // This recorder is installed first, so it is the handler already in place when
        // CrashHandler is set.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended[0] = e);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler()); // as AppApplication does
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The exact exception object must arrive at the recorder, which shows the crash was handed
        // on.
        assertEquals(crash, ended[0]);
    }

    @Test
    public void refusedOpensThisAppsDetailsPage() {
        PhoneHost.install(RuntimeEnvironment.getApplication());
        // Only indexes 1 and 2 are granted, leaving the audio recording permission at index 0
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Phone.PERMISSIONS[1], Phone.PERMISSIONS[2]);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.zalletia.musiceditor", next.getDataString());
        assertTrue(loading.isFinishing());
    }
}
