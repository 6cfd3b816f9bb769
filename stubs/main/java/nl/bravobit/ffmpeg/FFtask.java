/*
 * Stand-in for nl.bravobit.ffmpeg.FFtask (the handle of one running command in the Android FFmpeg
 * wrapper library, which no Maven registry serves). FFmpeg.execute returns it; FFmpeg uses it to
 * tell whether the command still runs and to kill it.
 */
package nl.bravobit.ffmpeg;

public interface FFtask {

    /** True once the ffmpeg process has ended (or was killed). */
    boolean isProcessCompleted();

    /** Destroys the ffmpeg process; the handler then gets no onSuccess/onFailure. */
    void killRunningProcess();
}
