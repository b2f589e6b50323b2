package isid.andreibai.mp3player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Main player screen: lists every track of the media store and plays it with the static player
 * that the notification bar drives through PlayerBroadcastReceiver.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static Context context;
    static MainActivity mainActivity;
    static MediaPlayer mp3player = new MediaPlayer();
    static ArrayList<String> trackpath = new ArrayList<String>();
    static Integer nextIndex = 0;
    static Boolean itemclick = false;
    static Boolean bind = false;
    static int audioSessionId;
    static Bitmap notifPicture;
    static String track_info;
    static Bitmap eQbitmap;
    ArrayList<String> trackname = new ArrayList<String>();
    ArrayList<Long> tracksize = new ArrayList<Long>();
    ArrayList<Bitmap> trackpicture = new ArrayList<Bitmap>();
    ListView listview;
    TextView trackInfo, time_current, time;
    ImageView play, pause, next, prev, ffwd, rev, imageView2;
    SeekBar mediacontroller_progress;
    Mp3ListAdapter mp3ListAdapter;
    Handler playHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        mainActivity = MainActivity.this;
        setContentView(R.layout.item_albums_main);
        listview = (ListView) findViewById(R.id.listview);
        play = (ImageView) findViewById(R.id.play);
        pause = (ImageView) findViewById(R.id.pause);
        next = (ImageView) findViewById(R.id.next);
        prev = (ImageView) findViewById(R.id.prev);
        ffwd = (ImageView) findViewById(R.id.ffwd);
        rev = (ImageView) findViewById(R.id.rev);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        trackInfo = (TextView) findViewById(R.id.mp3track_info);
        time_current = (TextView) findViewById(R.id.time_current);
        time = (TextView) findViewById(R.id.time);
        mediacontroller_progress = (SeekBar) findViewById(R.id.mediacontroller_progress);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GARABD.TTF");
        time.setTypeface(tf);
        time_current.setTypeface(tf);
        trackInfo.setTypeface(tf);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textViewToolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textViewToolbar.setTypeface(tf);
        textViewToolbar.setText("Audio player");
        textViewToolbar.setTextColor(Color.WHITE);
        textViewToolbar.setTextSize(25);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemTextColor(ColorStateList.valueOf(Color.WHITE));
        navigationView.setBackgroundColor(Color.rgb(74, 20, 140));
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(R.id.record).setVisible(false);
        navigationView.getMenu().findItem(R.id.settings).setVisible(false);

        SharedPreferences.Editor card = getSharedPreferences("MediaCard", MODE_PRIVATE).edit();
        card.putString("MediaCardPath", getMediaCard("/"));
        card.commit();

        getTrack();
        mp3ListAdapter = new Mp3ListAdapter(getApplicationContext(), trackname, tracksize, trackpicture, trackpath);
        listview.setAdapter(mp3ListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemclick = true;
                nextIndex = position;
                playTrack();
            }
        });
        mp3player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                itemclick = true;
                mp.start();
                audioSessionId = mp.getAudioSessionId();
                SharedPreferences.Editor session = getSharedPreferences("AudioSessionId", MODE_PRIVATE).edit();
                session.putInt("id", audioSessionId);
                session.commit();
                SharedPreferences.Editor playing = getSharedPreferences("isPlaying", MODE_PRIVATE).edit();
                playing.putBoolean("Playing", true);
                playing.commit();
                bindTrack();
                Equalizer.setEqualizer();
                new NotificationVisualizer(context);
            }
        });
        mp3player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (nextIndex + 1 < trackpath.size()) {
                    nextIndex = nextIndex + 1;
                    playTrack();
                }
            }
        });
        next.setOnClickListener(new Control("next"));
        prev.setOnClickListener(new Control("prev"));
        ffwd.setOnClickListener(new Control("ffwd"));
        rev.setOnClickListener(new Control("rev"));
        play.setOnClickListener(new Control("play"));
        pause.setOnClickListener(new Control("pause"));
        mediacontroller_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            public void onStopTrackingTouch(SeekBar seekBar) {
                mp3player.seekTo(seekBar.getProgress());
            }
        });
        playHandler.postDelayed(onEverySecond, 1000);
    }

    /**
     * The screen's controls send the same commands as the notification bar's buttons.
     */
    class Control implements View.OnClickListener {
        String command;

        Control(String command) {
            this.command = command;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PlayerBroadcastReceiver.class);
            intent.putExtra("player", command);
            sendBroadcast(intent);
        }
    }

    /**
     * Plays the track at nextIndex and posts the player notification.
     */
    void playTrack() {
        SharedPreferences.Editor notif = getSharedPreferences("Notification", MODE_PRIVATE).edit();
        notif.putString("play", "play");
        notif.putBoolean("Notification", true);
        notif.commit();
        mp3player.reset();
        try {
            mp3player.setDataSource(trackpath.get(nextIndex));
            mp3player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp3player.prepare();
        } catch (IOException e) {
            e.getMessage();
        }
    }

    /**
     * Shows the track at nextIndex: its name and picture here, in the list and in the notification.
     */
    void bindTrack() {
        bind = true;
        track_info = trackname.get(nextIndex);
        notifPicture = trackpicture.get(nextIndex);
        trackInfo.setText(track_info);
        imageView2.setImageBitmap(notifPicture);
        mediacontroller_progress.setMax(mp3player.getDuration());
        time.setText(milliSecondsToTimer(mp3player.getDuration()));
        RelativeLayout item_View = (RelativeLayout) mp3ListAdapter.getView(nextIndex, null, listview);
        RelativeLayout track_Item = (RelativeLayout) item_View.getChildAt(0).findViewById(R.id.track_Layout);
        Mp3ListAdapter.equalizerView = (RelativeLayout) track_Item.getChildAt(4).findViewById(R.id.equalizer);
        Mp3ListAdapter.textViewclick = (TextView) track_Item.getChildAt(1).findViewById(R.id.textView);
        Mp3ListAdapter.handler.postDelayed(Mp3ListAdapter.runnable, 25);
        new NotificationBar(context);
    }

    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            boolean playing = mp3player.isPlaying();
            play.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
            pause.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
            if (playing) {
                mediacontroller_progress.setProgress(mp3player.getCurrentPosition());
                time_current.setText(milliSecondsToTimer(mp3player.getCurrentPosition()));
            }
            playHandler.postDelayed(this, 1000);
        }
    };

    public String milliSecondsToTimer(long milliseconds) {
        int minutes = (int) (milliseconds / (1000 * 60));
        int seconds = (int) (milliseconds % (1000 * 60) / 1000);
        return String.format("%02d:%02d", minutes, seconds);
    }

    public void getTrack() {
        getTrack(this, null, null, trackpath, trackname, tracksize, trackpicture);
    }

    /**
     * Fills the lists from the media rows that match the selection: each file's path, name, size
     * and embedded picture (the placeholder when it has none).
     */
    static void getTrack(Context context, String selection, String[] selectionArgs, ArrayList<String> trackpath,
                         ArrayList<String> trackname, ArrayList<Long> tracksize, ArrayList<Bitmap> trackpicture) {
        trackpath.clear();
        trackname.clear();
        tracksize.clear();
        trackpicture.clear();
        String[] cursor_cols = new String[]{MediaStore.Audio.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String track = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                File m = new File(track);
                trackpath.add(track);
                trackname.add(m.getName());
                tracksize.add(m.length());
                trackpicture.add(getPicture(context, track));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The track's embedded picture, or the placeholder when it has none.
     */
    static Bitmap getPicture(Context context, String track) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(track);
            byte[] imageArt = mmr.getEmbeddedPicture();
            if (imageArt != null) {
                return BitmapFactory.decodeByteArray(imageArt, 0, imageArt.length);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.audio);
    }

    /**
     * The removable card: the child of /storage whose name has a "-", as the other screens'
     * getMediaCard methods find it.
     */
    public String getMediaCard(String primaryStorage) {
        String mediaCard = null;
        File[] storage = new File(primaryStorage, "storage").listFiles();
        if (storage != null) {
            for (File card : storage) {
                if (card.getName().indexOf("-") != -1) {
                    mediaCard = card.getAbsolutePath();
                }
            }
        }
        return mediaCard;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSharedPreferences("PlayerMedia", MODE_PRIVATE).edit().putBoolean("Active", true).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSharedPreferences("PlayerMedia", MODE_PRIVATE).edit().putBoolean("Active", false).commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> screen = null;
        if (id == R.id.albums) {
            screen = Albums.class;
        } else if (id == R.id.artists) {
            screen = Artists.class;
        } else if (id == R.id.fm) {
            screen = Mp3Fm.class;
        } else if (id == R.id.equalizer) {
            screen = Equalizer.class;
        } else if (id == R.id.share || id == R.id.send) {
            SharedPreferences.Editor editor = getSharedPreferences("ReadExternalSD", MODE_PRIVATE).edit();
            editor.putInt("readExternalSD", id == R.id.share ? 8 : 0);
            editor.commit();
        }
        if (screen != null) {
            startActivity(new Intent(MainActivity.this, screen));
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }
}
