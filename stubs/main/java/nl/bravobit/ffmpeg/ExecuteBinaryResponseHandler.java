/*
 * Stand-in for nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler (the callback class of the
 * Android FFmpeg wrapper library, which no Maven registry serves). FFmpeg delivers every call on
 * the main thread: onStart, one onProgress per output line of ffmpeg, then onSuccess(output) or
 * onFailure(output), then onFinish. The default bodies do nothing, so callers override only what
 * they need (and may call super).
 */
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
