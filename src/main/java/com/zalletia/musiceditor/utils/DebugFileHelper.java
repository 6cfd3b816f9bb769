/*
 * Appends one timestamped line per call to a log file named by the current day. For example, the
 * message "x" is written as "yyyy-MM-dd HH:mm:ss -----> x" followed by a newline.
 */
package com.zalletia.musiceditor.utils;

import com.zalletia.musiceditor.app.AppDirectoryConstant;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugFileHelper {

	public static String DEBUG_LOG_FILE_SUFFIX = "_log.txt";

	public static void writeLogMessageToDebugFile(String message) {
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date());
		// The file name is the day's date plus the suffix, so all calls made on the same day go to
		// one file.
		final String filePath = AppDirectoryConstant.APP_ROOT_DIRECTORY
				+ date + DEBUG_LOG_FILE_SUFFIX;

		// isFolderExists makes the root folder when it is missing; the log is written once it exists.
		if (FZFileHelper
				.isFolderExists(AppDirectoryConstant.APP_ROOT_DIRECTORY)) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA).format(new Date());

			writeLogToFile(filePath, time + " -----> " + message + "\n");
		}
	}

	private static void writeLogToFile(String filePath, String log) {
		FileOutputStream fileOutputStream;
		try {
			// Append mode keeps earlier lines instead of overwriting the file.
			fileOutputStream = new FileOutputStream(filePath, true);
			fileOutputStream.write(log.getBytes());
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
