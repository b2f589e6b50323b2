package isid.andreibai.mp3player;

import android.support.v7.app.AppCompatActivity;

/**
 * Grid of the media store's artists; a tap opens ArtistItem for the artist.
 */
public class Artists extends AppCompatActivity {
}
