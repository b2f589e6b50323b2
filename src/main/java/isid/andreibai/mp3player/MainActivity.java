package isid.andreibai.mp3player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Main player screen: lists every track of the media store and plays it; the notification bar
 * drives the same player.
 */
public class MainActivity extends AppCompatActivity {
    static Context context;
    static MainActivity mainActivity;
    static MediaPlayer mp3player = new MediaPlayer();
    static ArrayList<String> trackpath = new ArrayList<String>();
    static Integer next0 = 0;
    static Boolean itemclick = false;
    static Boolean bind = false;
    static int audioSessionId;
    static Bitmap notifPicture;
    static String track_info;
    static Bitmap eQbitmap;
}
