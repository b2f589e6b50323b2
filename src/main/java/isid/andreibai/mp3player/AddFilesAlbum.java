/*
 * Lists mp3 tracks from two sources and lets the user attach a tapped track to the album whose id
 * and name are read from AlbumItem. The MediaStore audio rows with a known artist come first, then
 * mp3 files found under mp3playerRecords on external storage. onCreate fills parallel lists
 * through getTrack and getMediaTrack, builds display names and sizes in List, and hands the lists
 * to AddFilesAdapter. A tap opens a two-choice dialog. One choice copies the file into
 * mp3playerRecords, takes an artist from its ID3 tag or file name, and inserts a new MediaStore
 * row through addingTrack and addTrack. The other rewrites the tapped MediaStore row through
 * getTrackID and updateTrack. These steps pass data through fields, so trackpathadding,
 * trackIdadding, artists and trackId must be set before the insert or update reads them.
 */
package isid.andreibai.mp3player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.provider.DocumentFile;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.IMusicMetadata;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

public class AddFilesAlbum extends Activity {

    /**
     * Set in onCreate to the application context and to this activity. mainActivity is the owner
     * of the action dialog.
     */
    static Context context;
    static Activity mainActivity;

    static Boolean starttrack = false, startfm = false, sliding = false;
    static WindowManager mWindowManager;
    static PowerManager mPowerManager;
    static PowerManager.WakeLock mWakeLock;
    /**
     * album_ID is copied from AlbumItem in onCreate. It is written into ALBUM_ID by both actions
     * and into the copied file's name. nextAlbumId holds the last album id seen by getAlbumId.
     */
    static Integer nextAlbumId = 0, audioSessionId, album_ID;

    static MediaCard mediaCard;
    static String mediaCardPath;

    /**
     * album_Name is written into both the ALBUM and TITLE columns of every inserted or updated
     * row.
     */
    String Image, album_Name;

    DocumentFile recordImagesMedia, recordImagesFileMedia, imagesMedia, recordMedia;

    LinearLayout linearLayout, linearLayout0, nav_bar, nav_bar_drawable;
    RelativeLayout relativeLayout, contentLayout;

    NavigationView navigationView;
    Menu menu;

    Bitmap bitmap, bitmap2, resize2, bitmapplay, picture, songNull, trackPicture = null;
    Resources resources;

    ContentProviderClient contentProviderClient;

    /**
     * nextId is a running maximum of MediaStore _ID values that getTrackId never resets.
     * trackIdadding is the MediaStore id of the tapped row, or null for a file that has no row.
     */
    Integer albumId, album_id = 0, next0 = 0, densitydefault, windowwidth, windowheight, windowdensity, mediaAlbumId, update, trackId, trackid, trackIdadding, duration, current;
    Float xdpi;
    /**
     * trackpathadding first holds the tapped track's path. The add action replaces it with the
     * copy's path, and getTrackID replaces it with the row's own DATA path.
     */
    String album, artists, trackpathadding, recordname, tagartist, track, trackpathId;
    /**
     * These lists are parallel by position. getTrack appends to all five together, while
     * getMediaTrack appends only to arraytrackpathadding and arrayalbum. arrayTrackId can
     * therefore be shorter than the list the adapter shows.
     */
    ArrayList<Integer> arrayTrackId = new ArrayList<>();
    ArrayList<Integer> arraymediaAlbumId = new ArrayList<>();
    ArrayList<String> arrayalbum = new ArrayList<>();
    ArrayList<String> arrayartists = new ArrayList<>();
    ArrayList<String> arraytrackpathadding = new ArrayList<>();
    /**
     * nextId starts at 0. Until getTrackId has seen a row, addingTrack treats the store as empty
     * and inserts nothing.
     */
    Integer index = null, nextId = 0, type;

    Runnable runnableEq;
    TextView time, trackInfo, time_current;
    ImageView play, pause, next, prev, rev, ffwd, imageView2;
    SeekBar mediacontroller_progress;
    Handler handlerEq;

    Uri newUri0;
    File record, recordTempFile, recordFile, recordImages, recordImagesFile;

