package host;

import android.media.audiofx.AudioEffect;

import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.Optional;

/**
 * The device's equalizer, for every run (robolectric.properties): Robolectric's has a level range of
 * 0..0; this one keeps its session and gives 5 bands (60 Hz to 15 kHz) of -1500..1500 mB.
 */
@Implements(android.media.audiofx.Equalizer.class)
public class SessionEqualizer extends SessionEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // The first int of the request is the Equalizer parameter key: 0 is the band count, 1 the
        // level range and 3 a band's centre frequency.
        int key = AudioEffect.byteArrayToInt(parameter.array());
        if (key == 1) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
        }
        if (key == 3) {
            // The band index is the second int, at byte offset 4.
            int band = AudioEffect.byteArrayToInt(parameter.array(), 4);
            // The centre frequency is in millihertz, and each band is 4 times the one before: band
            // 0 is 60000 (60 Hz), band 4 is 60000 << 8 = 15360000 (about 15 kHz).
            return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(60000 << 2 * band)));
        }
        // Key 0 gives 5 bands; any other key gets a short 0.
        return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) (key == 0 ? 5 : 0))));
    }
}
