package com.zalletia.musiceditor;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.host.PhoneHost;
import com.zalletia.musiceditor.ui.SelectSongActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the phone under the app (its media stand-ins and the permissions a user
 * grants), waiting on work that ends on the main thread, picking a song, and songs made and
 * measured by ffmpeg.
 */
public final class Phone {

    public static final String[] PERMISSIONS = {"android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private Phone() {
    }

    /** The phone's media stand-ins, and the permissions granted as a user would. */
    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        PhoneHost.install(app);
        shadowOf(app).grantPermissions(PERMISSIONS);
        return app;
    }

    /** Runs the main looper until the condition holds, or fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then lets the main thread run (ButterKnife takes the next tap only then). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's song title and picks the first song that SelectSongActivity lists. */
    public static void pickSong(Activity screen) {
        screen.findViewById(R.id.tv_song_title).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectSongActivity.class, pick.intent).setup().get();
        RecyclerView songs = picker.findViewById(R.id.recycler_view);
        waitFor(() -> songs.getAdapter().getItemCount() > 0);
        int row = 0;
        while (songs.getAdapter().getItemViewType(row) == Song.Header) row++;
        songs.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The text of the latest toast (the app's toast_layout). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString();
    }

    /** Makes a song with ffmpeg from a lavfi source, e.g. "sine=frequency=440:duration=3". */
    public static File song(File file, String source) {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source, file.getPath());
        return file;
    }

    /** The length of a media file in seconds, as ffprobe reads it. */
    public static double seconds(File file) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath()).trim());
    }

    /** Runs a command and gives its output; fails when it fails. */
    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            }
            if (p.waitFor() != 0) throw new AssertionError(String.join(" ", cmd) + ": " + out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
