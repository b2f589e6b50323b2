package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlphaMainActivityTest {
    @Test
    public void opensMainActivityWhenTheSpinEnds() {
        AlphaMainActivity splash = Robolectric.buildActivity(AlphaMainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void asksForThePermissionsAgainAfterARefusal() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        AlphaMainActivity splash = Robolectric.buildActivity(AlphaMainActivity.class).setup().get();
        assertEquals(8, shadowOf(splash).getLastRequestedPermission().requestCode);
    }
}
