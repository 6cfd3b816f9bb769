/*
 * Checks that AudioHelper's space-audio generator writes silence of the requested length. The
 * observer records whatever it receives, an onNext value or an error, in one reference. The test
 * waits until that reference is set, then checks the value, the file and its duration.
 */
package com.zalletia.musiceditor;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.helper.AudioHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {

    @Test
    public void silenceOfTheGivenLength() {
        Phone.start();
        AtomicReference<Object> result = new AtomicReference<>();
        String path = AppDirectoryConstant.APP_SPACE_DIRECTORY + "space.mp3";
        AudioHelper.instance().generateSpaceAudio(new Observer<Boolean>() {
            public void onSubscribe(Disposable d) { }
            // Success and failure both land in the same reference, so the wait below ends either
            // way. An error then fails the equality check with the Throwable shown.
            public void onNext(Boolean ok) { result.set(ok); }
            public void onError(Throwable e) { result.set(e); }
            public void onComplete() { }
        }, path, 3);
        Phone.waitFor(() -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
        File file = new File(path);
        assertTrue(file.isFile());
        // Three seconds were requested in the call above; the result may be off by 0.1 s either
        // way.
        assertEquals(3.0, Phone.seconds(file), 0.1);
    }
}
