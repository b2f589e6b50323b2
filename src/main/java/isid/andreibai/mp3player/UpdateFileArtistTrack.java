/*
 * Lists the MediaStore audio rows whose album matches the album name chosen in AlbumItem, and lets
 * the user rewrite a row's artist and album in the MediaStore. onCreate first queries albums to
 * set albumId, then getTrack collects the matching tracks into parallel lists. From those lists it
 * derives a picture, a display name and a size for each position, and hands them to
 * AddFilesAdapter. Tapping a row copies that position's values into fields. The dialog button then
 * reads the ID3 artist, may replace it with a name cut from the path, and writes the row back
 * through getTrackID and updateTrack. The other helpers scan folders, map card files to document
 * Uris, load art, and copy or re-tag files; they share data mainly through the activity's fields,
 * so each expects the fields it reads to be filled first.
 */
package isid.andreibai.mp3player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Activity for one album: it shows the album's tracks with a name, size and icon, and on
 * confirmation stores album_Name, album_ID and a chosen artist into the tapped track's MediaStore
 * row.
 */
public class UpdateFileArtistTrack extends Activity {
    Integer update;
    static Integer audioSessionId;
    Float xdpi;
    /**
     * resize2 is the window-sized background drawn by the Drawable in onCreate, and trackPicture
     * is the picture of the tapped row, which setFileArt embeds.
     */
    Bitmap songNull, bitmap2, resize2, bitmapplay, picture, trackPicture = null;
    /**
     * arrayTrackId, arraymediaAlbumId, arrayalbum, arrayartists and arraytrackpathadding are
     * parallel: getTrack appends to all five for each matching row, so one index names the same
     * track in each list and in the list view.
     */
    ArrayList<Integer> arrayTrackId = new ArrayList<Integer>();
    ArrayList<Integer> arraymediaAlbumId = new ArrayList<Integer>();
    ArrayList<String> arrayalbum = new ArrayList<String>(), arrayartists = new ArrayList<String>(), arraytrackpathadding = new ArrayList<String>();
    String album = null, trackpathadding = null, recordname = null, artists = null, tagartist, Image, track;
    /**
     * nextId is a running maximum that getTrackId only raises and never resets, so a second call
     * returns at least what the first returned. trackIdadding holds the _ID of the tapped row.
     */
    Integer index = null, mediaAlbumId = null, trackId = null, trackIdadding = null, next0 = 0, densitydefault, windowwidth, windowheight, windowdensity, current, duration, trackid, album_id = 0, type, albumId, nextId = 0;
    /**
     * album_ID and album_Name are copied from AlbumItem in onCreate and are the values that
     * updateTrack and addTrack write into a row.
     */
    static Integer album_ID;
    static Integer nextAlbumId = 0;
    Bitmap bitmap;
    Runnable runnableEq;
    Handler handlerEq;
    Menu menu;
    ListView listview;
    AddFilesAdapter mp3ListAdapter;
    static WindowManager mWindowManager;
    RelativeLayout relativeLayout, contentLayout;
    LinearLayout linearLayout, nav_bar, nav_bar_drawable, linearLayout0;
    NavigationView navigationView;
    /**
     * Filled by getMediaTrackUri. It maps a path in trackpath to the document Uri of a card file
     * with the same name, and getTrackPictureAll reads it back.
     */
    ArrayMap<String, Uri> trackUriByPath = new ArrayMap<String, Uri>();
    ArrayList<String> trackpath = new ArrayList<String>();
    ArrayList<String> trackname = new ArrayList<String>();
    /**
     * trackname, trackpicture and tracksize get one entry per arraytrackpathadding index from List
     * and getTrackPicture, which keeps them aligned with the adapter's positions.
     */
    ArrayList<Bitmap> trackpicture = new ArrayList<Bitmap>();
    ArrayList<Long> tracksize = new ArrayList<>();
    String trackpathId = null, album_Name;
    MediaPlayer mp3player = new MediaPlayer();
    ImageView play, pause, prev, rev, next, ffwd, imageView2;
    Boolean wakelock = false;
    static Boolean starttrack = false, startfm = false, sliding = false;
    static MediaCard mediaCard;
    TextView time, time_current, trackInfo;
    SeekBar mediacontroller_progress;
    Handler playHandler = new Handler();
    OutputStream outputStream;
    ArrayList<String> nameImages = new ArrayList<String>(), pathImages = new ArrayList<String>(), pathImagesMedia = new ArrayList<String>();
    File record, recordFile, recordImagesFile, recordImages, recordTempFile;
    DocumentFile recordMedia, recordImagesMedia, documentFilecreate, recordImagesFileMedia, imagesMedia;
    Boolean createImage;
    ArrayList<Bitmap> channelLogo = new ArrayList<Bitmap>();
    ArrayList<DocumentFile> createImageMedia = new ArrayList<DocumentFile>();
    SQLiteDatabase sqLiteDatabase;
    SQLiteOpenHelper sqLiteOpenHelper;
    byte[] byteArray;
    Resources resources;
    static String mediaCardPath;
    static Context context;
    Context ApplicationContext;
    static Activity mainActivity;
    static PowerManager.WakeLock mWakeLock;
    static PowerManager mPowerManager;
    ContentProviderClient contentProviderClient;
    Uri newUri0;
    ArrayList<Integer> albumIdList = new ArrayList<Integer>();
    ArrayList<String> albumPathList = new ArrayList<String>();
    ArrayList<Uri> trackUri = new ArrayList<Uri>();