    /**
     * Maps a plain file path to the document Uri of the file with the same name. It is filled by
     * getMediaTrackUri and read by getTrackPictureAll for tracks on the removable card.
     */
    ArrayMap<String, Uri> trackUriByPath = new ArrayMap<>();
    /**
     * Paths collected by getTrack0 and getTrack1. getMediaTrackUri, getCoverArt, getAlbumCover and
     * the picture loaders index into it.
     */
    ArrayList<String> trackpath = new ArrayList<>();
    ArrayList<String> trackname = new ArrayList<>();
    /**
     * Receives one bitmap per track that loads. A track that throws adds nothing, so positions can
     * drift from trackpath.
     */
    ArrayList<Bitmap> trackpicture = new ArrayList<>();
    AddFilesAdapter mp3ListAdapter;
    ListView listview;
    ArrayList<Long> tracksize = new ArrayList<>();

    MediaPlayer mp3player = new MediaPlayer();
    Boolean wakelock = false;

    Handler playHandler = new Handler();
    ArrayList<String> nameImages = new ArrayList<>();
    ArrayList<String> pathImages = new ArrayList<>();
    ArrayList<String> pathImagesMedia = new ArrayList<>();

    ArrayList<Bitmap> channelLogo = new ArrayList<>();

    Boolean createImage;
    DocumentFile documentFilecreate;
    ArrayList<DocumentFile> createImageMedia = new ArrayList<>();
    SQLiteDatabase sqLiteDatabase;
    SQLiteOpenHelper sqLiteOpenHelper;
    OutputStream outputStream;
    byte[] byteArray;
    /**
     * The cover loaders read albumIdList.get(i) for every i in trackpath, so this list must be at
     * least as long as trackpath.
     */
    ArrayList<Integer> albumIdList = new ArrayList<>();
    ArrayList<String> albumPathList = new ArrayList<>();

    private Integer STORAGE_REQUEST_CODE = 8;

    Context ApplicationContext;

