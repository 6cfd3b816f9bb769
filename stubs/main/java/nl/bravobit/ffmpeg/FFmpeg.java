/*
 * Stand-in for nl.bravobit.ffmpeg.FFmpeg (the Android FFmpeg wrapper library with its bundled
 * binary, which no Maven registry serves). It runs the system's ffmpeg binary (found on PATH, e.g.
 * Debian's /usr/bin/ffmpeg) with the caller's arguments on a background thread, and reports to the
 * ExecuteBinaryResponseHandler on the main thread: onStart, each output line (ffmpeg writes its
 * log to stderr, which is merged into the output) to onProgress, then onSuccess(output) when the
 * process exits with 0 or onFailure(output) otherwise, then onFinish. A killed task destroys the
 * process and reports only onFinish.
 */
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library, which runs the ffmpeg binary it ships inside the app for the device's CPU,
 * this stub ignores the context and runs whatever executable named ffmpeg it finds on PATH, so
 * isSupported tells only whether such a file is there.
 */
public class FFmpeg {

    private static volatile FFmpeg sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    public static FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FFmpeg.class) {
                if (sInstance == null) {
                    sInstance = new FFmpeg();
                }
            }
        }
        return sInstance;
    }

    /** True when an executable ffmpeg binary is found on PATH. */
    public boolean isSupported() {
        return findBinary() != null;
    }

    public FFtask execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
        Task task = new Task(cmd, handler);
        task.start();
        return task;
    }

    public boolean isCommandRunning(FFtask task) {
        return task != null && !task.isProcessCompleted();
    }

    public boolean killRunningProcesses(FFtask task) {
        if (task == null) {
            return false;
        }
        task.killRunningProcess();
        return true;
    }

    static String findBinary() {
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/usr/local/bin:/usr/bin:/bin:/system/bin";
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private class Task extends Thread implements FFtask {
        private final String[] mCmd;
        private final ExecuteBinaryResponseHandler mHandler;
        private volatile Process mProcess;
        private volatile boolean mKilled;
        private volatile boolean mCompleted;

        Task(String[] cmd, ExecuteBinaryResponseHandler handler) {
            super("ffmpeg-task");
            setDaemon(true);
            mCmd = cmd;
            mHandler = handler;
        }

        @Override
        public void run() {
            post(mHandler::onStart);
            StringBuilder output = new StringBuilder();
            int exitCode = -1;
            try {
                String binary = findBinary();
                if (binary == null) {
                    throw new IllegalStateException("ffmpeg binary not found on PATH");
                }
                List<String> command = new ArrayList<>();
                command.add(binary);
                command.addAll(Arrays.asList(mCmd));
                ProcessBuilder builder = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
                synchronized (this) {
                    if (mKilled) {
                        throw new InterruptedException("killed before start");
                    }
                    mProcess = builder.start();
                }
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        mProcess.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        if (!mKilled) {
                            final String progress = line;
                            post(() -> mHandler.onProgress(progress));
                        }
                    }
                }
                exitCode = mProcess.waitFor();
            } catch (Exception e) {
                output.append(e.toString());
            } finally {
                mCompleted = true;
            }
            final String message = output.toString();
            final boolean success = exitCode == 0;
            post(() -> {
                if (!mKilled) {
                    if (success) {
                        mHandler.onSuccess(message);
                    } else {
                        mHandler.onFailure(message);
                    }
                }
                mHandler.onFinish();
            });
        }

        @Override
        public boolean isProcessCompleted() {
            return mCompleted;
        }

        @Override
        public void killRunningProcess() {
            synchronized (this) {
                mKilled = true;
                if (mProcess != null) {
                    mProcess.destroy();
                }
            }
            mCompleted = true;
        }
    }
}
