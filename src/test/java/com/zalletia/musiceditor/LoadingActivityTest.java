package com.zalletia.musiceditor;

import android.content.Intent;
import android.provider.Settings;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.host.PhoneHost;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;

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
        Phone.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(AppDirectoryConstant.APP_CUT_DIRECTORY).isDirectory());
        assertTrue(new File(AppDirectoryConstant.APP_SPACE_DIRECTORY).isDirectory());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void refusedOpensThisAppsDetailsPage() {
        PhoneHost.install(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Phone.PERMISSIONS[1], Phone.PERMISSIONS[2]);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.zalletia.musiceditor", next.getDataString());
        assertTrue(loading.isFinishing());
    }
}