    ArrayList<Uri> trackUri = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfilesalbum);
        context = getApplicationContext();
        ApplicationContext = getApplicationContext();

        mainActivity = this;

        listview = (ListView) findViewById(R.id.listview);

        // These static values come from AlbumItem. They must be set before this activity starts,
        // because the add action calls album_ID.toString().
        album_ID = AlbumItem.album_ID;
        album_Name = AlbumItem.album_Name;

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.content_main);
        contentLayout = (RelativeLayout) findViewById(R.id.content_main);

        context = getApplicationContext();
        mainActivity = this;

        trackpicture.clear();
        arraytrackpathadding.clear();
        trackname.clear();

        // The background is scaled to the window minus a margin of 60 density-independent units on
        // each axis. With xdpi 320 and DENSITY_DEFAULT 160, the margin is (320/160)*60 = 120 px,
        // so a 1080x1920 window gets a 960x1800 bitmap.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        windowwidth = displayMetrics.widthPixels;
        windowheight = displayMetrics.heightPixels;
        windowdensity = displayMetrics.densityDpi;
        xdpi = displayMetrics.xdpi;
        densitydefault = DisplayMetrics.DENSITY_DEFAULT;
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        final Bitmap resize2 = Bitmap.createScaledBitmap(bitmap2, windowwidth - ((int) ((xdpi / densitydefault) * 60)), windowheight - ((int) ((xdpi / densitydefault) * 60)), false);

        // Minimal Drawable that paints the pre-scaled bitmap at the origin. Alpha and color filter
        // are ignored.
        final Drawable drawable2 = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawBitmap(resize2, 0, 0, null);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        };
        linearLayout.setBackground(drawable2);

        // requestPermissions does not wait for the user's answer. The queries and file scans below
        // run immediately, and each one swallows its own failures.
        checkPermission(4);
        getAlbumId();
        // The lists are cleared before they are refilled, so each onCreate starts empty and
        // positions stay aligned.
        arraytrackpathadding.clear();
        trackname.clear();
        trackpicture.clear();
        tracksize.clear();
        // getTrack runs before getMediaTrack. This keeps the MediaStore rows at positions 0 to
        // arrayTrackId.size()-1, which the tap handler relies on when it maps a position to a row
        // id.
        getTrack();
        // The folder must exist before it is scanned and before the add action calls createNewFile
        // inside it.
        new File(Environment.getExternalStorageDirectory(), "mp3playerRecords").mkdirs();
        getMediaTrack(new File(Environment.getExternalStorageDirectory().toString()).getAbsolutePath() + "/mp3playerRecords");
        // List derives trackname and tracksize from arraytrackpathadding in the same order, so all
        // four lists given to the adapter line up by position.
        List();
        mp3ListAdapter = new AddFilesAdapter(getApplicationContext(), trackname, tracksize, arrayalbum, arraytrackpathadding);
        listview.setAdapter(mp3ListAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listview.getCheckedItemPositions();
                // next0 stores the tapped position. The dialog listeners read trackpathadding and
                // trackIdadding, which the lines below set from that position.
                next0 = position;
                // A position past the MediaStore rows has no id, so trackIdadding is cleared
                // rather than kept from an earlier tap.
                try {
                    trackpathadding = arraytrackpathadding.get(position);
                    trackIdadding = position < arrayTrackId.size() ? arrayTrackId.get(position) : null;
                } catch (Exception e) {
                    e.getMessage();
                }
                // Add action: copies the file into mp3playerRecords, finds an artist, then inserts
                // a new MediaStore row for the copy.
                DialogInterface.OnClickListener addListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        recordFile = new File(trackpathadding);

                        String str0 = recordFile.getPath();
                        // A '[' in the path decides the copy's name. In that case the album id is
                        // appended before the extension, e.g. "[Band - Song].mp3" with album 7
                        // becomes "[Band - Song]7.mp3". Without a '[' the copy keeps the source name.
                        Integer index = str0.indexOf("[");
                        String fileName, trackpathTempFileName;
                        if (!index.equals(-1)) {
                            fileName = recordFile.getName();
                            // The id goes before the name's own extension, or at its end if it has none.
                            Integer dot = fileName.lastIndexOf(".") != -1 ? fileName.lastIndexOf(".") : fileName.length();
                            trackpathTempFileName = fileName.substring(0, dot).concat(album_ID.toString()).concat(fileName.substring(dot));
                            // The copy is placed directly in mp3playerRecords, whatever folder the
                            // source came from.
                            recordTempFile = new File((new File(Environment.getExternalStorageDirectory().toString())).getAbsolutePath() + "/mp3playerRecords", trackpathTempFileName);
                            try {
                                // createNewFile returns false when a file of that name already
                                // exists. No copy is then made and trackpathadding keeps the
                                // source path, while recordTempFile still names the existing file
                                // in mp3playerRecords.
                                if (recordTempFile.createNewFile()) {
                                    // On a failed copy, trackpathadding also stays at the source
                                    // path, and the new empty file is left in place.
                                    if (copy(recordFile, recordTempFile)) {
                                        trackpathadding = recordTempFile.getPath();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For a file listed from mp3playerRecords itself, the target is the
                            // source file. createNewFile returns false, so nothing is copied.
                            str0 = recordFile.getName();
                            recordTempFile = new File((new File(Environment.getExternalStorageDirectory().toString())).getAbsolutePath() + "/mp3playerRecords", str0);
                            try {
                                if (recordTempFile.createNewFile()) {
                                    if (copy(recordFile, recordTempFile)) {
                                        trackpathadding = recordTempFile.getPath();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // recordFile now points at the copy if one was made, and otherwise at the
                        // source. The name parsing below reads this name, while the tag is read
                        // from recordTempFile.
                        recordFile = new File(trackpathadding);
                        if (tagFile(recordTempFile)) {
                            artists = tagartist;
                        } else {
                            // The fallback takes the artist from the file name. For a bracketed
                            // name it uses the text from the second character up to the first '/',
                            // ',' or '-'. For example, "[Band - Song]7.mp3" has '-' at index 6, so
                            // the artist is "Band " with its trailing space.
                            try {
                                String name = recordFile.getName();
                                Integer bracket = name.indexOf("[");
                                if (!bracket.equals(-1)) {
                                    index = name.indexOf("/");
                                    if (!index.equals(-1)) {
                                        artists = name.substring(1, index);
                                    } else {
                                        index = name.indexOf(",");
                                        if (!index.equals(-1)) {
                                            artists = name.substring(1, index);
                                        } else {
                                            index = name.indexOf("-");
                                            if (!index.equals(-1)) {
                                                artists = name.substring(1, index);
                                            }
                                        }
                                    }
                                } else {
                                    // Without '[', the artist is the prefix before the first ',',
                                    // '-', '_', ':' or ".mp3", tried in that order.
                                    // "Artist_Title.mp3" has no ',' or '-', so '_' at index 6
                                    // gives "Artist". If nothing matches, artists keeps its
                                    // earlier value.
                                    name = recordFile.getName();
                                    index = name.indexOf(",");
                                    if (!index.equals(-1)) {
                                        artists = name.substring(0, index);
                                    } else {
                                        index = name.indexOf("-");
                                        if (!index.equals(-1)) {
                                            artists = name.substring(0, index);
                                        } else {
                                            index = name.indexOf("_");
                                            if (!index.equals(-1)) {
                                                artists = name.substring(0, index);
                                            } else {
                                                index = name.indexOf(":");
                                                if (!index.equals(-1)) {
                                                    artists = name.substring(0, index);
                                                } else {
                                                    index = name.indexOf(".mp3");
                                                    if (!index.equals(-1)) {
                                                        artists = name.substring(0, index);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        // addingTrack inserts a row with the current trackpathadding, which is the
                        // copy's path when the copy succeeded.
                        addingTrack();
                    }
                };
                // Move action: rewrites the MediaStore row of the tapped track so that it belongs
                // to this album. The file itself is not touched.
                DialogInterface.OnClickListener moveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        getTrackID();
                    }
                };
                // The negative button runs the add action and the positive button runs the move
                // action.
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Выберите действие")
                        .setMessage("Выберите действие, для файлов просто копированных в директорию выберите Добавить. Просматривается внутреннию память и медиа записи")
                        .setNegativeButton("Добавить", addListener)
                        .setPositiveButton("Перенести", moveListener).show();
            }
        });
    }

    /**
     * Copies a whole file through FileChannel.transferFrom, from position 0 for source.size()
     * bytes. Returns false on any IOException, including a failure while closing.
     */
    public Boolean copyFile(File sourceFile, File destFile) {
        Boolean status;
        FileChannel source = null;
        FileChannel destination = null;
        try {
            try {
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
                destination.transferFrom(source, 0, source.size());
            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }
            status = true;
        } catch (IOException e) {
            e.getMessage();
            status = false;
        }
        return status;
    }

    /**
     * Sets tagartist and, when it is non-null, artists too. If reading fails, tagartist is null
     * and the result is false.
     */
    public Boolean tagFile(File file) {

        Boolean getTag = false;
        tagartist = null;
        MusicMetadataSet src_set = null;
        try {
            // If the read throws, src_set stays null. getSimplified then throws a
            // NullPointerException, which the catch below absorbs, so tagartist stays null.
            src_set = new MyID3().read(file);
        } catch (IOException e) {
            e.getMessage();
        }
        try {
            IMusicMetadata simplified = src_set.getSimplified();
            tagartist = simplified.getArtist();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tagartist != null) {
            artists = tagartist;
            getTag = true;
        }
        return getTag;
    }

    /**
     * Compresses trackPicture as JPEG at quality 100 and embeds it as a picture in recordTempFile.
     * The existing tags are read from recordFile. trackPicture, recordFile and recordTempFile must
     * all be set, or the outer catch returns false.
     */
    public Boolean setFileArt() {
        Boolean setFileArt;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            trackPicture.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byteArray = bos.toByteArray();

            File src = new File(recordFile.getAbsolutePath());
            MusicMetadataSet src_set = null;
            try {
                src_set = new MyID3().read(src);
            } catch (IOException e) {
                e.getMessage();
            }
            ImageData image = new ImageData(byteArray, "image/jpeg", "", 3);
            MusicMetadata metadata = new MusicMetadata("mp3");
            metadata.addPicture(image);
            File dst = new File(recordTempFile.getAbsolutePath());
            // Read and write failures of MyID3 are caught here, so the method still returns true
            // when no tag was written.
            try {
                new MyID3().update(dst, src_set, metadata);
            } catch (IOException e) {
                e.getMessage();
            } catch (ID3WriteException e) {
                e.getMessage();
            }
            setFileArt = true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
            setFileArt = false;
        }
        return setFileArt;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns null when SECONDARY_STORAGE is unset, after a toast saying so.
     */
    public File getRemovableStorage() {
        String str;
        File file = null;

        if ((str = System.getenv("SECONDARY_STORAGE")) != null) {
            file = new File(str);
        } else {
            Toast.makeText(getApplicationContext(), "Not media card", Toast.LENGTH_LONG).show();
        }
        return file;
    }

    /**
     * Stream copy through a buffer of 8192 bytes. Both streams are closed, also on an exception.
     */
    public Boolean copy(File src, File dst) {
        Boolean status;
        // FileOutputStream creates dst or truncates it, so an existing destination is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            IOUtils.copy(in, out, 8192);
            status = true;
        } catch (IOException e) {
            e.getMessage();
            status = false;
        }
        return status;
    }

    /**
     * Walks every album row in MediaStore. nextAlbumId ends as the _ID of the last row in cursor
     * order, which is not necessarily the largest. On a failed or empty query it stays unchanged.
     */
    public void getAlbumId() {
        Cursor cursor = null;
        String[] proj = {MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums._ID};
        try {
            cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, proj, null, null, null);
        } catch (Exception e) {
            e.getMessage();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getColumnIndex(MediaStore.Audio.Albums._ID) != -1) {
                            albumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
                            if (nextAlbumId != albumId) {
                                nextAlbumId = albumId;
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
    }

    /**
     * Moves nothing when trackIdadding is null (no MediaStore row tapped): toString throws inside
     * the try and the cursor stays null.
     */
    public void getTrackID() {
        Cursor cursor = null;
        String[] proj = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        try {
            // The selection on _ID matches at most one row, so the loop body runs once at most.
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Audio.Media._ID + "=?", new String[]{trackIdadding.toString()}, null);
        } catch (Exception e) {
            e.getMessage();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getColumnIndex(MediaStore.Audio.Media._ID) != -1) {
                            try {
                                trackId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                                mediaAlbumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                                album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                                artists = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                // trackpathadding becomes the row's own DATA path, so updateTrack
                                // writes the same file path back.
                                trackpathadding = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                recordname = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                // The update runs only when the row found is the tapped id.
                                if (trackId.equals(trackIdadding)) {
                                    updateTrack();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
    }

    /**
     * Builds values that move the row into album_ID and album_Name and set the title to the album
     * name as well. A repeated put of the same key replaces the earlier value. SIZE is taken from
     * the file, and File.length gives 0 for a missing file.
     */
    public void updateTrack() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.ALBUM, album_Name);
        values.put(MediaStore.Audio.Media.TITLE, album_Name);
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        values.put(MediaStore.Audio.Media._ID, trackId);
        values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        values.put(MediaStore.Audio.Media.DATA, trackpathadding);
        values.put(MediaStore.Audio.Media.ALBUM, album_Name);
        values.put(MediaStore.Audio.Media.ALBUM, album_Name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.DATA, trackpathadding);
        values.put(MediaStore.Audio.Media.SIZE, new File(trackpathadding).length());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        ContentResolver contentResolver0 = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // update returns the number of changed rows. The toast appears only when at least one
            // row changed, and a provider exception is swallowed without a message.
            update = contentResolver0.update(uri, values, MediaStore.Audio.Media._ID + "=?", new String[]{trackIdadding.toString()});
            if (!update.equals(0)) {
                Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // notifyChange on the media authority lets observers of MediaStore content reload after
        // the change.
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * getTrackId returns the highest _ID seen so far. When it is 0 no rows were found and nothing
     * is inserted. Otherwise the insert starts from that id.
     */
    public void addingTrack() {
        Integer id = getTrackId();
        if (!id.equals(0)) {
            trackId = id;
            addTrack();
        }
    }

    /**
     * Retries the insert, adding 1 to _ID each time insert returns null or throws, and stops once a
     * row is created or once nextId + 1, above every _ID in use, has been refused too.
     */
    public void addTrack() {
        newUri0 = null;
        // The first attempt reuses the current maximum _ID. For example, with a maximum of 41 the
        // loop tries 41, then 42 (nextId + 1) if 41 is refused. It stops after that because 43
        // exceeds the limit.
        while (newUri0 == null && trackId <= nextId + 1) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.ALBUM, album_Name);
            values.put(MediaStore.Audio.Media.TITLE, album_Name);
            values.put(MediaStore.Audio.Media.ARTIST, artists);
            values.put(MediaStore.Audio.Media._ID, trackId);
            values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            values.put(MediaStore.Audio.Media.DATA, trackpathadding);
            values.put(MediaStore.Audio.Media.ALBUM, album_Name);
            values.put(MediaStore.Audio.Media.ALBUM, album_Name);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.DATA, trackpathadding);
            values.put(MediaStore.Audio.Media.SIZE, new File(trackpathadding).length());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            ContentResolver contentResolver0 = getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            try {
                newUri0 = contentResolver0.insert(uri, values);
                if (newUri0 != null) {
                    // Asks the media scanner to scan the file behind the new row.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(trackpathadding))));
                    Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_LONG).show();
                } else {
                    trackId = trackId + 1;
                }
            } catch (Exception e) {
                e.getMessage();
                trackId = trackId + 1;
            }
        }
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Scans every audio row and raises nextId to the largest _ID seen. The query has no try block,
     * so a failing query throws to the caller. trackpathId keeps only the last row's path.
     */
    public int getTrackId() {
        Cursor cursor;
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getColumnIndex(MediaStore.Audio.Media.DATA) != -1) {
                            try {
                                trackid = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                                trackpathId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                if (nextId <= trackid) {
                                    nextId = trackid;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return nextId;
    }

    public void getTrack() {
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] proj = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
            // Вызываем ContentResolver
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            // A null cursor throws here and the outer catch leaves all lists empty.
            if (cursor.moveToFirst()) {
                do {
                    try {
                        trackId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        mediaAlbumId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                        album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                        artists = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                        trackpathadding = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                        // Rows with _ID 0 are skipped. A null artist makes equals throw, and the
                        // inner catch skips that row too, as it does rows whose artist is
                        // "<unknown>".
                        if (!trackId.equals(0)) {
                            Boolean hasArtist = !artists.equals(null);
                            Boolean knownArtist = !artists.equals("<unknown>");
                            if (hasArtist & knownArtist) {
                                // The five lists grow together, so a position means the same track
                                // in each of them.
                                arrayTrackId.add(trackId);
                                arraymediaAlbumId.add(mediaAlbumId);
                                arrayalbum.add(album);
                                arrayartists.add(artists);
                                arraytrackpathadding.add(trackpathadding);
                                // tagFile overwrites artists and tagartist. The next row reassigns
                                // artists, so only the tag of the last kept file remains in the
                                // fields.
                                tagFile(new File(trackpathadding));
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Collects ".mp3" paths into trackpath from dir and all its subfolders, depth first. dir and
     * each subfolder must be listable, since listFiles returns null otherwise and the loop throws.
     */
    public void getTrack0(File dir) {
        for (File track : dir.listFiles()) {
            if (track.isDirectory()) {
                getTrack0(track);
            } else {
                if (track.getName().endsWith(".mp3")) {
                    trackpath.add(track.getPath());
                }
            }
        }
    }

    /**
     * Same as getTrack0 but limited to the files directly in dir, without descending into
     * subfolders.
     */
    public void getTrack1(File dir) {
        for (File track : dir.listFiles()) {
            if (!track.isDirectory()) {
                if (track.getName().endsWith(".mp3")) {
                    trackpath.add(track.getPath());
                }
            }
        }
    }

    /**
     * From API 23, looks among the children of the given path for "/storage" and returns the last
     * volume there whose path contains a dash. Below 23 it returns the SECONDARY_STORAGE variable.
     * It returns null if nothing matches or the listing throws.
     */
    public String getMediaCard(String mediacard) {
        String str = null;
        Integer i, m;
        try {
            File mediaPath = new File(mediacard);
            File[] mediaall = mediaPath.listFiles();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (i = 0; i < mediaall.length; i++) {
                    if (mediaall[i].getAbsolutePath().equals("/storage")) {
                        File[] volumes = mediaall[i].listFiles();
                        for (m = 0; m < volumes.length; m++) {
                            if (volumes[m].getAbsolutePath().indexOf("-") != -1) {
                                str = volumes[m].getAbsolutePath();
                            }
                        }
                    }
                }
            } else {
                str = System.getenv("SECONDARY_STORAGE");
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return str;
    }

    /**
     * Recursively adds every ".mp3" under the folder to arraytrackpathadding, paired with a fixed
     * label in arrayalbum. Nothing is added to arrayTrackId, so these positions have no MediaStore
     * id and the move action leaves them unchanged.
     */
    public void getMediaTrack(String mediacardtrack) {
        File mp3media = new File(mediacardtrack);
        File[] mediaPath = mp3media.listFiles();
        // missing folder or no read access
        if (mediaPath == null) {
            return;
        }
        int i;
        for (i = 0; i < mediaPath.length; i++) {
            if (mediaPath[i].isDirectory()) {
                getMediaTrack(mediaPath[i].getAbsolutePath());
            } else {
                if (mediaPath[i].getName().endsWith(".mp3")) {
                    arraytrackpathadding.add(mediaPath[i].getAbsolutePath());
                    arrayalbum.add("mp3playerRecords" + " " + "folder" + " " + "," + " " + "только Добавить");
                }
            }
        }
    }

    public void checkPermission(int i) {
        // Each permission is requested in its own call with the same request code i. This class
        // does not override the result callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, i);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, i);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WAKE_LOCK}, i);
    }

    /**
     * Maps entries of trackpath to document Uris under the given tree, matching by file name
     * alone. It looks at the tree's top level and one level of subfolders. The tree is listed
     * first, and the map is filled only when the "mediaUri" preference is set.
     */
    public void getMediaTrackUri(Uri uri) {
        DocumentFile FilesMediaCard = null;
        FilesMediaCard = DocumentFile.fromTreeUri(getApplicationContext(), uri);
        DocumentFile[] FilesMediaCard0 = FilesMediaCard.listFiles();
        String mediaUri = getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE).getString("mediaUri", null);
        if (mediaUri != null) {
            for (int i = 0; i < FilesMediaCard0.length; i++) {
                if (FilesMediaCard0[i].isDirectory()) {
                    DocumentFile[] FilesMediaCard1 = FilesMediaCard0[i].listFiles();
                    for (int n = 0; n < FilesMediaCard1.length; n++) {
                        if (!FilesMediaCard1[n].isDirectory()) {
                            if (FilesMediaCard1[n].getName().endsWith(".mp3")) {
                                for (int m = 0; m < trackpath.size(); m++) {
                                    DocumentFile df = DocumentFile.fromFile(new File(trackpath.get(m)));
                                    String str1 = df.getName();
                                    if (str1.equals(FilesMediaCard1[n].getName())) {
                                        // When several documents share a name, the later one
                                        // replaces the earlier one for each matching path.
                                        trackUriByPath.put(trackpath.get(m), FilesMediaCard1[n].getUri());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    String str = FilesMediaCard0[i].getName();
                    // At the top level the test is endsWith("mp3") without the dot. getName can
                    // return null here, so it is checked first.
                    if (str != null && str.endsWith("mp3")) {
                        for (int m = 0; m < trackpath.size(); m++) {
                            DocumentFile df = DocumentFile.fromFile(new File(trackpath.get(m)));
                            String str1 = df.getName();
                            if (str1.equals(FilesMediaCard0[i].getName())) {
                                trackUriByPath.put(trackpath.get(m), FilesMediaCard0[i].getUri());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the embedded picture of each track through trackUri at the same index, so trackUri
     * must be as long as trackpath. A missing entry throws and that track adds no picture. Tracks
     * without art get the launcher icon.
     */
    public void getTrackPictureMedia() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(getApplicationContext(), trackUri.get(i));
                byte[] pic = mmr.getEmbeddedPicture();
                if (pic != null) {
                    Bitmap songCover = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                    trackpicture.add(songCover);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Paths on the removable card are opened through their tree Uri from trackUriByPath, since plain
     * file paths there may not be readable. A failed track adds no picture, so trackpicture can
     * fall out of step with trackpath.
     */
    public void getTrackPictureAll() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                String mediaUri = getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE).getString("mediaUri", null);
                if (mediaUri != null) {
                    // getMediaCard("/") is evaluated again for every track to decide whether the
                    // path lies on the removable card.
                    if (trackpath.get(i).contains(getMediaCard("/") + "/")) {
                        mmr.setDataSource(getApplicationContext(), trackUriByPath.get(trackpath.get(i)));
                    } else {
                        mmr.setDataSource(trackpath.get(i));
                    }
                } else {
                    mmr.setDataSource(trackpath.get(i));
                }
                byte[] pic = mmr.getEmbeddedPicture();
                if (pic != null) {
                    Bitmap songCover = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                    trackpicture.add(songCover);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Adds the audio drawable once for every path in arraytrackpathadding that setDataSource
     * accepts, whether or not the file has embedded art.
     */
    public void getTrackPicture() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(arraytrackpathadding.get(i));
                byte[] pic = mmr.getEmbeddedPicture();
                if (pic != null) {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Needs albumIdList to be as long as trackpath. Each track's cursor is closed after use.
     */
    public void getCoverArt() {
        Cursor cursor = null;
        Bitmap songCover = null;
        for (int i = 0; i < trackpath.size(); i++) {
            Integer album_id = albumIdList.get(i);
            cursor = getContentResolver()
                    .query(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Audio.Albums._ID,
                                    MediaStore.Audio.Albums.ALBUM_ART
                            },
                            MediaStore.Audio.Albums._ID + "=?",
                            new String[]{
                                    String.valueOf(album_id)
                            },
                            null
                    );
            // An album id with no row adds nothing for that track. The ALBUM_ART path from the row
            // is opened as a media source and its embedded picture is used.
            if (cursor.moveToFirst()) {
                String ALBUM_ART = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(ALBUM_ART);
                    byte[] pic = mmr.getEmbeddedPicture();
                    if (pic != null) {
                        songCover = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                        trackpicture.add(songCover);
                    } else {
                        songNull = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        trackpicture.add(songNull);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            cursor.close();
        }
    }

    /**
     * Opens each album's artwork through the albumart content Uri with the id appended. When no
     * artwork exists, openInputStream throws FileNotFoundException and nothing is added. If
     * decodeStream fails, it returns null and null is added.
     */
    public void getAlbumCover() {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        for (int i = 0; i < trackpath.size(); i++) {
            Integer album_id = albumIdList.get(i);
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, album_id);
            ContentResolver res = context.getContentResolver();
            try (InputStream in = res.openInputStream(albumArtUri)) {
                Bitmap artwork = BitmapFactory.decodeStream(in);
                trackpicture.add(artwork);
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    /**
     * Builds the display name and size for each path, in list order. The name starts at the first
     * '[' anywhere in the full path, so "/x/[Band - Song]7.mp3" shows as "[Band - Song]7.mp3". A
     * '[' in a folder name keeps the rest of the path in the name.
     */
    public void List() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            File track = new File(arraytrackpathadding.get(i));
            // tagFile runs for every path and leaves artists set to the last file's tag. The name
            // and size below do not use it.
            tagFile(track);
            String str0 = track.getPath();
            Integer index = str0.indexOf("[");
            if (!index.equals(-1)) {
                trackname.add(str0.substring(index, str0.length()));
            } else {
                trackname.add(track.getName());
            }
            // File.length returns 0 for a missing or unreadable path, so such entries show a size
            // of 0.
            tracksize.add(track.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same main menu resource. onOptionsItemSelected adds no handling of its own.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
