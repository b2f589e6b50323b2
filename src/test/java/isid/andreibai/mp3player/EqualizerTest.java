package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import host.SessionEffect;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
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
