package isid.andreibai.mp3player;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * One artist's tracks, played like an album's.
 */
public class ArtistItem extends AppCompatActivity {
    static String searchName;
    static ArrayList<String> trackname = new ArrayList<String>();
    static ArrayList<Long> tracksize = new ArrayList<Long>();
    static ArrayList<String> trackpath = new ArrayList<String>();
}
