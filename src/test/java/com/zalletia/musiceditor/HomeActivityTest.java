/*
 * Exercises the home screen the way the app reaches it. Each test builds HomeActivity from the
 * intent that LoadingActivity starts, then drives it through views, the back key, menu actions or
 * its lifecycle, and reads the outcome from Robolectric's shadows: started intents, dialogs,
 * alarms and saved preferences. Dialogs that are posted or delayed appear only after the paused
 * main looper is advanced with idle, so every check on them follows such a call. One test replaces
 * the process-wide SecurityManager and RxJava error handler, and puts both back in a finally block
 * so later tests run with the defaults.
 */
package com.zalletia.musiceditor;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.*;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.*;
import com.zalletia.musiceditor.utils.FZSharedPreferencesHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.support.v4.view.GravityCompat.START;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** As the app starts: LoadingActivity makes the work folders and opens HomeActivity. */
    private static ActivityController<HomeActivity> start() {
        // Permissions are granted before LoadingActivity is built, so it goes on to start
        // HomeActivity rather than a settings page.
        Phone.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The controller is returned rather than the activity so a caller can drive the lifecycle
        // itself, as the badge test does with destroy.
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
    }

    private static String opens(HomeActivity home, View entry) {
        entry.performClick();
        // Robolectric removes the intent it returns, so each call sees only what this click
        // started; a click that starts nothing gives null here and fails with a
        // NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs what falls due; idle(0) runs only tasks
        // already due, such as a dialog posted by a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void drawerEntriesOpenTheirTools() {
        HomeActivity home = start().get();
        int[] ids = {R.id.menu_clip, R.id.menu_empty, R.id.menu_format, R.id.menu_mixing, R.id.menu_my, R.id.menu_recording,
                R.id.menu_synthesis, R.id.menu_tone, R.id.menu_upmessage, R.id.menu_video, R.id.menu_vocaltrcat};
        Class<?>[] tools = {EditCutActivity.class, SpaceVoiceActivity.class, ConvertFormatActivity.class, MixingActivity.class,
                MyActivity.class, RecordActivity.class, ComposeActivity.class, SpeedActivity.class,
                ChangeAudioInfoActivity.class, ExtractVideoVoiceActivity.class, AudioChannelActivity.class};
        // ids and tools are paired by index and both hold 11 entries, so entry i must open
        // tools[i].
        for (int i = 0; i < ids.length; i++) assertEquals(tools[i].getName(), opens(home, home.findViewById(ids[i])));
    }

    @Test
    public void bottomBarSwitchesPagesAndCentreShowsToolSheet() {
        HomeActivity home = start().get();
        ViewGroup bar = home.findViewById(R.id.space_navigation_view); // item, centre button, item
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Child 2 is the right-hand item and selects page 1; child 0 goes back to page 0.
        bar.getChildAt(2).performClick();
        assertEquals(1, pager.getCurrentItem());
        bar.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        idle(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        RecyclerView tiles = sheet.findViewById(R.id.recycler_view);
        // The sheet lays out 10 tiles; the last one, index 9, starts recording.
        assertEquals(10, tiles.getChildCount());
        assertEquals(RecordActivity.class.getName(), opens(home, tiles.getChildAt(9)));
    }

    @Test
    public void ratePromptOnThirdLaunchOpensTheStore() {
        // A stored count of 2 makes this launch the third.
        MySpUtils.saveInt(Phone.start(), "launcher_count", 2);
        HomeActivity home = start().get();
        // Right after setup no prompt is showing; it only appears once 1000 ms of looper time has
        // passed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1000);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("评价应用", shadowOf(rate).getTitle().toString());
        rate.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        // Tapping rate saves the has_rate flag and starts a store intent for this package.
        assertTrue(MySpUtils.getBoolean(home, "has_rate", false));
        assertEquals("market://details?id=com.zalletia.musiceditor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        HomeActivity home = start().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(START, false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // 20 steps of 50 ms give the close animation one second to finish.
        for (int frame = 0; frame < 20; frame++) { // Robolectric draws no frames: slide the drawer here
            drawer.computeScroll();
            idle(50);
        }
        assertFalse(drawer.isDrawerOpen(START));
        // The first back only closes the drawer and shows no exit dialog; the second back asks to
        // exit.
        assertNull(ShadowDialog.getLatestDialog());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheAppAndSchedulesItsRelaunch() throws Exception {
        HomeActivity home = start().get();
        File cut = new File(AppDirectoryConstant.APP_CUT_DIRECTORY, "a.mp3");
        File badges = new File(AppDirectoryConstant.APP_BADGE_COUNT_FILE);
        cut.createNewFile();
        badges.createNewFile();

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_clear_cache, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清除缓存", shadowOf(confirm).getTitle().toString());
        // Starts at -1 so the wait below ends only once exit is called with status 0.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() { // appExit's System.exit: refused in this test only
            // Allows every other permission check, so installing this manager and the app's file
            // work are not blocked.
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { exit[0] = status; throw new SecurityException("exit refused"); }
        });
        RxJavaPlugins.setErrorHandler(e -> { }); // where the refused exit ends up
        try {
            confirm.getButton(BUTTON_POSITIVE).performClick();
            // Clearing runs off the main thread, so the looper is pumped until the exit attempt is
            // seen.
            Phone.waitFor(() -> exit[0] == 0);
        } finally {
            System.setSecurityManager(null);
            RxJavaPlugins.reset();
        }
        assertFalse(cut.exists() || badges.exists());
        // The files are deleted but the cut folder itself exists again afterwards.
        assertTrue(new File(AppDirectoryConstant.APP_CUT_DIRECTORY).isDirectory());
        assertEquals(0, MySpUtils.getInt(home, "launcher_count")); // this launch counted 1
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        // The relaunch is an alarm whose pending intent targets LoadingActivity.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void badgeCountsSavedOnDestroyComeBackAtTheNextStart() {
        ActivityController<HomeActivity> home = start();
        FZSharedPreferencesHelper.getInstance().putInt("cut_badge_count", 4);
        // Destroying HomeActivity stores the current badge count of 4.
        home.destroy();
        // Zeroing the live value shows that the 4 checked below comes back through LoadingActivity
        // and is not left over.
        FZSharedPreferencesHelper.getInstance().putInt("cut_badge_count", 0);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(4, FZSharedPreferencesHelper.getInstance().getInt("cut_badge_count"));
    }
}
