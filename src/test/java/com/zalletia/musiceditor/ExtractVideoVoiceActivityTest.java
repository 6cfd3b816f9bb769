/*
 * Extracts the sound track of a picked video. ffmpeg makes two short test videos, one with a sine
 * track and one with no audio. The first yields one AAC file in the video directory, checked for
 * name, codec, channels and length; the second makes the screen refuse with a toast. pick drives
 * the real SelectVideoActivity and passes its result back to the screen.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.ExtractVideoVoiceActivity;
import com.zalletia.musiceditor.ui.SelectVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtractVideoVoiceActivityTest {

    @Test
    public void savesTheSoundOfThePickedVideoAsAac() {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        // testsrc gives 2 s of 160x120 picture at 10 fps, and -shortest ends the file with the
        // shorter of picture and sine.
        Phone.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=2", "-shortest", new File(movies, "band.mp4").getPath());
        // There is no audio input here, so mute.mp4 has no audio stream.
        Phone.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10",
                new File(movies, "mute.mp4").getPath());
        ExtractVideoVoiceActivity screen = Robolectric.buildActivity(ExtractVideoVoiceActivity.class,
                new Intent(Phone.start(), ExtractVideoVoiceActivity.class)).setup().get();

        pick(screen, 0); // band.mp4, listed by title
        screen.findViewById(R.id.btn_extract_save).performClick();
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);
        // The directory is read right after the first save, so it must hold band's output and
        // nothing else.
        File[] out = new File(AppDirectoryConstant.APP_VIDEO_DIRECTORY).listFiles();
        assertEquals(1, out.length);
        assertEquals("band1_video.aac", out[0].getName());
        // csv=p=0 prints one line per stream, so the file has a single stream: AAC with two
        // channels.
        assertEquals("aac,2\n", Phone.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,channels",
                "-of", "csv=p=0", out[0].getPath()));
        assertEquals(2.0, Phone.seconds(out[0]), 0.1);

        ShadowDialog.getLatestDialog().findViewById(R.id.updata_cancel).performClick(); // keeps the name
        pick(screen, 1); // mute.mp4
        screen.findViewById(R.id.btn_extract_save).performClick();
        // Waiting for the save button to be enabled again lets the failed attempt on mute.mp4 end
        // before the toast is read.
        Phone.waitFor(() -> screen.findViewById(R.id.btn_extract_save).isEnabled());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("此视频无音频资源，更换其他视频", toast.getText().toString());
    }

    /** Opens the video picker from the screen, checks both videos are listed with a thumbnail, taps one. */
    private static void pick(Activity screen, int row) {
        screen.findViewById(R.id.tv_song_title).performClick();
        // The result request is captured rather than served, so the picker is built from its
        // intent and its result is handed back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectVideoActivity.class, pick.intent).setup().get();
        RecyclerView videos = picker.findViewById(R.id.recycler_view);
        // Both rows must be bound with their thumbnails before the tap, so the list is fully
        // filled.
        Phone.waitFor(() -> videos.getAdapter().getItemCount() == 2
                && thumb(videos, 0) != null && thumb(videos, 1) != null);
        // Tapping the row's ll_action view sets the picker's result code and intent, which are
        // read just below.
        videos.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_action).performClick();
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Phone.waitFor(() -> true);
    }

    /**
     * Returns null while the row is unbound or has no thumbnail yet, which keeps the wait above
     * polling.
     */
    private static Object thumb(RecyclerView videos, int row) {
        RecyclerView.ViewHolder holder = videos.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((ImageView) holder.itemView.findViewById(R.id.tv_videoImg)).getDrawable();
    }
}
