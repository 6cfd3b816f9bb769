package com.zalletia.musiceditor.utils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// The handler in place when this one is made, which ends the process.
	private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Prints and logs, then hands on to the earlier handler so the app ends.
		e.printStackTrace();
		DebugFileHelper
				.writeLogMessageToDebugFile("CrashHandler --> error = "
						+ e.getMessage());
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(t, e);
		}
	}
}
