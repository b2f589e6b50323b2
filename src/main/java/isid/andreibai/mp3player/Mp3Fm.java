package isid.andreibai.mp3player;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Internet radio: the channel list; a tap plays the channel through RadioChannelService.
 */
public class Mp3Fm extends AppCompatActivity {
    static TextView trackInfo;
}
