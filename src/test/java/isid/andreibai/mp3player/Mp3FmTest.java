package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;

import host.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class Mp3FmTest {
    StreamServer station;
    Mp3Fm fm;
    ServiceController<RadioChannelService> radio;

    @After
    public void stopStation() throws Exception {
        station.close();
    }

    // Opens Mp3Fm, taps the second channel and runs the service it starts until a track info shows.
    private String playSecondChannel(String streamTitle) throws Exception {
        byte[] audio = Files.readAllBytes(Paths.get("src/main/res/raw/sounds917communicationchannel.mp3"));
        station = new StreamServer(audio, 8192, streamTitle).asHttpProxy();
        MainActivity.context = RuntimeEnvironment.getApplication();
        fm = Robolectric.buildActivity(Mp3Fm.class).setup().get();
        String url = fm.getResources().getStringArray(R.array.channelUrl)[1];
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ListView list = (ListView) fm.findViewById(R.id.listview);
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(fm).getNextStartedService();
        assertEquals(RadioChannelService.class.getName(), started.getComponent().getClassName());
        radio = Robolectric.buildService(RadioChannelService.class, started).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && !Mp3Fm.trackInfo.getText().toString().startsWith("["); Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(url, station.requestedUrl);
        return Mp3Fm.trackInfo.getText().toString();
    }

    @Test
    public void tappingAChannelPlaysItAndShowsTheStreamTitleUntilStopped() throws Exception {
        assertEquals("[Maria Tanase, Ciuleandra]", playSecondChannel("Maria Tanase - Ciuleandra"));
        View stop = fm.findViewById(R.id.stop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertEquals(RadioChannelService.class.getName(), shadowOf(fm).getNextStoppedService().getComponent().getClassName());
        radio.destroy();
        assertEquals(View.INVISIBLE, stop.getVisibility());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(RadioChannelService.player).getState());
    }

    @Test
    public void aStreamWithoutMetadataShowsNoTrackInfo() throws Exception {
        assertEquals("[No track info]", playSecondChannel(null));
        radio.destroy();
    }

    @Test
    public void aTitleThatFillsItsBlockShowsWhole() throws Exception {
        assertEquals("[Slow River, Dawn]", playSecondChannel("Slow River - Dawn"));
        radio.destroy();
    }

    @Test
    public void aStreamThatEndsOnlineRestartsOnANewPlayerAndPolling() throws Exception {
        playSecondChannel("Maria Tanase - Ciuleandra");
        MediaPlayer ended = RadioChannelService.player;
        Timer polling = radio.get().myTimer;
        shadowOf(ended).invokeCompletionListener();
        Intent restart = shadowOf(radio.get()).getNextStartedService();
        assertEquals(RadioChannelService.class.getName(), restart.getComponent().getClassName());
        radio.withIntent(restart).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        assertThrows(IllegalStateException.class, () -> polling.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        radio.destroy();
    }
}
