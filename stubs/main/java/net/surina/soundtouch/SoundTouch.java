/*
 * Stand-in for net.surina.soundtouch.SoundTouch (the JNI wrapper of the SoundTouch audio library,
 * which no Maven registry serves). It changes the tempo and pitch of a WAV file as SoundTouch does:
 * tempo is a rate (1.0 = unchanged, 2.0 = twice as fast, same pitch) and the pitch is shifted in
 * semitones (0 = unchanged), the length depending on the tempo only. The work is done by the
 * system's ffmpeg binary (found on PATH) with its rubberband filter, writing a 16-bit PCM WAV.
 * processFile runs synchronously and returns 0 on success, -1 on failure; getErrorString then
 * tells why.
 */
package net.surina.soundtouch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SoundTouch {

    private static volatile String sErrorString = "";

    private float mTempo = 1.0f;
    private float mPitchSemiTones = 0f;
    private boolean mClosed;

    public SoundTouch() {
    }

    /** Tempo as a rate: 1.0 keeps it, 0.5 is half as fast, 2.0 twice as fast. */
    public void setTempo(float tempo) {
        mTempo = tempo;
    }

    /** Pitch change in semitones: 0 keeps it, +12 is one octave up, -12 one octave down. */
    public void setPitchSemiTones(float pitchSemiTones) {
        mPitchSemiTones = pitchSemiTones;
    }

    public static String getErrorString() {
        return sErrorString;
    }

    /**
     * Reads the WAV file inputFile, applies tempo and pitch, and writes the WAV file outputFile.
     *
     * @return 0 on success, -1 on failure (see {@link #getErrorString()})
     */
    public int processFile(String inputFile, String outputFile) {
        if (mClosed) {
            sErrorString = "SoundTouch instance already closed";
            return -1;
        }
        if (!new File(inputFile).isFile()) {
            sErrorString = "Can't open input file " + inputFile;
            return -1;
        }
        if (mTempo <= 0) {
            sErrorString = "Illegal tempo " + mTempo;
            return -1;
        }
        double pitchScale = Math.pow(2.0, mPitchSemiTones / 12.0);
        String filter = String.format(Locale.ENGLISH, "rubberband=tempo=%.6f:pitch=%.6f", mTempo, pitchScale);
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-y");
        command.add("-i");
        command.add(inputFile);
        command.add("-vn");
        command.add("-af");
        command.add(filter);
        command.add("-acodec");
        command.add("pcm_s16le");
        command.add("-f");
        command.add("wav");
        command.add(outputFile);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                String log = new String(output.toByteArray(), StandardCharsets.UTF_8).trim();
                String[] lines = log.split("\n");
                sErrorString = "ffmpeg exit code " + exitCode + ": " + lines[lines.length - 1];
                return -1;
            }
            sErrorString = "";
            return 0;
        } catch (Exception e) {
            sErrorString = e.toString();
            return -1;
        }
    }

    public void close() {
        mClosed = true;
    }
}
