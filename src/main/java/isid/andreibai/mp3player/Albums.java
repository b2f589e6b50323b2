package isid.andreibai.mp3player;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of the media store's albums; a tap opens AlbumItem for the album.
 */
public class Albums extends AppCompatActivity {
    static String searchName;
    static Integer album_ID;
    static Bitmap albumCover;
    static String addName;
    GridView gridview;
    AlbumsList albumsList;
    ArrayList<Bitmap> albumLogo = new ArrayList<Bitmap>();
    ArrayList<String> albumName = new ArrayList<String>();
    ArrayList<String> artists = new ArrayList<String>();
    ArrayList<Integer> albumId = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albums);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GARABD.TTF");
        TextView textViewToolbar = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textViewToolbar.setTypeface(tf);
        textViewToolbar.setText("Albums");
        textViewToolbar.setTextColor(Color.WHITE);
        textViewToolbar.setTextSize(25);
        setSupportActionBar(toolbar);
        gridview = (GridView) findViewById(R.id.gridview);
        getAlbums();
        albumsList = new AlbumsList(this, albumLogo, albumName, artists);
        gridview.setAdapter(albumsList);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchName = albumName.get(position);
                album_ID = albumId.get(position);
                albumCover = albumLogo.get(position);
                startActivity(new Intent(Albums.this, AlbumItem.class));
            }
        });
    }

    /**
     * One entry per album row in each list: cover (album_art, else the placeholder), name, artist, id.
     */
    public void getAlbums() {
        albumLogo.clear();
        albumName.clear();
        artists.clear();
        albumId.clear();
        String[] projection = new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String albumArt = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
                Bitmap logo = albumArt != null ? BitmapFactory.decodeFile(albumArt) : null;
                albumLogo.add(logo != null ? logo : BitmapFactory.decodeResource(getResources(), R.drawable.audio));
                albumName.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)));
                artists.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST)));
                albumId.add(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID)));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getAlbums();
        albumsList.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.albums, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addalbum) {
            startActivity(new Intent(Albums.this, AddAlbum.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
