package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import isid.andreibai.mp3player.AlphaMainActivity;

/**
 * Starts the app as Android does, in Robolectric: the launcher activity, with the media store
 * stand-in holding the .mp3 files of -Dmp3dir and the media card stand-in in, then the screen the
 * splash opens, drawn into -Dpng (default target/screen.png). Run by the README's start command;
 * not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The card goes in before the splash starts, so the app sees it from its first screen.
        Host.card();
        // Without -Dmp3dir the current directory is scanned.
        Host.start(new File(System.getProperty("mp3dir", ".")).getAbsoluteFile());
        Activity splash = Robolectric.buildActivity(AlphaMainActivity.class).setup().get();
        // This runs the splash's delayed posts for 5 s. If the splash waits longer, no intent has
        // been started and next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The screen is built from the splash's own intent, so whichever class and extras the
        // splash chose are what run.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // This gives the new screen 2 s of main-looper work before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        Host.screenshot(screen, png);
        System.out.println("Started " + next.getComponent().getShortClassName() + ", screen written to " + png);
        // Ejecting removes the card folder from the host's disk after the run.
        Host.eject();
    }
}
