// Stand-in for what a phone's media framework reads out of a file (its extractors and the MIME
// table of its media scanner): duration, title/artist/album/date tags, picture size and MIME type.
// Here they are read from the real file with Debian's ffprobe.
package com.zalletia.musiceditor.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class MediaFacts {

    /** The phone's MIME type for each media file extension. */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "flac", "audio/flac", "ogg", "audio/ogg", "oga", "audio/ogg", "opus", "audio/ogg",
                "amr", "audio/amr", "awb", "audio/amr-wb", "wma", "audio/x-ms-wma", "mid", "audio/midi",
                "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "3gpp", "video/3gpp",
                "3g2", "video/3gpp2", "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/avi",
                "flv", "video/x-flv", "mov", "video/quicktime", "ts", "video/mp2ts", "wmv", "video/x-ms-wmv",
                "mpg", "video/mpeg", "mpeg", "video/mpeg"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    final String mimeType;
    final long durationMs;
    final String title;
    final String artist;
    final String album;
    final String albumArtist;
    final String date;
    /** Size of the first picture stream, 0 when there is none. */
    final int width;
    final int height;

    private MediaFacts(String mimeType, Map<String, String> values) {
        this.mimeType = mimeType;
        long ms = 0;
        try {
            ms = Math.round(Double.parseDouble(values.get("duration")) * 1000);
        } catch (RuntimeException notANumber) {
            // "N/A": the container tells no duration
        }
        this.durationMs = ms;
        this.title = values.get("TAG:title");
        this.artist = values.get("TAG:artist");
        this.album = values.get("TAG:album");
        this.albumArtist = values.get("TAG:album_artist");
        this.date = values.get("TAG:date");
        this.width = parseInt(values.get("width"));
        this.height = parseInt(values.get("height"));
    }

    /** The MIME type a phone gives a file by its extension, or null when it is no media file. */
    static String mimeTypeOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    /** Reads the file with ffprobe; null when it is missing or no decoder can read it. */
    static MediaFacts read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags=title,artist,album,album_artist,date:stream=width,height",
                    "-of", "default=nw=1", file.getAbsolutePath())
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            String out = readAll(process.getInputStream());
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return null;
            }
            if (process.exitValue() != 0) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (String line : out.split("\n")) {
                int eq = line.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = line.substring(0, eq);
                // tag names come in the container's case (TITLE in a FLAC file)
                if (key.startsWith("TAG:")) {
                    key = "TAG:" + key.substring(4).toLowerCase(Locale.ROOT);
                }
                // the first stream that has a picture size gives it
                if (!values.containsKey(key)) {
                    values.put(key, line.substring(eq + 1).trim());
                }
            }
            if (!values.containsKey("duration")) {
                return null;
            }
            String mimeType = mimeTypeOf(file.getName());
            return new MediaFacts(mimeType, values);
        } catch (java.io.IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The year in the date tag ("2019" of "2019-03-01"), null when it has none. */
    Integer year() {
        if (date == null || date.length() < 4) {
            return null;
        }
        try {
            return Integer.parseInt(date.substring(0, 4));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
