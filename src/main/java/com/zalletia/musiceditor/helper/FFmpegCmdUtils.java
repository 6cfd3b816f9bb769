/*
 * Builds an ffmpeg argument list through chained add calls, in call order. toCommandsArray returns
 * the arguments without a program name, while toString prefixes "ffmpeg" and joins them with
 * spaces for logging.
 */
package com.zalletia.musiceditor.helper;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * ffmpeg命令工具类
 */

public class FFmpegCmdUtils {

    private List<String> mCommands = new ArrayList<>();

    public FFmpegCmdUtils add(Object object) {
        // String.valueOf turns values into text, so add(44100) stores "44100".
        mCommands.add(String.valueOf(object));
        return this;
    }

    public FFmpegCmdUtils add(String command) {
        mCommands.add(command);
        return this;
    }

    public String[] toCommandsArray() {
        return mCommands.toArray(new String[mCommands.size()]);
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder commandStr = new StringBuilder().append("ffmpeg");
        for (Object command : mCommands) {
            // No quoting is added, so an argument containing a space reads as two words here
            // though it stays one element in the array.
            commandStr.append(" ").append(command);
        }
        return commandStr.toString();
    }

}
