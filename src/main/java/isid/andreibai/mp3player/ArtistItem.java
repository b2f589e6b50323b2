package isid.andreibai.mp3player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One artist's tracks, played like an album's.
 */
public class ArtistItem extends AppCompatActivity {
    static String searchName;
    static ArrayList<String> trackname = new ArrayList<String>();
    static ArrayList<Long> tracksize = new ArrayList<Long>();
    static ArrayList<String> trackpath = new ArrayList<String>();
    ArrayList<Bitmap> trackpicture = new ArrayList<Bitmap>();
    ListView listview;
    Mp3ListAdapter mp3ListAdapter;
    MediaPlayer mp3player = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artistitem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(searchName);
        setSupportActionBar(toolbar);
        listview = (ListView) findViewById(R.id.listview);
        getTrack();
        mp3ListAdapter = new Mp3ListAdapter(getApplicationContext(), trackname, tracksize, trackpicture, trackpath);
        listview.setAdapter(mp3ListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mp3player.reset();
                    mp3player.setDataSource(trackpath.get(position));
                    mp3player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp3player.prepare();
                    mp3player.start();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * The media rows whose ARTIST is searchName.
     */
    public void getTrack() {
        MainActivity.getTrack(this, MediaStore.Audio.Media.ARTIST + "=?", new String[]{searchName},
                trackpath, trackname, tracksize, trackpicture);
    }

    @Override
    public void onBackPressed() {
        if (mp3player.isPlaying()) {
            mp3player.stop();
            mp3player.reset();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.artistitem, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.update_artists) {
            startActivity(new Intent(ArtistItem.this, UpdateArtists.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
