/*
 * Drives the personal page. One test opens it from the drawer's "my" entry and taps each row,
 * checking the intent each one starts: system settings, a mail draft, a share chooser and two
 * legal pages. It then taps the toolbar's back arrow and checks that the page finishes. A second
 * test checks the about dialog's title and the start of its message. The helpers click a row and
 * take the intent it started, or build the legal page from that intent and read its text.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.MyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /** Drawer "my" opens the screen; its rows start their pages; the back arrow closes it. */
    @Test
    public void rowsStartTheirPagesAndTheArrowCloses() {
        Phone.start();
        // Built directly, without an intent from LoadingActivity; the grants from Phone.start are
        // enough for the drawer entry.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_my).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the drawer entry started, as the system would launch it.
        MyActivity my = Robolectric.buildActivity(MyActivity.class, open).setup().get();

        assertEquals(Settings.ACTION_SOUND_SETTINGS, tap(my, R.id.layout_set).getAction());
        assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", tap(my, R.id.layout_qq).getAction());
        Intent mail = tap(my, R.id.layout_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("应用问题反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("在这里输入要反馈的内容", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The share row starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = tap(my, R.id.layout_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(my.getString(R.string.app_name)));
        // The help row opens the privacy policy text and the recommend row opens the user
        // agreement.
        assertEquals(my.getString(R.string.privacy_policy_text), legalText(tap(my, R.id.layout_help)));
        assertEquals(my.getString(R.string.user_agreement_text), legalText(tap(my, R.id.layout_recommend)));

        Toolbar toolbar = my.findViewById(R.id.my_tollbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The toolbar's navigation arrow is one of its ImageButton children, so each such
            // child is clicked.
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(my.isFinishing());
    }

    @Test
    public void aboutShowsTheDialog() {
        Phone.start();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.layout_about).performClick();
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("关于", about.getTitle().toString());
        // The message has to begin with the app's name followed by the expected phrase.
        assertTrue(about.getMessage().toString().startsWith(my.getString(R.string.app_name) + "是一款"));
    }

    private static Intent tap(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String legalText(Intent intent) {
        // The legal page takes the text to show from the intent it is built with.
        Activity page = Robolectric.buildActivity(ShowPrivacyActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
    }
}
