package com.zalletia.musiceditor.utils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Only prints and logs; the handler does not rethrow or stop the process.
		e.printStackTrace();
		DebugFileHelper
				.writeLogMessageToDebugFile("CrashHandler --> error = "
						+ e.getMessage());
	}
}
