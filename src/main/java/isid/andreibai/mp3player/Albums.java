package isid.andreibai.mp3player;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

/**
 * Grid of the media store's albums; a tap opens AlbumItem for the album.
 */
public class Albums extends AppCompatActivity {
    static String searhName;
    static Integer album_ID;
    static Bitmap bitmap2;
    static String addName;
}
