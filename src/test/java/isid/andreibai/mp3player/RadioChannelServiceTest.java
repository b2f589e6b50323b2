package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.EnumSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RadioChannelServiceTest {
    @Test
    public void parsingMetadataKeepsOnlyKeyQuotedValueParts() {
        Map<String, String> parts = RadioChannelService.parsingMetadata("StreamTitle='A - B';StreamUrl=x;2a='y';");
        assertEquals(1, parts.size());
        assertEquals("A - B", parts.get("StreamTitle"));
    }

    @Test
    @Config(shadows = DevicePlayer.class)
    public void aStopWhileStillPreparingOrAfterAStartOfflineMarksTheRadioStopped() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        SharedPreferences radioState = MainActivity.context.getSharedPreferences("StartRadio", 0);
        MainActivity.context.getSharedPreferences("ChannelUrl", 0).edit().putString("URL", "http://127.0.0.1:9/radio").commit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/radio"), new ShadowMediaPlayer.MediaInfo(3600000, 60000));
        Robolectric.buildService(RadioChannelService.class).create().startCommand(0, 1).destroy();
        assertEquals(8, radioState.getInt("start", 0));
        ConnectivityManager cm = (ConnectivityManager) MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(RadioChannelService.class).create().startCommand(0, 2).destroy();
        assertEquals(8, radioState.getInt("start", 0));
    }

    /** A device's player: stop() throws outside the states that allow it, where the shadow's passes. */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        protected void _stop() {
            if (!EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.PLAYBACK_COMPLETED).contains(getState())) {
                throw new IllegalStateException("stop called in state " + getState());
            }
            super._stop();
        }
    }

    @Test
    @Config(shadows = DevicePlayer.class)
    public void aChannelUrlThePlayerCannotOpenStopsTheService() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        ServiceController<RadioChannelService> radio = Robolectric.buildService(RadioChannelService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(RadioChannelService.player).getState());
        radio.destroy();
    }
}
