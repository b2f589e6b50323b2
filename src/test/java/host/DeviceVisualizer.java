package host;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * The device's visualizer, for every run (robolectric.properties): Robolectric's ShadowVisualizer
 * leaves the device's capture size range unanswered; this one answers as Android does, 128..1024.
 * The waveform that a device's capture thread hands on is the run's part: setSource and
 * triggerDataCapture.
 */
@Implements(Visualizer.class)
public class DeviceVisualizer extends ShadowVisualizer {
    /**
     * The Visualizer method this answers for is static. Callers that pick a capture size between
     * the two ends get 128 at the low end and 1024 at the high end.
     */
    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }
}