    private Integer STORAGE_REQUEST_CODE = 8;

    /** Called when the activity is first created. */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatefileartisttrack);

        context = getApplicationContext();
        ApplicationContext = getApplicationContext();
        mainActivity = this;
        listview = (ListView) findViewById(R.id.listview);
        // AlbumItem's static values must be set before this activity starts. With a null
        // album_Name, getTrack keeps nothing, because album.equals(null) is false.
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
        // The display metrics give the window size in pixels that the background bitmap is scaled
        // to.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        windowwidth = metrics.widthPixels;
        windowheight = metrics.heightPixels;
        windowdensity = metrics.densityDpi;
        xdpi = metrics.xdpi;
        densitydefault = DisplayMetrics.DENSITY_DEFAULT;
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        // The background is the window size less 180 pixels each way: a 1080 by 1920 window gives
        // a 900 by 1740 bitmap. It is decoded and scaled once here, and draw only paints it at the
        // top-left corner.
        resize2 = Bitmap.createScaledBitmap(bitmap2, windowwidth - 180, windowheight - 180, false);
        Drawable drawable;
        // Minimal Drawable that only paints resize2; alpha and colour filter calls are ignored and
        // the opacity is reported as unknown.
        drawable = new Drawable() {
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
        linearLayout.setBackground(drawable);
        // requestPermissions returns at once and the grant arrives later through the permission
        // callback, so the queries below run without waiting for it.
        checkPermission(4);
        // getAlbumId must run before getTrack, whose filter reads albumId. The clears that follow
        // empty the per-position lists so the lists built next start at index 0.
        getAlbumId();
        arraytrackpathadding.clear();
        trackname.clear();
        trackpicture.clear();
        tracksize.clear();
        // getTrack fills arraytrackpathadding, and then getTrackPicture and List each walk it to
        // add one picture, one name and one size per track, in the same order.
        getTrack();
        getTrackPicture();
        List();
        // The adapter receives the list objects themselves, so it shows whatever they hold once
        // the three steps above have finished.
        mp3ListAdapter = new AddFilesAdapter(getApplicationContext(), trackname, tracksize, arrayalbum, arraytrackpathadding);
        listview.setAdapter(mp3ListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                listview.getCheckedItemPositions();
                // The tapped position indexes the parallel lists. The values go into fields
                // because the dialog listener below runs later and reads them from there.
                next0 = position;
                artists = arrayartists.get(position);
                trackpathadding = arraytrackpathadding.get(position);
                trackPicture = trackpicture.get(position);
                trackIdadding = arrayTrackId.get(position);
                Toast.makeText(getApplicationContext(), artists, Toast.LENGTH_LONG).show();
                DialogInterface.OnClickListener okButtonListener;
                okButtonListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // tagFile may first replace artists with the ID3 artist read from the file
                        // at the tapped path.
                        recordFile = new File(trackpathadding);
                        String recordFilePath = recordFile.getPath();
                        tagFile(recordFile);
                        // With no usable artist, a name is cut from the path. It starts after the
                        // first '[' and ends at the next '/', else at a ',', else at a '-'. For
                        // /sdcard/Music/[Band/track.mp3 the slice is [Band/track.mp3, '/' sits at
                        // index 5, and artists becomes Band. If none of the three follows the
                        // bracket, artists stays as it was.
                        if (artists == null || artists.equals("<unknown>")) {
                            String absolutePath = recordFile.getAbsolutePath();
                            Integer bracketIndex = absolutePath.indexOf("[");
                            if (bracketIndex != -1) {
                                String fromBracket = absolutePath.substring(bracketIndex, recordFilePath.length());
                                Integer nameEnd = fromBracket.indexOf("/");
                                if (nameEnd != -1) {
                                    artists = fromBracket.substring(1, nameEnd);
                                } else {
                                    nameEnd = fromBracket.indexOf(",");
                                    if (nameEnd != -1) {
                                        artists = fromBracket.substring(1, nameEnd);
                                    } else {
                                        nameEnd = fromBracket.indexOf("-");
                                        if (nameEnd != -1) {
                                            artists = fromBracket.substring(1, nameEnd);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With a known artist, the same cut starts at the first comma in the
                            // path, and the second ',' search begins at 1 to step past that comma.
                            // For /sdcard/Music/A,B/x.mp3 the slice is ,B/x.mp3, '/' is at index
                            // 2, and artists becomes B.
                            String absolutePath = recordFile.getAbsolutePath();
                            Integer commaIndex = absolutePath.indexOf(",");
                            if (commaIndex != -1) {
                                String fromComma = absolutePath.substring(commaIndex, recordFilePath.length());
                                Integer nameEnd = fromComma.indexOf("/");
                                if (nameEnd != -1) {
                                    artists = fromComma.substring(1, nameEnd);
                                } else {
                                    nameEnd = fromComma.indexOf(",", 1);
                                    if (nameEnd != -1) {
                                        artists = fromComma.substring(1, nameEnd);
                                    } else {
                                        nameEnd = fromComma.indexOf("-");
                                        if (nameEnd != -1) {
                                            artists = fromComma.substring(1, nameEnd);
                                        }
                                    }
                                }
                            }
                        }
                        // getTrackID reloads the row for trackIdadding and writes the new album
                        // and artist values.
                        getTrackID();
                    }
                };
                // The dialog has only a positive button, so dismissing it any other way leaves the
                // row as it is.
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mainActivity);
                dlgAlert.setTitle("Исправить");
                dlgAlert.setMessage("Исправить");
                dlgAlert.setPositiveButton("ОК", okButtonListener);
                dlgAlert.show();
            }
        });
    }
    /**
     * Copies the whole file through FileChannel.transferFrom, from position 0 for source.size()
     * bytes. Opening destFile creates or truncates it, both channels are closed in the inner
     * finally before the result is returned, and any IOException gives false.
     */
    public Boolean copyFile(File sourceFile, File destFile) {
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
            return true;
        } catch (IOException e) {
            e.getMessage();
            return false;
        }
    }
    /**
     * Encodes trackPicture as JPEG at quality 100 and writes it as embedded art. The tags are read
     * from recordFile, and the result is written into recordTempFile. The same picture is added
     * twice, and a write error returns false.
     */
    public Boolean setFileArt() {
        try {

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            trackPicture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
            File src = new File(recordFile.getAbsolutePath());
            MusicMetadataSet src_set = null;
            try {
                // If the tags cannot be read, src_set stays null and is still passed to update
                // below.
                src_set = new MyID3().read(src);
            } catch (IOException e) {
                e.getMessage();
            }
            ImageData imageData = new ImageData(byteArray, "image/jpeg", "", 3);
            MusicMetadata metadata = new MusicMetadata("mp3");

            metadata.addPicture(imageData);
            metadata.addPicture(imageData);

            // recordFile is only read. The tag write goes to recordTempFile, which must be set
            // before this call.
            File dest = new File(recordTempFile.getAbsolutePath());
            try {
                new MyID3().update(dest, src_set, metadata);

            } catch (IOException e) {
                e.getMessage();
                return false;
            } catch (ID3WriteException e) {
                e.getMessage();
                return false;
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
            return false;
        }
    }
    @Override
    public void  onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the folder named by the SECONDARY_STORAGE environment variable, or null when the
     * variable is not set.
     */
    public File getRemovableStorage() {
        File storageDir = null;
        final String SECONDARY_STORAGE = System.getenv("SECONDARY_STORAGE");
        if (SECONDARY_STORAGE != null) {
            storageDir = new File(SECONDARY_STORAGE);
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Not media card", Toast.LENGTH_LONG);
        }
        return storageDir;
    }
    /**
     * Stream copy with an 8192-byte buffer. The streams are always closed, and the method returns
     * false after any IOException.
     */
    public Boolean copy(File src, File dst) {
        Boolean io = false;
        // Opening dst with FileOutputStream creates or truncates it before any byte is copied.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            IOUtils.copy(in, out, 8192);
            io = true;
        } catch(IOException e) {
            e.getMessage();
            return io;
        }
        return io;
    }
    /**
     * Walks every album row and leaves nextAlbumId and albumId holding the last row's _ID. An
     * empty, null or refused query leaves them unchanged.
     */
    public void getAlbumId() {
        String[] projection = new String[]
                { MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums._ID, };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);
        } catch (Exception e) {
            e.getMessage();
        }
        // With no sort order, rows come back in provider order, so which id is left in albumId
        // depends on that order. The column check skips the walk when _ID is absent.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Integer nextIdIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                if (nextIdIndex != -1) {
                    Integer nextIndex = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                    do {
                        nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                        albumId = cursor.getInt(nextIndex);
                        if (nextAlbumId != albumId) {
                            nextAlbumId = albumId;
                        }

                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * Re-reads the MediaStore row whose _ID equals trackIdadding and calls updateTrack for it. The
     * loop refreshes trackId, mediaAlbumId, album, trackpathadding and recordname from the row.
     * ARTIST is in the projection but is not read, so artists keeps the value the dialog worked
     * out. A null trackIdadding makes toString throw inside the try, which leaves the cursor null.
     */
    public void getTrackID() {
        Cursor cursor = null;
        String[] projection = new String[] {
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA };
        String selection = MediaStore.Audio.Media._ID +"=?";
        try {
            String[] selectionArgs = new String[]{
                    trackIdadding.toString()
            };
            // A failed query leaves the cursor null, and nothing is updated.
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        } catch (Exception e) {
            e.getMessage();

        }
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Integer nextIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                if (nextIdIndex != -1) {
                    Integer nextIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                    do {
                        try {
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            trackId = cursor.getInt(nextIndex);
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            mediaAlbumId = cursor.getInt(nextIndex);
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                            album = cursor.getString(nextIndex);
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            trackpathadding = cursor.getString(nextIndex);
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            recordname = cursor.getString(nextIndex);

                            // The selection already limits the rows to this id, so the check
                            // passes only for that one row.
                            if (trackId.equals(trackIdadding)) {

                                updateTrack();
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * Updates the MediaStore row for trackIdadding. It sets ALBUM to album_Name, ALBUM_ID to
     * album_ID, and ARTIST to artists, and keeps the track's TITLE. Repeated puts of the same key
     * keep only the last value.
     */
    public void updateTrack() {
        // _ID and DATA are written back with the values just read, so the row keeps its id and
        // path. TITLE is not set and so stays unchanged.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
        contentValues.put(MediaStore.Audio.Media.ARTIST, artists);
        contentValues.put(MediaStore.Audio.Media._ID, trackId);
        contentValues.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        contentValues.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        contentValues.put(MediaStore.Audio.Media.DATA, trackpathadding);
        contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
        contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
        contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        contentValues.put(MediaStore.Audio.Media.DATA, trackpathadding);
        File file = new File(trackpathadding);
        // File.length reports 0 for a path that does not exist, and that 0 becomes the row's SIZE.
        long size = file.length();
        contentValues.put(MediaStore.Audio.Media.SIZE, size);
        contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
        contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
        final ContentResolver contentResolver = getContentResolver();
        final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media._ID + "=?";
        try {
            String[] selectionArgs = new String[]{
                    trackIdadding.toString()
            };
            // update returns the number of rows changed; 0 means no row matched trackIdadding, and
            // then no toast appears.
            update = contentResolver.update(contentUri, contentValues, selection, selectionArgs);
            if (update != 0) {
                Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // notifyChange on the media root tells the provider's observers to reload, whether or not
        // a row changed.
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);

    }
    /**
     * Uses the largest _ID found by getTrackId as the starting id for addTrack. When that is 0,
     * because there are no rows or none could be read, nothing is inserted.
     */
    public void addingTrack() {
        Integer ids = 0;
        Integer ids2 = getTrackId();
        if (!ids2.equals(ids)) {
            trackId = ids2;
            addTrack();
        }
    }
    /**
     * Loops until an insert returns a Uri, bumping the id by one after each null result. An
     * exception ends the loop, since it would not change the id.
     */
    public void addTrack() {
        // TITLE is set to album_Name, and artists, trackpathadding and trackId come from fields
        // set earlier. new File below sits outside the try, so a null trackpathadding ends the
        // method with an exception.
        newUri0 = null;
        while (newUri0 == null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
            contentValues.put(MediaStore.Audio.Media.TITLE, album_Name);
            contentValues.put(MediaStore.Audio.Media.ARTIST, artists);
            contentValues.put(MediaStore.Audio.Media._ID, trackId);
            contentValues.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            contentValues.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            contentValues.put(MediaStore.Audio.Media.DATA, trackpathadding);
            contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
            contentValues.put(MediaStore.Audio.Media.ALBUM, album_Name);
            contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.Audio.Media.DATA, trackpathadding);
            File file = new File(trackpathadding);
            long size = file.length();
            contentValues.put(MediaStore.Audio.Media.SIZE, size);
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
            final ContentResolver contentResolver = getContentResolver();
            final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            try {
                newUri0 = contentResolver.insert(contentUri, contentValues);
                if (newUri0 != null) {
                    // On success, a media-scanner broadcast is sent for the new row's Uri, and the
                    // loop ends because newUri0 is now set.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri0));
                    Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_SHORT).show();
                } else {
                    // the id is taken, try the next one
                    trackId = trackId + 1;
                }

            } catch (Exception e) {
                e.getMessage();
                break;
            }
        }
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);

    }

    /**
     * Scans every audio row and returns the largest _ID seen, kept in nextId. For ids 3, 9 and 5,
     * nextId becomes 9, and a later call that sees only lower ids still returns 9. trackid and
     * trackpathId keep the values of the last row read.
     */
    public int getTrackId() {

        Cursor cursor = null;
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA };
        // This query has no try around it, so a provider exception leaves the method.
        cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                Integer nextIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (nextIdIndex != -1) {
                    Integer nextIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    do {
                        try {
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            trackid = cursor.getInt(nextIndex);
                            nextIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            trackpathId = cursor.getString(nextIndex);

                            if (nextId <= trackid) {
                                nextId = trackid;
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    } while (cursor.moveToNext());
                }
            }
        }
        cursor.close();
        return nextId;
    }

    /**
     * Walks every audio row and appends its _ID, ALBUM_ID, ALBUM, ARTIST and DATA to the five
     * parallel lists when albumId is non-zero and ALBUM equals album_Name. The reads and the
     * comparison all happen before the adds, so a row that throws, including when albumId is still
     * null, is skipped whole and the lists stay in step. A null cursor throws at moveToFirst and
     * is caught by the outer try.
     */
    public void getTrack() {

        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[] {
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.DATA
            };
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                do {

                    try {
                        Integer columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        trackId = cursor.getInt(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        mediaAlbumId = cursor.getInt(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                        album = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        artists = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        trackpathadding = cursor.getString(columnIndex);

                        // equals is case-sensitive: with album_Name Best, a row with ALBUM Best is
                        // kept, and rows with ALBUM best or a null ALBUM are not.
                        if (albumId != 0 && album != null && album.equals(album_Name)) {
                            arrayTrackId.add(trackId);
                            arraymediaAlbumId.add(mediaAlbumId);
                            arrayalbum.add(album);
                            arrayartists.add(artists);
                            arraytrackpathadding.add(trackpathadding);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }  while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Recursive scan that appends every .mp3 path under dirIn to trackpath. listFiles returns null
     * for an unreadable directory, which is skipped.
     */
    public void getTrack0(File dirIn) {
        File[] dirFileslist = dirIn.listFiles();
        for (int i = 0; dirFileslist != null && i < dirFileslist.length; i++) {
            if (dirFileslist[i].isDirectory()) {
                getTrack0(dirFileslist[i]);
            }
            else if (dirFileslist[i].getName().endsWith(".mp3")) {
                trackpath.add(dirFileslist[i].getPath());
            }
        }
    }
    /**
     * Non-recursive form of getTrack0: it adds the .mp3 files directly inside dirIn, ignores
     * subfolders, and adds nothing when the directory cannot be listed.
     */
    public void getTrack1(File dirIn) {
        File[] dirFileslist = dirIn.listFiles();
        if (dirFileslist == null) {
            return;
        }
        for (File file : dirFileslist) {
            if (!file.isDirectory() && file.getName().endsWith(".mp3")) {
                trackpath.add(file.getPath());
            }
        }
    }

    /**
     * On Android M and later, lists the entries of the given directory, finds the one whose
     * absolute path is /storage, and returns the last child of it whose path contains '-'. It
     * therefore finds /storage only when given the root, as getTrackPictureAll does with "/".
     * Before M it returns SECONDARY_STORAGE. Any exception, such as a null listing, is caught, and
     * whatever was found so far, possibly null, is returned.
     */
    public String getMediaCard(String mediaCard) {
        String cardPath = null;
        try {
            File dir = new File(mediaCard);
            File[] paths = dir.listFiles();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < paths.length; i++) {
                    String mediaStorage = paths[i].getAbsolutePath();
                    if (mediaStorage.equals("/storage")){
                        File[] paths2 = paths[i].listFiles();
                        for (int a = 0; a < paths2.length; a++) {
                            // removable volumes are named like XXXX-XXXX
                            Integer startMediaCard = paths2[a].getAbsolutePath().indexOf("-");
                            // Each dashed child overwrites cardPath, so with several dashed
                            // volumes the last one listed wins.
                            if (startMediaCard != -1) {
                                cardPath = paths2[a].getAbsolutePath();
                            }
                        }
                    }
                }
            } else {
                cardPath = System.getenv("SECONDARY_STORAGE");
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return cardPath;
    }
    /**
     * Sends three separate requests, one per permission, all with the caller's request code. Each
     * call returns at once and the system reports the outcome later.
     */
    public void checkPermission(int REQUEST_CODE) {
        String[] PERMISSIONS_STORAGE ={android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] PERMISSIONS_STORAGE2 ={android.Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] PERMISSIONS_STORAGE3 ={android.Manifest.permission.WAKE_LOCK};
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE,
                REQUEST_CODE
        );
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE2,
                REQUEST_CODE
        );
        ActivityCompat.requestPermissions(
                this,
                PERMISSIONS_STORAGE3,
                REQUEST_CODE
        );
    }

    /**
     * Recursive like getTrack0, but it takes the root as a string and adds absolute paths. A
     * folder that cannot be listed gives a null array and is skipped.
     */
    public void getMediaTrack(String musicPath) {
        File mp3media = new File(musicPath);
        File[] mediaPath = mp3media.listFiles();
        for (int c = 0; mediaPath != null && c < mediaPath.length; c++) {
            if (mediaPath[c].isDirectory()) {
                getMediaTrack(mediaPath[c].getAbsolutePath());
            } else if (mediaPath[c].getName().endsWith(".mp3")) {
                trackpath.add(mediaPath[c].getAbsolutePath());
            }
        }
    }
    /**
     * Builds trackUriByPath by matching names. For each .mp3 document at the top of the tree or
     * one folder below it, every trackpath entry with the same file name is mapped to that
     * document's Uri. trackpath must be filled first, and nothing is mapped unless the MediaUri
     * preferences hold a mediaUri value. Matching uses names only, so two documents with one name
     * leave each such path mapped to the one listed last.
     */
    public void getMediaTrackUri(Uri uri) {
        DocumentFile documentFilecreate = DocumentFile.fromTreeUri(getApplicationContext(), uri);
        DocumentFile[] dirFileslist = documentFilecreate.listFiles();
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE);
        String mediaCards2 = sharedPref.getString("mediaUri", null);
        if (mediaCards2 != null) {
            for (int i = 0; i < dirFileslist.length; i++) {
                if (dirFileslist[i].isDirectory()) {
                    DocumentFile[] dirFileslist2 = dirFileslist[i].listFiles();
                    for (int a = 0; a < dirFileslist2.length; a++) {
                        if (!dirFileslist2[a].isDirectory() && dirFileslist2[a].getName().endsWith(".mp3")) {
                            for (int b = 0; b < trackpath.size(); b++) {
                                DocumentFile trackFile = DocumentFile.fromFile(new File(trackpath.get(b)));
                                String name0 = trackFile.getName();
                                if (name0.equals(dirFileslist2[a].getName())) {
                                    trackUriByPath.put(trackpath.get(b), dirFileslist2[a].getUri());
                                }
                            }
                        }
                    }
                } else {
                    String dirFileslist1 = dirFileslist[i].getName();
                    // At the top level only the suffix mp3 is checked, and an entry with a null
                    // name is skipped.
                    if (dirFileslist1 != null && dirFileslist1.endsWith("mp3")) {
                        for (int a = 0; a < trackpath.size(); a++) {
                            DocumentFile trackFile = DocumentFile.fromFile(new File(trackpath.get(a)));
                            String name0 = trackFile.getName();
                            if (name0.equals(dirFileslist[i].getName())) {
                                trackUriByPath.put(trackpath.get(a), dirFileslist[i].getUri());
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Reads the art for index i from trackUri.get(i), so trackUri must be at least as long as
     * trackpath. A track without art gets the ic_launcher drawable. A track that throws, including
     * for an index past the end of trackUri, adds no picture, so later pictures move down one
     * position.
     */
    public void getTrackPictureMedia() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                    mediaMetadataRetriever.setDataSource(getApplicationContext(), trackUri.get(i));
                    byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
                    if (art != null) {
                        Bitmap songImage = BitmapFactory
                                .decodeByteArray(art, 0, art.length);
                        trackpicture.add(songImage);
                    } else {
                        songNull = BitmapFactory
                                .decodeResource(getResources(), R.drawable.ic_launcher);
                        trackpicture.add(songNull);
                    }
            } catch (Exception e) {
                e.getMessage();
            }


        }
    }
    /**
     * When a mediaUri preference exists and a path lies under the card found by getMediaCard, the
     * art is read through that path's document Uri from trackUriByPath; otherwise it is read from
     * the path itself. Missing art falls back to the audio drawable, and a track that throws adds
     * nothing. getMediaCard runs again for every track.
     */
    public void getTrackPictureAll() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MediaUri", Context.MODE_PRIVATE);
                String mediaCards2 = sharedPref.getString("mediaUri", null);
                if (mediaCards2 != null) {
                    String mediaPath0 = getMediaCard("/");
                    if (trackpath.get(i).contains(mediaPath0 + "/")) {
                        mediaMetadataRetriever.setDataSource(getApplicationContext(), trackUriByPath.get(trackpath.get(i)));
                    } else {
                        mediaMetadataRetriever.setDataSource(trackpath.get(i));
                    }
                } else {
                    mediaMetadataRetriever.setDataSource(trackpath.get(i));
                }
                byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
                if (art != null) {
                    Bitmap songImage = BitmapFactory
                            .decodeByteArray(art, 0, art.length);
                    trackpicture.add(songImage);
                } else {
                    songNull = BitmapFactory
                            .decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
    /**
     * Adds the audio drawable for every track, whether or not the track has embedded art or can be
     * read, so positions stay aligned with arraytrackpathadding.
     */
    public void getTrackPicture() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                    mediaMetadataRetriever.setDataSource(arraytrackpathadding.get(i));
                    byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
                    // The embedded bytes only decide which branch runs; neither branch decodes
                    // them.
                    if (art != null) {
                        songNull = BitmapFactory
                                .decodeResource(getResources(), R.drawable.audio);
                        trackpicture.add(songNull);
                    } else {
                        songNull = BitmapFactory
                                .decodeResource(getResources(), R.drawable.audio);
                        trackpicture.add(songNull);
                    }
            } catch (Exception e) {
                e.getMessage();
                trackpicture.add(BitmapFactory.decodeResource(getResources(), R.drawable.audio));
            }
        }
    }
    /**
     * Looks up ALBUM_ART for albumIdList at each trackpath index. albumIdList must be at least as
     * long as trackpath. Each cursor is closed after its row is read.
     */
    public void getCoverArt() {
        String[] projection = new String[]
                { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART };
        Integer albumId_0 = 0;
        Cursor cursor = null;
        for (int i = 0; i < trackpath.size(); i++) {
            albumId_0 = albumIdList.get(i);
            cursor = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Albums._ID+"=?",
                    new String[] {String.valueOf(albumId_0)}, null);
            if (cursor.moveToFirst()) {
                int musicPathColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                // ALBUM_ART holds a file path, which is handed to MediaMetadataRetriever. A null
                // path or a failed read is caught and adds nothing for that track.
                String musicPath = cursor.getString(musicPathColumn);
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                        mediaMetadataRetriever.setDataSource(musicPath);
                        byte[] art = mediaMetadataRetriever.getEmbeddedPicture();
                        if (art != null) {
                            Bitmap songImage = BitmapFactory
                                    .decodeByteArray(art, 0, art.length);
                            trackpicture.add(songImage);
                        } else {
                            songNull = BitmapFactory
                                    .decodeResource(getResources(), R.drawable.ic_launcher);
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
     * Opens the album art for each albumIdList entry, at the same index as trackpath, by appending
     * the id to the albumart content Uri, and adds the decoded bitmap. decodeStream gives null for
     * data it cannot decode, and that null is added too. An IOException, such as a missing image,
     * adds nothing. It uses the static context set in onCreate.
     */
    public void getAlbumCover() {
        Uri ARTWORK_URI = Uri.parse("content://media/external/audio/albumart");
        Integer albumId_0 = 0;
        for (int i = 0; i < trackpath.size(); i++) {
            albumId_0 = albumIdList.get(i);
            Uri albumUri = ContentUris.withAppendedId(ARTWORK_URI, albumId_0);
            ContentResolver resolver = context.getContentResolver();
            Bitmap bitmap2 = null;
            try (InputStream albumStream = resolver.openInputStream(albumUri)) {
                bitmap2 =
                        BitmapFactory.decodeStream(albumStream);
                trackpicture.add(bitmap2);
            } catch (IOException exception) {
                exception.getMessage();
            }
        }
    }

    /**
     * Builds trackname and tracksize in arraytrackpathadding order. A path containing '[' is shown
     * from the first bracket on, so /sdcard/Music/[Band/track.mp3 becomes [Band/track.mp3; any
     * other path shows only its file name. File.length gives 0 for a missing file.
     */
    public void List() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            File file = new File(arraytrackpathadding.get(i));
            String path = file.getPath();
            Integer bracketIndex = path.indexOf("[");
            if (bracketIndex != -1) {
                trackname.add(path.substring(bracketIndex, path.length()));
            }
            else {
                    trackname.add(file.getName());

            }
            long size = file.length();
            tracksize.add(size);
        }
    }
    /**
     * Reads the ID3 tags of src and copies a found artist into artists. If the read fails, src_set
     * stays null, getSimplified then throws and is caught, and tagartist keeps the value from an
     * earlier call, which can still overwrite artists.
     */
    public void tagFile(File src) {
        MusicMetadataSet src_set = null;
        try {
            src_set = new MyID3().read(src);
        } catch (IOException e) {
            e.getMessage();
        }
        try {
            IMusicMetadata metadata = src_set.getSimplified();
            tagartist = metadata.getArtist();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tagartist != null) {
            artists = tagartist;
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Inflates the main menu resource, and returning true lets it be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Releases the MediaPlayer created in the field initializer before the activity is torn
        // down.
        mp3player.release();
        super.onDestroy();
    }
}
