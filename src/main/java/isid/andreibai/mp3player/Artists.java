package isid.andreibai.mp3player;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the media store's artists; a tap opens ArtistItem for the artist.
 */
public class Artists extends AppCompatActivity {
    GridView gridView;
    ArrayList<Bitmap> artistLogo = new ArrayList<Bitmap>();
    ArrayList<String> artistName = new ArrayList<String>();
    ArrayList<String> artistAlbums = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artists);
        gridView = (GridView) findViewById(R.id.gridview);
        getArtists();
        gridView.setAdapter(new ArtistsList(Artists.this, artistLogo, artistName, artistAlbums));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtistItem.searchName = artistName.get(position);
                startActivity(new Intent(Artists.this, ArtistItem.class));
            }
        });
    }

    /**
     * One cell per ARTIST of the media rows: the first track's embedded picture and the artist's
     * albums.
     */
    public void getArtists() {
        String[] cursor_cols = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                int index = artistName.indexOf(artist);
                if (index == -1) {
                    artistName.add(artist);
                    artistAlbums.add(album);
                    artistLogo.add(MainActivity.getPicture(Artists.this, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
                } else if (!Arrays.asList(artistAlbums.get(index).split(", ")).contains(album)) {
                    artistAlbums.set(index, artistAlbums.get(index) + ", " + album);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
