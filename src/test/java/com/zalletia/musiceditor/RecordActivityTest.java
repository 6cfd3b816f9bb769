/*
 * Records from a simulated microphone and checks the file the recording screen saves. ffmpeg
 * renders a 20 s, 440 Hz tone as raw 16-bit mono PCM at 44.1 kHz, and every AudioRecord reads it
 * through its own Microphone at real-time speed. The static fields link those reads on a
 * background thread to the test. firstHeard marks when sound began, and heard counts every byte
 * read, so the test can check the saved length and show that reading stops once the screen is
 * destroyed.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.media.AudioRecord;
import android.support.v4.app.DialogFragment;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.RecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /** What the microphone hears: a 440 Hz tone, 16-bit mono at 44.1 kHz, given out in real time. */
    private static byte[] tone;
    /**
     * Bytes handed out by all microphones together; if it stops growing, recording has stopped.
     */
    private static final AtomicLong heard = new AtomicLong();
    /**
     * Set once, by the first read of the first microphone, and never reset; volatile so the test
     * thread sees a write made on the recording thread.
     */
    private static volatile long firstHeard;

    @Test
    public void recordsWhatTheMicrophoneHearsAndLeavingStopsIt() throws Exception {
        File pcm = new File(Phone.start().getCacheDir(), "tone.pcm");
        Phone.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=20",
                "-f", "s16le", "-ar", "44100", "-ac", "1", pcm.getPath());
        tone = Files.readAllBytes(pcm.toPath());
        Map<AudioRecord, Microphone> microphones = new ConcurrentHashMap<>(); // asked on every read
        // Each AudioRecord gets its own Microphone, so a second recording starts again at the
        // tone's first byte.
        ShadowAudioRecord.setSourceProvider(record -> microphones.computeIfAbsent(record, r -> new Microphone()));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordActivity.startRecordActivity(home);
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecordActivity screen = controller.get();

        // start, 2 s of sound, finish: the finish sheet with the recording
        Phone.click(screen.findViewById(R.id.ic_start_record));
        // Waits until at least 2 s of wall-clock time have passed since the first read began.
        Phone.waitFor(() -> firstHeard != 0 && System.nanoTime() - firstHeard >= 2_000_000_000L);
        double heardFor = (System.nanoTime() - firstHeard) / 1e9;
        Phone.click(screen.findViewById(R.id.ic_finish));
        Phone.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("song") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("song");
        File saved = new File(sheet.getArguments().getString("songPath"));
        assertEquals(new File(AppDirectoryConstant.APP_RECORD_DIRECTORY), saved.getParentFile());
        // all that was heard up to the tap, and at most the 0.25 s read under way (the host's size)
        double length = Phone.seconds(saved);
        // A short file means audio was lost; the upper bound allows the 0.25 s read that was still
        // under way when finish was tapped.
        assertTrue(length + " s for " + heardFor, length > heardFor - 0.05 && length < heardFor + 0.45);
        assertEquals("codec_name=pcm_s16le\nsample_rate=44100\nchannels=1", Phone.run("ffprobe", "-v", "error",
                "-show_entries", "stream=codec_name,sample_rate,channels", "-of", "default=nw=1", saved.getPath()).trim());
        byte[] data = Files.readAllBytes(saved.toPath());
        // 88200 bytes is one second, 44100 samples of 2 bytes. The saved audio starts after a
        // 44-byte header and must match the tone's first second byte for byte.
        assertArrayEquals(Arrays.copyOf(tone, 88200), Arrays.copyOfRange(data, 44, 44 + 88200));

        // start again, then leave the screen: the microphone is let go and nothing is kept
        sheet.dismiss();
        Phone.click(screen.findViewById(R.id.ic_start_record));
        long again = System.currentTimeMillis();
        // Records for half a second of wall-clock time while the looper keeps running.
        Phone.waitFor(() -> System.currentTimeMillis() - again >= 500);
        controller.pause().stop().destroy();
        // The first sleep lets any read already under way end; heard must then stay the same over
        // the second sleep.
        Thread.sleep(500);
        long stopped = heard.get();
        Thread.sleep(500);
        assertEquals(stopped, heard.get());
        // Only the first recording remains; the one left by leaving the screen is not kept.
        assertEquals(1, new File(AppDirectoryConstant.APP_RECORD_DIRECTORY).list().length);
        // No raw .pcm file is left in the temp folder.
        assertEquals(0, new File(AppDirectoryConstant.APP_TEMP_DIRECTORY).list((d, n) -> n.endsWith(".pcm")).length);
    }

    /** Gives the tone's samples no faster than a microphone hears them; blocks as AudioRecord does. */
    private static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Zero until the first read; set once, so a microphone's timing always counts from its own
         * first read.
         */
        private long startNanos;
        private int position;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
            // The first read starts this microphone's clock.
            if (startNanos == 0) startNanos = System.nanoTime();
            if (firstHeard == 0) firstHeard = startNanos;
            // Never reads past the end of the tone, so after 20 s each read returns 0 bytes.
            int end = Math.min(position + size, tone.length);
            // Byte position end is due at end / 88200 seconds after the start. For example, with
            // size 22050 and position 0, end is 22050 and the read returns 0.25 s after the first
            // call.
            long due = startNanos + end * 1_000_000_000L / 88200;
            try {
                while (System.nanoTime() < due) Thread.sleep(1);
            } catch (InterruptedException e) {
                // On interrupt, nothing is copied and position stays where it was.
                return 0;
            }
            int read = end - position;
            System.arraycopy(tone, position, data, offset, read);
            heard.addAndGet(read);
            position = end;
            return read;
        }
    }
}
