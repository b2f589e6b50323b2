package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Host.mp3(folder.getRoot(), "a", "A", "Artist", "Album");
        Host.mp3(folder.getRoot(), "b", "B", "Artist", "Album");
        Host.mp3(folder.getRoot(), "c", "C", "Artist", "Album");
        Host.start(folder.getRoot());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.listview);
    }

    private void tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(String button) {
        activity.sendBroadcast(new Intent(activity, PlayerBroadcastReceiver.class).putExtra("player", button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingATrackPlaysItAndPostsTheBar() {
        assertEquals(3, list.getCount());
        tap(1);
        assertTrue(MainActivity.mp3player.isPlaying());
        assertEquals("b.mp3", ((TextView) activity.findViewById(R.id.mp3track_info)).getText().toString());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification("player media", 1011));
    }

    @Test
    public void nextFromTheBarPlaysTheFollowingTrack() {
        tap(0);
        press("next");
        assertEquals(1, (int) MainActivity.nextIndex);
        assertTrue(MainActivity.mp3player.isPlaying());
        assertEquals("b.mp3", MainActivity.track_info);
    }

    @Test
    public void pauseFromTheBarPausesAndTheBarShowsPlay() {
        tap(0);
        press("pause");
        assertFalse(MainActivity.mp3player.isPlaying());
        View bar = NotificationBar.contentView.apply(MainActivity.context, new FrameLayout(MainActivity.context));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.pause).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWaveformCaptureDuringPlayDrawsTheVisualizerNotification() {
        tap(0);
        ShadowVisualizer visualizer = Shadow.extract(NotificationVisualizer.mVisualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                java.util.Arrays.fill(waveform, (byte) 128);
                return 0;
            }
        });
        visualizer.triggerDataCapture();
        Bitmap wave = MainActivity.eQbitmap;
        assertEquals(1024, wave.getWidth());
        assertEquals(Color.rgb(255, 179, 0), wave.getPixel(100, 100));
        assertEquals(Color.rgb(38, 50, 56), wave.getPixel(100, 50));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(manager).getNotification(12).contentView.apply(MainActivity.context, new FrameLayout(MainActivity.context));
        assertTrue(wave.sameAs(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.imageView7)).getDrawable()).getBitmap()));
    }

    @Test
    public void nextOnTheLastTrackAndPrevOnTheFirstKeepThemPlaying() {
        tap(2);
        press("next");
        assertEquals(2, (int) MainActivity.nextIndex);
        assertTrue(MainActivity.mp3player.isPlaying());
        tap(0);
        press("prev");
        assertEquals(0, (int) MainActivity.nextIndex);
        assertTrue(MainActivity.mp3player.isPlaying());
    }

    @Test
    public void tappingTheBarOutsideItsButtonsSendsCancelToTheReceiver() {
        tap(0);
        View bar = NotificationBar.contentView.apply(MainActivity.context, new FrameLayout(MainActivity.context));
        bar.findViewById(R.id.controls).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("cancel", sent.get(sent.size() - 1).getStringExtra("player"));
    }
}
