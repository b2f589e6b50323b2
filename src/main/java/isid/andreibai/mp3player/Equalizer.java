package isid.andreibai.mp3player;

import android.support.v7.app.AppCompatActivity;

/**
 * Equalizer screen: one bar per band on the current audio session.
 */
public class Equalizer extends AppCompatActivity {
    static void setEqualizer() {
    }
}
