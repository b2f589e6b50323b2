package host;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * The device's audio effects, for every run (robolectric.properties): Robolectric's effects on SDK 35
 * keep no audio session; this one keeps the session that the effect was made for.
 */
@Implements(AudioEffect.class)
public class SessionEffect extends ShadowAudioEffect {
    /**
     * Public so that tests can read which session an effect was made for.
     */
    public int session;

    /**
     * The signature must match SDK 35's native_setup for Robolectric to use it. Returning 0 is
     * AudioEffect.SUCCESS, so construction succeeds.
     */
    @Implementation
    protected int native_setup(Object self, String type, String uuid, int priority, int audioSession, int deviceType,
            String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
        session = audioSession;
        return 0;
    }
}
