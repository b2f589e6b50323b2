package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.audiofx.AudioEffect;
import android.os.Parcel;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.SessionEffect.class, EqualizerTest.SessionEqualizer.class})
public class EqualizerTest {
    // Robolectric's effects on SDK 35 keep no session, and its equalizer has a level range of 0..0:
    // these keep the session and give 5 bands (60 Hz to 15 kHz) of -1500..1500 mB.
    @Implements(AudioEffect.class)
    public static class SessionEffect extends ShadowAudioEffect {
        int session;

        @Implementation
        protected int native_setup(Object self, String type, String uuid, int priority, int audioSession, int deviceType,
                String deviceAddress, int[] id, Object[] desc, Parcel attributionSource, boolean probe) {
            session = audioSession;
            return 0;
        }
    }

    @Implements(android.media.audiofx.Equalizer.class)
    public static class SessionEqualizer extends SessionEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int key = AudioEffect.byteArrayToInt(parameter.array());
            if (key == 1) {
                return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                        AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            }
            if (key == 3) {
                int band = AudioEffect.byteArrayToInt(parameter.array(), 4);
                return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(60000 << 2 * band)));
            }
            return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) (key == 0 ? 5 : 0))));
        }
    }

    private static int session() {
        return ((SessionEffect) Shadow.extract(Equalizer.equalizer)).session;
    }

    private static void playSession(int id) {
        MainActivity.context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.getApplication().getSharedPreferences("AudioSessionId", Context.MODE_PRIVATE)
                .edit().putInt("id", id).commit();
    }

    @Test
    public void movingABandsBarSetsThatBandsLevel() {
        playSession(7);
        Equalizer screen = Robolectric.buildActivity(Equalizer.class).setup().get();
        LinearLayout bands = (LinearLayout) screen.findViewById(R.id.bands);
        assertEquals(2 * Equalizer.equalizer.getNumberOfBands(), bands.getChildCount());
        ((SeekBar) bands.getChildAt(3)).setProgress(2100);
        assertEquals(7, session());
        assertEquals(600, Equalizer.equalizer.getBandLevel((short) 1));
    }

    @Test
    public void setEqualizerAppliesTheKeptLevelsToANewSession() {
        playSession(7);
        SeekBar bar = (SeekBar) ((LinearLayout) Robolectric.buildActivity(Equalizer.class).setup().get()
                .findViewById(R.id.bands)).getChildAt(3);
        bar.setProgress(1000);
        playSession(8);
        Equalizer.setEqualizer();
        assertEquals(8, session());
        assertEquals(-500, Equalizer.equalizer.getBandLevel((short) 1));
    }
}
