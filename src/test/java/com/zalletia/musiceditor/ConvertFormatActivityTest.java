/*
 * Converts a picked MP3 to WAV through the format screen. Saving with no song first shows a prompt
 * toast. A song is then picked and WAV, 22050 Hz and 64K are chosen from the three option lists.
 * The single file written to the format directory is checked with ffprobe for codec, sample rate
 * and length.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.ConvertFormatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a phone tall enough to show all three lists with the song
public class ConvertFormatActivityTest {

    @Test
    public void convertsThePickedSongToWavAtTheChosenRate() {
        Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"), "sine=frequency=440:duration=2");
        ConvertFormatActivity screen = Robolectric.buildActivity(ConvertFormatActivity.class,
                new Intent(Phone.start(), ConvertFormatActivity.class)).setup().get();

        screen.findViewById(R.id.btn_save).performClick();
        // The toast uses a custom view, so its text is read from that view's tv_message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("请先选择歌曲", toast.getText().toString());

        Phone.pickSong(screen);

        tap(screen, R.id.rv_format, 2);          // wav
        tap(screen, R.id.rv_sampling_rate, 3);   // 22050
        tap(screen, R.id.rv_bit_rate, 1);        // 64K
        screen.findViewById(R.id.btn_save).performClick();
        // The rename dialog showing its confirm button marks that the conversion has finished.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);

        // Exactly one file means the first save, made with no song, wrote nothing.
        File[] out = new File(AppDirectoryConstant.APP_FORMAT_DIRECTORY).listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith("_format.wav"));
        // csv=p=0 prints one line per stream. The WAV must hold 16-bit PCM at the chosen 22050 Hz;
        // the bit-rate choice is not checked.
        assertEquals("pcm_s16le,22050\n", Phone.run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_name,sample_rate", "-of", "csv=p=0", out[0].getPath()));
        assertEquals(2.0, Phone.seconds(out[0]), 0.1);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * throw here.
     */
    private static void tap(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title).performClick();
        Phone.waitFor(() -> true); // ButterKnife takes the next click once the main looper has run
    }
}
