/*
 * Lets the user pick one listed mp3 and write a gallery image, plus an artist name guessed from
 * the file name, into that file's ID3 tag. onCreate fills arrayalbum and arraytrackpathadding from
 * two sources: MediaStore tracks whose artist equals ArtistItem.searchName, and every mp3 found
 * under external storage and, when enabled, under the stored card path. The list itself is bound
 * to ArtistItem's static name, size and path lists. A tap sets the fields trackpathadding,
 * recordFile, recordTempFile and artists, and the dialog starts the image picker. onActivityResult
 * then decodes and scales the picture and calls setFileArt, which reads those fields, so the tap
 * must come first. Internal files are tagged in place, while card files are copied into the ATemp
 * folder, tagged and written back through the document tree Uri stored under "mediaUri".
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
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;

/**
 * Most methods return nothing and instead write results into fields or append to list fields. A
 * method's output therefore depends on which methods ran before it and on the values they left
 * behind.
 */
public class UpdateArtists extends Activity {

    ListView listview;
    /**
     * Static fields outlive any one instance. context and mainActivity are overwritten by each
     * onCreate, so they point at the most recently created activity.
     */
    static Integer audioSessionId;
    static MediaCard mediaCard;
    String Image;
    Context ApplicationContext;
    DocumentFile documentFilecreate;
    static PowerManager mPowerManager;
    static PowerManager.WakeLock mWakeLock;
    static Boolean starttrack = false;
    static Boolean startfm = false;
    static Boolean sliding = false;
    static Context context;
    static Integer album_ID;
    static String mediaCardPath;
    Float xdpi;
    Integer update;
    /**
     * Used as the owner of the tap dialog, so the dialog belongs to the latest instance.
     */
    static Activity mainActivity;
    OutputStream outputStream;
    Uri releaseUri;
    Uri newUri0;
    /**
     * The ATemp folder under external storage, created in onCreate. Card files are copied here for
     * tag editing, and recordTempFile lives inside it.
     */
    File record;
    DocumentFile recordImagesFileMedia;
    File recordImages;
    File recordImagesFile;
    SeekBar mediacontroller_progress;
    ImageView imageView2;
    byte[] byteArray;
    /**
     * The tapped track, set in onItemClick. setFileArt and the tree Uri methods match on its file
     * name and on its parent folder's name.
     */
    File recordFile;
    /**
     * A file with the same name inside record, used only when the track lies on the card; two
     * tapped tracks with one name share it.
     */
    File recordTempFile;
    /**
     * getAlbumId leaves this at the _ID of the last album row it reads, since each differing value
     * is simply copied in.
     */
    static Integer nextAlbumId = 0;
    Bitmap picture;
    LinearLayout linearLayout;
    LinearLayout linearLayout0;
    Integer windowwidth;
    Integer windowheight;
    Bitmap bitmap;
    Bitmap bitmap2;
    Bitmap resize2;
    RelativeLayout relativeLayout;
    Resources resources;
    Bitmap songNull;
    RelativeLayout contentLayout;
    Integer windowdensity;
    Integer densitydefault;
    static WindowManager mWindowManager;
    Bitmap bitmapplay;
    DocumentFile recordImagesMedia;
    DocumentFile imagesMedia;
    DocumentFile recordMedia;
    /**
     * The picked image after scaling to 300 by 300 in onActivityResult. setFileArt compresses it
     * to JPEG, so it must be set before that call.
     */
    Bitmap trackPicture = null;
    Boolean createImage;
    /**
     * getTrack fills these five lists together, one index per track. getMediaTrack appends only to
     * arrayalbum and arraytrackpathadding, so the first three lists can end up shorter than the
     * last two.
     */
    ArrayList<Integer> arrayTrackId = new ArrayList<Integer>();
    ArrayList<Integer> arraymediaAlbumId = new ArrayList<Integer>();
    ArrayList<String> arrayalbum = new ArrayList<String>();
    ArrayList<String> arrayartists = new ArrayList<String>();
    ArrayList<String> arraytrackpathadding = new ArrayList<String>();
    SQLiteOpenHelper sqLiteOpenHelper;
    SQLiteDatabase sqLiteDatabase;
    Integer index = null;
    String recordname = null;
    String album = null;
    String track;
    String trackpathadding = null;
    String artists = null;
    Integer albumId;
    Integer mediaAlbumId = null;
    Integer trackIdadding = null;
    /**
     * Maps a plain file path to the tree document Uri of the card file with the same name.
     * getMediaTrackUri fills it and getTrackPictureAll reads it.
     */
    ArrayMap<String, Uri> trackpathUris = new ArrayMap<>();
    ArrayList<String> trackpath = new ArrayList<String>();
    /**
     * List gives trackname and tracksize one entry per arraytrackpathadding entry, in the same
     * order.
     */
    ArrayList<String> trackname = new ArrayList<>();
    ArrayList<Bitmap> trackpicture = new ArrayList<>();
    ArrayList<Long> tracksize = new ArrayList<>();
    AddFilesAdapter mp3ListAdapter;
    MediaPlayer mp3player = new MediaPlayer();
    String trackpathId = null;
    Integer nextPosition = 0;
    Integer trackid;
    Integer trackId;
    Menu menu;
    String album_Name;
    Integer album_id = 0;
    Boolean wakelock = false;
    Integer current;
    Integer duration;
    Integer bytesRead;
    TextView time;
    TextView time_current;
    TextView trackInfo;
    ImageView prev;
    ImageView next;
    ImageView play;
    ImageView pause;
    ImageView ffwd;
    LinearLayout nav_bar;
    LinearLayout nav_bar_drawable;
    String searchName;
    NavigationView navigationView;
    Handler playHandler = new Handler();
    Handler handlerEq;
    Runnable runnableEq;
    ContentProviderClient contentProviderClient;
    ImageView rev;
    ArrayList<String> nameImages = new ArrayList<>();
    ArrayList<String> pathImages = new ArrayList<>();
    ArrayList<String> pathImagesMedia = new ArrayList<>();
    /**
     * The running maximum of MediaStore _ID in getTrackId. It is never reset, so repeated calls
     * keep the largest value seen so far.
     */
    Integer nextId = 0;
    ArrayList<Bitmap> channelLogo = new ArrayList<>();
    ArrayList<DocumentFile> createImageMedia = new ArrayList<>();
    ArrayList<Integer> albumIdList = new ArrayList<Integer>();
    ArrayList<String> albumPathList = new ArrayList<String>();
    Integer type;
    /**
     * Request code for the image picker; onActivityResult acts only on results carrying this code.
     */
    private Integer STORAGE_REQUEST_CODE = 8;
    ArrayList<Uri> trackUri = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only a successful pick with the picker's code is handled. A cancelled pick or any other
        // request code goes to the superclass.
        if (requestCode == STORAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            InputStream imageStream = null;
            Uri imageUri = imageReturnedIntent.getData();
            try {
                // If the stream cannot be opened, the message is shown and the track is left as it is.
                imageStream = this.getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            Context context = getApplicationContext();
            // The chosen image Uri is kept under "imageUri" in the "EditCover" preferences. commit
            // writes it synchronously before the image is decoded.
            SharedPreferences sharedPreferences = context.getSharedPreferences("EditCover", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("imageUri", imageUri.toString());
            editor.commit();
            trackPicture = BitmapFactory.decodeStream(imageStream);
            // The image is forced to 300 by 300 pixels without filtering, whatever its aspect
            // ratio, before it becomes cover art.
            trackPicture = Bitmap.createScaledBitmap(trackPicture, 300, 300, false);
            try {
                imageStream.close();
            } catch (IOException e) {
                String message2 = e.getMessage();
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            windowwidth = displayMetrics.widthPixels;
            windowheight = displayMetrics.heightPixels;
            // setFileArt reads recordFile, recordTempFile and artists as the earlier tap left
            // them. Its boolean result is not looked at here.
            setFileArt();
            // This calls the override below, which only forwards to Activity.onRestart, so the
            // list is not reloaded after the tag is written.
            this.onRestart();
        } else
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatefileartisttrack);
        context = getApplicationContext();
        ApplicationContext = getApplicationContext();
        mainActivity = this;
        listview = (ListView) findViewById(R.id.listview);
        // The artist name that getTrack compares each MediaStore row against.
        searchName = ArtistItem.searchName;
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        relativeLayout = (RelativeLayout) findViewById(R.id.content_main);

        contentLayout = (RelativeLayout) findViewById(R.id.content_main);
        context = getApplicationContext();
        mainActivity = this;
        trackpicture.clear();
        arraytrackpathadding.clear();
        trackname.clear();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        windowwidth = displayMetrics.widthPixels;
        windowheight = displayMetrics.heightPixels;
        windowdensity = displayMetrics.densityDpi;
        xdpi = displayMetrics.xdpi;
        // DENSITY_DEFAULT is 160, so xdpi divided by it converts 60 into pixels at this screen's
        // horizontal density.
        densitydefault = DisplayMetrics.DENSITY_DEFAULT;
        record = new File(Environment.getExternalStorageDirectory(), "ATemp");
        if (!record.exists()) {
            record.mkdirs();
        }
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.background);
        // The background is shrunk by 60 scaled pixels on each axis. For example, with xdpi 320,
        // width 1080 and height 1920, the scale is 2, so the bitmap becomes 960 by 1800.
        final Bitmap resize2 = Bitmap.createScaledBitmap(bitmap2, windowwidth - (int) (60 * (xdpi / densitydefault)), windowheight - (int) (60 * (xdpi / densitydefault)), false);
        // This Drawable always paints that one bitmap at the top left without fitting it to the
        // layout's bounds. Alpha and colour filters have no effect on it.
        Drawable backgroundDrawable = new Drawable() {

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
        linearLayout.setBackground(backgroundDrawable);
        // The permission requests return at once without waiting for the user's answer, so the
        // queries and scans below run with whatever access is already granted.
        checkPermission(4);
        // Only albumId and nextAlbumId change here; no list is filled.
        getAlbumId();
        arraytrackpathadding.clear();
        trackname.clear();
        trackpicture.clear();
        tracksize.clear();
        // MediaStore tracks of the searched artist are appended first, so their album names lead
        // arrayalbum.
        getTrack();
        File mediacard = new File(Environment.getExternalStorageDirectory().toString());
        String mediacardPath = mediacard.getAbsolutePath();
        // Every mp3 under the external storage root is appended after them with a fixed label. A
        // path can therefore appear in both parts of the lists.
        getMediaTrack(mediacardPath);
        SharedPreferences sharedPreferences = context.getSharedPreferences("MediaCard", Activity.MODE_PRIVATE);
        String cardPath = sharedPreferences.getString("MediaCardPath", null);
        SharedPreferences sharedPreferencesExternalSD = getApplicationContext().getSharedPreferences("ReadExternalSD", Activity.MODE_PRIVATE);
        // The card is scanned only when readExternalSD is 8 and a tree Uri is stored. -1 is the
        // value read when nothing is stored.
        Integer ExternalSD = sharedPreferencesExternalSD.getInt("readExternalSD", -1);
        if (ExternalSD.equals(8)) {
            SharedPreferences preferencesUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE);
            String releaseValue = preferencesUri.getString("mediaUri", null);
            if (releaseValue != null) {
                // The parsed Uri is thrown away; the scan uses the plain path kept under
                // "MediaCardPath", which is null when no card is in.
                Uri.parse(releaseValue);
                if (cardPath != null) {
                    getMediaTrack(cardPath);
                }
            }
        }
        // Fills trackname and tracksize from arraytrackpathadding, one entry per path.
        List();
        // Names, sizes and paths for the rows come from ArtistItem's static lists; only the album
        // labels come from this activity's arrayalbum.
        mp3ListAdapter = new AddFilesAdapter(getApplicationContext(), ArtistItem.trackname, ArtistItem.tracksize, arrayalbum, ArtistItem.trackpath);
        listview.setAdapter(mp3ListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listview.getCheckedItemPositions();
                nextPosition = position;
                // The position indexes ArtistItem.trackpath, the same list the adapter shows.
                trackpathadding = ArtistItem.trackpath.get(position);
                recordFile = new File(trackpathadding);
                recordTempFile = new File(record, recordFile.getName());
                // Guess the artist from the file name
                try {
                    File trackFile = new File(trackpathadding);
                    String name = trackFile.getName();
                    // With a "[" anywhere in the name, the artist runs from the second character
                    // to the first "/", else ",", else "-". For example, "[Band-Song].mp3" gives
                    // "Band". A separator at index 0 makes substring(1, 0) throw.
                    Integer indexStart = name.indexOf("[");
                    if (!indexStart.equals(-1)) {
                        Integer indexName = name.indexOf("/");
                        if (indexName.intValue() != -1) {
                            artists = name.substring(1, indexName);
                        } else {
                            indexName = name.indexOf(",");
                            if (indexName.intValue() != -1) {
                                artists = name.substring(1, indexName);
                            } else {
                                indexName = name.indexOf("-");
                                if (indexName.intValue() != -1) {
                                    artists = name.substring(1, indexName);
                                }
                            }
                        }
                    } else {
                        // Without a "[", the text before the first ",", then "-", "_" or ":" is
                        // used, else the name before ".mp3". For example, "Artist - Title.mp3"
                        // gives "Artist " with its trailing space.
                        name = trackFile.getName();
                        indexStart = name.indexOf(",");
                        if (!indexStart.equals(-1)) {
                            artists = name.substring(0, indexStart);
                        } else {
                            indexStart = name.indexOf("-");
                            if (indexStart.intValue() != -1) {
                                artists = name.substring(0, indexStart);
                            } else {
                                indexStart = name.indexOf("_");
                                if (indexStart.intValue() != -1) {
                                    artists = name.substring(0, indexStart);
                                } else {
                                    indexStart = name.indexOf(":");
                                    if (indexStart.intValue() != -1) {
                                        artists = name.substring(0, indexStart);
                                    } else {
                                        indexStart = name.indexOf(".mp3");
                                        if (indexStart.intValue() != -1) {
                                            artists = name.substring(0, indexStart);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                }
                // Shows the name that setFileArt will write as the artist.
                Toast.makeText(getApplicationContext(), artists, Toast.LENGTH_LONG).show();
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        recordFile = new File(trackpathadding);
                        // ACTION_PICK on the images content Uri returns the chosen image's content
                        // Uri as the result Intent's data.
                        Intent pickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picked image is written in onActivityResult.
                        startActivityForResult(pickerIntent, STORAGE_REQUEST_CODE);
                    }
                };
                // The dialog offers only a positive button; closing it any other way leaves the
                // file untouched.
                new AlertDialog.Builder(mainActivity)
                        .setTitle("Изменить картинку")
                        .setMessage("Изменить картинку")
                        .setPositiveButton("\u041e\u041a", buttonListener)
                        .show();
            }
        });
    }

    /**
     * Copies src to dst through file channels. The result is true only when the transfer call and
     * both closes finished without an IOException.
     */
    public Boolean copyFile(File src, File dst){
    	FileChannel inChannel = null;
		FileChannel outChannel = null;
		Boolean fileCopied = false;
		try {
		    inChannel = new FileInputStream(src).getChannel();
		    outChannel = new FileOutputStream(dst).getChannel();
		    // A single transferFrom call, starting at position 0, asks for the whole source size.
		    outChannel.transferFrom(inChannel, 0, inChannel.size());
		    fileCopied = true;
		} catch(IOException e) {
			String method = e.getMessage();
		} finally {
		    try {
		        if (inChannel != null)
		            inChannel.close();
		        if (outChannel != null)
		            outChannel.close();
		    } catch (IOException ex) {
			    String method = ex.getMessage();
			    fileCopied = false;
		    }
		}
		return fileCopied;
    }

    /**
     * Deletes, from the stored media card tree, the mp3 named like recordFile in recordFile's
     * folder, looking only at the top level and one folder down.
     */
    public Boolean deleteMediaTrackUri(Uri releaseUri){
        Boolean deleteTrack = false;
        // The tree root's listFiles gives only its direct children; the loop below goes one folder
        // deeper and no further.
        DocumentFile documentFilecreate = DocumentFile.fromTreeUri(getApplicationContext(), releaseUri);
        DocumentFile[] mediaFile = documentFilecreate.listFiles();
        SharedPreferences preferencesUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE);
        String mediaUri = preferencesUri.getString("mediaUri", null);
        // Nothing is searched unless a tree Uri is also stored in preferences, even though the Uri
        // to search is passed in.
        if (mediaUri != null) {
            for (int i = 0; i < mediaFile.length; i++) {
                if (mediaFile[i].isDirectory()) {
                    DocumentFile[] folderFiles = mediaFile[i].listFiles();
                    for (int j = 0; j < folderFiles.length; j++) {
                        if (!folderFiles[j].isDirectory() && folderFiles[j].getName().endsWith(".mp3")) {
                            if (folderFiles[j].getName().equals(recordFile.getName())){
                                // A match needs both the file name and the parent folder name, so
                                // a same-named file in another folder is kept. For example,
                                // Music/a.mp3 on disk matches only a.mp3 inside the tree's Music
                                // folder.
                                if (recordFile.getParentFile().getName().equals(mediaFile[i].getName())) {
                                    folderFiles[j].delete();
                                    deleteTrack = true;
                                }
                            }
                        }
                    }
                }else{
                    String name = mediaFile[i].getName();
                    // Top-level files match on "mp3" without the dot, unlike files in subfolders.
                    if (name != null && name.endsWith("mp3")) {
                        // A top-level file matches when recordFile's folder has the same name as
                        // the tree root.
                        if (mediaFile[i].getName().equals(recordFile.getName()) && recordFile.getParentFile().getName().equals(documentFilecreate.getName())){
                            mediaFile[i].delete();
                            deleteTrack = true;
                        }
                    }
                }
            }
        }
        // True once at least one matching document had delete called on it.
        return deleteTrack;
    }

    /**
     * Writes recordTempFile into the top-level folder of the tree Uri named like recordFile's
     * folder, using a new document named like recordFile.
     */
    public Boolean copyMedia(File recordTempFile, File recordFile){
        // bytesRead is a field reused as the read counter of the copy loop below.
        bytesRead=0;
        Boolean mediaCopied = false;
        try {
            String mediaUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE).getString("mediaUri", null);
            if (mediaUri != null) {
                try {
                    // When no Uri is stored, releaseUri keeps whatever value the field already
                    // had.
                    releaseUri = Uri.parse(mediaUri);
                } catch (Exception e) {
                    String message0 = e.getMessage();
                }
            }
            DocumentFile tree = DocumentFile.fromTreeUri(getApplicationContext(), releaseUri);
            try {
                DocumentFile[] treeFiles = tree.listFiles();
                if (treeFiles != null) {
                    for (DocumentFile folder : treeFiles) {
                        if (folder.isDirectory()) {
                            // Only top-level folders named like recordFile's parent qualify. A
                            // file whose folder is the tree root itself is not written back by
                            // this method.
                            if (recordFile.getParentFile().getName().equals(folder.getName())){
                                // createFile always makes a new document. setFileArt deletes the
                                // old one first, because a provider may rename a new document
                                // whose name is already taken.
                                DocumentFile mediaFile = folder.createFile("audio/mp3", recordFile.getName());
                                if (mediaFile.getUri() != null) {
                                    try (OutputStream outputStream = getContentResolver().openOutputStream(mediaFile.getUri(), "w");
                                         FileInputStream inputStream = new FileInputStream(recordTempFile)) {
                                        byte[] buffer = new byte[4096];
                                        // read returns -1 at end of file, ending the loop. With
                                        // the 4096-byte buffer, a 10000-byte file is written as
                                        // 4096, 4096 and 1808 bytes.
                                        while ((bytesRead = inputStream.read(buffer)) >= 0) {
                                            outputStream.write(buffer, 0, bytesRead);
                                        }
                                        // The try-with-resources closes both streams again when
                                        // the block ends, and closing a stream twice is harmless.
                                        inputStream.close();
                                        outputStream.close();
                                        mediaCopied = true;
                                    } catch (FileNotFoundException e) {
                                        String message1 = e.getMessage();
                                    } catch (IOException e) {
                                        String message2 = e.getMessage();
                                    }
                                    // The toast appears for each matching folder whose document
                                    // was created, whether or not the write succeeded.
                                    Toast.makeText(getApplicationContext(), "Save audio in media card", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                mediaCopied = false;
            }
        }catch(Exception e){
            e.getMessage();
            mediaCopied = false;
        }
        return mediaCopied;
    }

    /**
     * Writes trackPicture as a JPEG cover and artists as the artist into recordFile's ID3 tag. It
     * returns false when the tag update throws, and relies on the tap and onActivityResult having
     * set those fields.
     */
    public Boolean setFileArt() {
        Boolean fileArtSet = true;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 100 gives the largest JPEG; the earlier 300 by 300 scaling bounds its size.
            trackPicture.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
            SharedPreferences sharedPreferences = context.getSharedPreferences("MediaCard", Activity.MODE_PRIVATE);
            String path = sharedPreferences.getString("MediaCardPath", null);
            // Without a stored card path ("MediaCardPath" null) the file is written in place.
            if (path == null || !recordFile.getAbsolutePath().contains(path)){
                try{
                File file = new File(recordFile.getAbsolutePath());
                MusicMetadataSet src_set = null;
                try {
                    // If reading the existing tag fails, src_set stays null and update is still
                    // called with it.
                    src_set = new MyID3().read(file);
                }catch (IOException e){
                    String message = e.getMessage();
                }
                // Picture type 3 is the ID3v2 front cover type, stored with the "image/jpeg" MIME
                // type and an empty description.
                ImageData imageData = new ImageData(byteArray, "image/jpeg", "", 3);
                // This metadata object carries only the picture and the artist set here.
                MusicMetadata mMetadata = new MusicMetadata("mp3");
                mMetadata.addPicture((imageData));
                mMetadata.setArtist(artists);
                mMetadata.addPicture((imageData));
                File file1 = new File(recordFile.getAbsolutePath());
                try {
                    // The file is rewritten in place. An IOException or ID3WriteException returns
                    // false at once, skipping the outer catch.
                    new MyID3().update(file1, src_set, mMetadata);
                }catch (IOException e){
                    String message6 = e.getMessage();
                    return false;
                }catch (ID3WriteException ex) {
                    String message7 = ex.getMessage();
                    return false;
                }
                fileArtSet = true;
            }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                    fileArtSet = false;
                }
        }else {
                // Files on the media card are edited in a temp copy and written back through the tree Uri
                if (copy(recordFile, recordTempFile)) {
                    try{
                    File file = new File(recordTempFile.getAbsolutePath());
                    MusicMetadataSet src_set = null;
                    try {
                        src_set = new MyID3().read(file);
                    }catch (IOException e){
                        String message = e.getMessage();
                    }
                    // The tag built here is the same as in the in-place branch, but it is written
                    // into the temp copy.
                    ImageData imageData = new ImageData(byteArray, "image/jpeg", "", 3);
                    MusicMetadata mMetadata = new MusicMetadata("mp3");
                    mMetadata.addPicture((imageData));
                    mMetadata.setArtist(artists);
                    mMetadata.addPicture((imageData));
                    File file1 = new File(recordTempFile.getAbsolutePath());
                    try {
                        new MyID3().update(file1, src_set, mMetadata);
                    }catch (IOException e){
                        String message6 = e.getMessage();
                        return false;
                    }catch (ID3WriteException ex) {
                        String message7 = ex.getMessage();
                        return false;
                    }
                    Uri releaseUri = null;
                    SharedPreferences preferencesUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE);
                    String releaseValue = preferencesUri.getString("mediaUri", null);
                    if (releaseValue != null) {
                        releaseUri = Uri.parse(releaseValue);
                        // This rescans the card path, appending its mp3 files once more to
                        // arraytrackpathadding and arrayalbum.
                        getMediaTrack(path);
                        // The original is deleted before the copy is written back, and && skips
                        // copyMedia when nothing was deleted. If copyMedia then fails, the tagged
                        // file remains only in ATemp.
                        if (deleteMediaTrackUri(releaseUri) && copyMedia(recordTempFile, recordFile)){
                            // The temp file is removed only after both steps return true.
                            recordTempFile.delete();
                            Toast.makeText(getApplicationContext(), "file", Toast.LENGTH_LONG).show();
                        }
                    }
                    fileArtSet = true;
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
                    fileArtSet = false;
                    }
            }
        }
    }catch (Exception e){
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG);
        fileArtSet = false;
    }
        return fileArtSet;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the SECONDARY_STORAGE environment path as a File, or null when that variable is not
     * set.
     */
    public File getRemovableStorage() {
        String sdCard = System.getenv("SECONDARY_STORAGE");
        if (sdCard != null) {
            return new File(sdCard);
        }
        Toast.makeText(getApplicationContext(), "Not media card", Toast.LENGTH_LONG);
        return null;
    }

    /**
     * On an IOException the streams are closed and false is returned; a partly written dst may
     * remain.
     */
    public Boolean copy(File src, File dst) {
        Boolean copy = false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Copies in 8192-byte steps until the input stream ends; both streams are closed by
            // the try statement.
            IOUtils.copy(in, out, 8192);
            // Copy the bits from inputstream to outputstream
            copy = true;
            return copy;
        } catch (IOException e) {
            String message = e.getMessage();
        }
        return copy;
    }

    /**
     * Queries every album row and leaves albumId and nextAlbumId at the _ID of the last row. With
     * no rows or a failed query, both keep their earlier values.
     */
    public void getAlbumId() {
        String[] artCols = {MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Media._ID};
        Cursor albumCursor = null;
        try {
            albumCursor = getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, artCols, null, null,
                    null);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        if (albumCursor != null && albumCursor.getCount() > 0) {
            if (albumCursor.moveToFirst()) {
                do {
                    if (albumCursor.getColumnIndex(MediaStore.Audio.Media._ID) != -1) {
                        albumId = albumCursor.getInt(albumCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                        if (nextAlbumId != albumId) {
                            nextAlbumId = albumId;
                        }
                    }
                } while (albumCursor.moveToNext());
            }
        }
        if (albumCursor != null) {
            albumCursor.close();
        }
    }

    /**
     * Looks up the MediaStore row whose _ID equals trackIdadding, copies its album, artist and
     * path into fields, and calls updateTrack for it. trackIdadding must be non-null, or toString
     * throws before the query.
     */
    public void getTrackID() {
        String[] artCols = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        Cursor trackCursor = null;
        try {
            trackCursor = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artCols, MediaStore.Audio.Media._ID + "=?", new String[]{trackIdadding.toString()}, null);
        } catch (Exception e) {
            String message = e.getMessage();
        }

        if (trackCursor != null && trackCursor.getCount() > 0) {
            if (trackCursor.moveToFirst()) {
                do {
                    if (trackCursor.getColumnIndex(MediaStore.Audio.Media._ID) != -1) {
                        try {
                            trackId = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                            mediaAlbumId = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                            album = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                            artists = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                            trackpathadding = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                            recordname = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                            // The selection already limits the query to this _ID, so the check
                            // only passes rows that the query returned.
                            if (trackId.equals(trackIdadding)) {
                                updateTrack();
                            }
                        } catch (Exception e) {
                            String message = e.getMessage();
                        }
                    }
                } while (trackCursor.moveToNext());
            }
        }
        trackCursor.close();
    }

    /**
     * Updates the MediaStore row whose _ID is trackIdadding. Title and album are both set to
     * album_Name, the artist to artists, and the size to the current length of the file at
     * trackpathadding.
     */
    public void updateTrack() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, album_Name);
        values.put(MediaStore.Audio.Media.ALBUM, album_Name);
        values.put(MediaStore.Audio.Media.ARTIST, artists);
        values.put(MediaStore.Audio.Media._ID, trackId);
        // A key that is put twice keeps only its later value, so each repeated put here still
        // stores one value.
        values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
        values.put(MediaStore.Audio.Media.DATA, trackpathadding);
        // Albums.ALBUM names the same "album" column as Media.ALBUM.
        values.put(MediaStore.Audio.Albums.ALBUM, album_Name);
        values.put(MediaStore.Audio.Albums.ALBUM, album_Name);
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.DATA, trackpathadding);
        // File.length is 0 for a path that does not exist, so a missing file stores size 0.
        values.put(MediaStore.Audio.Media.SIZE, new File(trackpathadding).length());
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

        ContentResolver cr = getContentResolver();
        final Uri addedUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        try {
            // update returns the number of rows changed. A result of 0 means no row had that _ID,
            // and no toast is shown.
            update = cr.update(addedUri, values, MediaStore.Audio.Media._ID + "=?", new String[]{trackIdadding.toString()});
            if (update.intValue() != 0) {
                Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            String message1 = e.getMessage();
        }
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Inserts a new MediaStore row only when getTrackId found some row, starting from the largest
     * existing _ID.
     */
    public void addingTrack() {
        Integer addingTrackId = 0;
        addingTrackId = getTrackId();
        if (!addingTrackId.equals(0)) {
            trackId = addingTrackId;
            addTrack();
        }
    }


    /**
     * Inserts a MediaStore row from the shared fields, trying trackId, then the next value each
     * time insert returns null. For example, if trackId 57 gives null, the loop retries with 58.
     */
    public void addTrack() {
        newUri0 = null;
        // An insert that throws ends the loop, since trackId would not change.
        while (newUri0 == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, album_Name);
            values.put(MediaStore.Audio.Media.ALBUM, album_Name);
            values.put(MediaStore.Audio.Media.ARTIST, artists);
            values.put(MediaStore.Audio.Media._ID, trackId);
            values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            values.put(MediaStore.Audio.Media.ALBUM_ID, album_ID);
            values.put(MediaStore.Audio.Media.DATA, trackpathadding);
            values.put(MediaStore.Audio.Albums.ALBUM, album_Name);
            values.put(MediaStore.Audio.Albums.ALBUM, album_Name);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.DATA, trackpathadding);
            values.put(MediaStore.Audio.Media.SIZE, new File(trackpathadding).length());
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

            ContentResolver cr = getContentResolver();
            final Uri addedUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            try {
                newUri0 = cr.insert(addedUri, values);
                if (newUri0 != null) {
                    // The new row's content Uri is sent with ACTION_MEDIA_SCANNER_SCAN_FILE before
                    // the toast.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri0));
                    Toast.makeText(getApplicationContext(), "Track adding", Toast.LENGTH_LONG).show();
                }else{
                    trackId = trackId + 1;
                }
            } catch (Exception e) {
                String message1 = e.getMessage();
                break;
            }

        }
        getApplicationContext().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Scans every audio row and returns the largest _ID seen in this and all earlier calls, or 0
     * when none was ever seen. trackid and trackpathId end at the last row's values.
     */
    public int getTrackId() {
        String[] artCols = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA};
        Cursor trackCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, artCols, null, null,
                null);
        if (trackCursor != null && trackCursor.getCount() > 0) {
            if (trackCursor.moveToFirst()) {
                do {
                    if (trackCursor.getColumnIndex(MediaStore.Audio.Media.DATA) != -1) {
                        try {
                            trackid = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                            trackpathId = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                            if (nextId <= trackid) {
                                nextId = trackid;
                            }

                        } catch (Exception e) {
                            String message = e.getMessage();
                        }
                    }
                } while (trackCursor.moveToNext());
            }
        }
        trackCursor.close();
        return nextId;
    }

    /**
     * Reads every audio row and appends, to the five parallel lists, each row with a non-zero
     * album id and an artist equal to searchName. A row with a null artist throws inside the loop,
     * is caught and skipped.
     */
    public void getTrack() {
        Uri trackUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] cursor_cols = {MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        Cursor trackCursor = null;
        try {
            trackCursor = getContentResolver().query(trackUri, cursor_cols, null, null, null);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        if (trackCursor == null) {
            return;
        }
        if (trackCursor.moveToFirst()) {
            do {
                try {
                    trackId = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                    mediaAlbumId = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    album = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                    // artists ends at the last row's artist, which onItemClick keeps when its name
                    // parsing finds no separator.
                    artists = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    trackpathadding = trackCursor.getString(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                    albumId = trackCursor.getInt(trackCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                    if (!albumId.equals(0)) {
                        if (trackpathUris != null) {
                            if (artists.equals(searchName)) {
                                arrayTrackId.add(trackId);
                                arraymediaAlbumId.add(mediaAlbumId);
                                arrayalbum.add(album);
                                arrayartists.add(artists);
                                arraytrackpathadding.add(trackpathadding);
                            }
                        }
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                }
            } while (trackCursor.moveToNext());
        }
        trackCursor.close();
    }

    /**
     * Recurses into subfolders; listFiles returns null on an unreadable folder, which is skipped.
     */
    public void getTrack0(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        int i = 0;
        for (File item0 : files) {
            // files[i] is the same entry as item0, because i advances once per loop turn.
            if (item0.isDirectory())
                getTrack0(files[i]);
            else {
                if (item0.getName().endsWith(".mp3")) {
                    trackpath.add(item0.getPath());
                }
            }
            i++;
        }
    }

    /**
     * Adds the mp3 files directly inside f to trackpath without entering subfolders.
     */
    public void getTrack1(File f) {
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        for (File item0 : files) {
            if (!item0.isDirectory()) {
                if (item0.getName().endsWith(".mp3")) {
                    trackpath.add(item0.getPath());
                }
            }
        }
    }

    /**
     * From Android M on, finds the /storage child of rootPath and returns the last of its children
     * whose path contains "-". For example, children emulated, self and 1A2B-3C4D give
     * /storage/1A2B-3C4D. Earlier versions return SECONDARY_STORAGE, and the result is null when
     * nothing matches.
     */
    public String getMediaCard(String rootPath) {
        String mediaStorage = null;
        try {
            File f = new File(rootPath);
            File[] files = f.listFiles();
            File storageFolder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getAbsolutePath().equals("/storage")) {
                            storageFolder = files[i];
                            File[] storage = storageFolder.listFiles();
                            for (int j = 0; j < storage.length; j++) {
                                if (storage[j].getAbsolutePath().indexOf("-") != -1) {
                                    mediaStorage = storage[j].getAbsolutePath();
                                }
                            }
                        }
                    }
                }
            } else {
                mediaStorage = System.getenv("SECONDARY_STORAGE");
            }

        } catch (Exception e) {
            String message = e.getMessage();
        }
        return mediaStorage;
    }

    /**
     * Recurses through every folder; a path that is not a readable folder gives null from
     * listFiles and is skipped.
     */
    public void getMediaTrack(String folderPath) {

        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File item0 = files[i];
            if (item0.isDirectory()) {
                getMediaTrack(item0.getAbsolutePath());
            } else {
                if (item0.getName().endsWith(".mp3")) {
                    arraytrackpathadding.add(item0.getAbsolutePath());
                    // Each found file gets the same fixed label, keeping the two lists the same
                    // length.
                    arrayalbum.add("mp3playerRecords folder , " + "только Добавить");
                }
            }
        }
    }

    /**
     * Sends three separate requests with one request code. Each call returns at once, before the
     * user answers.
     */
    public void checkPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WAKE_LOCK}, requestCode);
    }


    /**
     * For every mp3 at the tree root or one folder down, maps each trackpath entry with the same
     * file name to that document's Uri. Matching is by name only, so a later match with the same
     * path replaces an earlier one.
     */
    public void getMediaTrackUri(Uri mediaUri) {
        DocumentFile documentFilecreate = DocumentFile.fromTreeUri(getApplicationContext(), mediaUri);
        DocumentFile[] mediaFile = documentFilecreate.listFiles();
        SharedPreferences preferencesUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE);
        String mediaUri0 = preferencesUri.getString("mediaUri", null);
        if (mediaUri0 != null) {
            for (int i = 0; i < mediaFile.length; i++) {
                if (mediaFile[i].isDirectory()) {
                    DocumentFile[] folderFiles = mediaFile[i].listFiles();
                    for (int j = 0; j < folderFiles.length; j++) {
                        if (!folderFiles[j].isDirectory() && folderFiles[j].getName().endsWith(".mp3")) {
                            for (int k = 0; k < trackpath.size(); k++) {
                                DocumentFile src = DocumentFile.fromFile(new File(trackpath.get(k)));
                                String name = src.getName();
                                if (name.equals(folderFiles[j].getName())) {
                                    trackpathUris.put(trackpath.get(k), folderFiles[j].getUri());
                                }
                            }
                        }
                    }
                } else {
                    String name = mediaFile[i].getName();
                    if (name != null && name.endsWith("mp3")) {
                        for (int j = 0; j < trackpath.size(); j++) {
                            DocumentFile src = DocumentFile.fromFile(new File(trackpath.get(j)));
                            String name0 = src.getName();
                            if (name0.equals(mediaFile[i].getName())) {
                                trackpathUris.put(trackpath.get(j), mediaFile[i].getUri());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads embedded art for each trackpath index from the Uri at the same index of trackUri,
     * adding the launcher icon when there is none. An index with no trackUri entry throws and adds
     * nothing, so trackpicture can end shorter than trackpath.
     */
    public void getTrackPictureMedia() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(getApplicationContext(), trackUri.get(i));
                byte[] coverArt = mediaMetadataRetriever.getEmbeddedPicture();
                if (coverArt != null) {
                    Bitmap songCover = BitmapFactory.decodeByteArray(coverArt, 0, coverArt.length);
                    trackpicture.add(songCover);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                String message0 = e.getMessage();
            }
        }
    }

    /**
     * Opens card files through their tree document Uri and all other files through the plain path,
     * adding the audio drawable when a file has no embedded art.
     */
    public void getTrackPictureAll() {
        for (int i = 0; i < trackpath.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                String mediaUri = getApplicationContext().getSharedPreferences("MediaUri", Activity.MODE_PRIVATE).getString("mediaUri", null);
                if (mediaUri != null) {
                    // The trailing slash keeps a path on /storage/AB-CD2 from matching the card
                    // /storage/AB-CD. getMediaCard("/") is recomputed for every track.
                    if (trackpath.get(i).contains(getMediaCard("/") + "/")) {
                        mediaMetadataRetriever.setDataSource(getApplicationContext(), trackpathUris.get(trackpath.get(i)));
                    } else {
                        mediaMetadataRetriever.setDataSource(trackpath.get(i));
                    }
                } else {
                    mediaMetadataRetriever.setDataSource(trackpath.get(i));
                }
                byte[] coverArt = mediaMetadataRetriever.getEmbeddedPicture();
                if (coverArt != null) {
                    Bitmap songCover = BitmapFactory.decodeByteArray(coverArt, 0, coverArt.length);
                    trackpicture.add(songCover);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                String message0 = e.getMessage();
            }

        }
    }


    /**
     * Adds the audio drawable once per path whether or not the file has embedded art. A path the
     * retriever cannot open throws and adds nothing.
     */
    public void getTrackPicture() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(arraytrackpathadding.get(i));
                byte[] coverArt = mediaMetadataRetriever.getEmbeddedPicture();
                if (coverArt != null) {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                } else {
                    songNull = BitmapFactory.decodeResource(getResources(), R.drawable.audio);
                    trackpicture.add(songNull);
                }
            } catch (Exception e) {
                String message0 = e.getMessage();
            }
        }
    }

    /**
     * For each index, queries the album row whose id is albumIdList at that index and reads
     * embedded art from the file at its album_art path. albumIdList needs at least as many entries
     * as trackpath.
     */
    public void getCoverArt() {
        Integer albumId = 0;
        Cursor cursor = null;
        for (int i = 0; i < trackpath.size(); i++) {
            albumId = albumIdList.get(i);
            cursor = getContentResolver().query(
                    MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Albums.ALBUM_ART},
                    MediaStore.Audio.Media._ID + "=?",
                    new String[]{String.valueOf(albumId)},
                    null);
            // An album with no row adds nothing, so trackpicture indexes can fall out of step with
            // trackpath.
            if (cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(path);
                    byte[] coverArt = mediaMetadataRetriever.getEmbeddedPicture();
                    if (coverArt != null) {
                        Bitmap songCover = BitmapFactory.decodeByteArray(coverArt, 0, coverArt.length);
                        trackpicture.add(songCover);
                    } else {
                        songNull = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        trackpicture.add(songNull);
                    }
                }catch(Exception e){
                    String message = e.getMessage();
                }
            }
            cursor.close();
        }
    }
    public void getAlbumCover() {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Integer albumId = 0;
        for (int i = 0; i < trackpath.size(); i++) {
        albumId = albumIdList.get(i);
            Uri uri = ContentUris.withAppendedId(sArtworkUri, albumId);
            ContentResolver res = context.getContentResolver();
            try (InputStream artworkStream = res.openInputStream(uri)) {
            Bitmap artwork = BitmapFactory.decodeStream(artworkStream);
                trackpicture.add(artwork);
            } catch (IOException exception) {
                String message = exception.getMessage();
            }
        }
    }


    public void List() {
        for (int i = 0; i < arraytrackpathadding.size(); i++) {
            File track = new File(arraytrackpathadding.get(i));
            String path = track.getPath();
            // Names with a "[" tag are shown from the tag on
            Integer indexTag = path.indexOf("[");
            if (indexTag.intValue() != -1) {
                // The tag check runs on the whole path, so a "[" in a folder name also cuts there.
                // For example, /Music/[Live]/a.mp3 is shown as "[Live]/a.mp3".
                trackname.add(path.substring(indexTag, path.length()));
            } else {
                trackname.add(track.getName());
            }
            // length is 0 for a file that no longer exists.
            tracksize.add(track.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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

    @Override
    protected void onDestroy() {
        // Frees the player's native resources before the activity is destroyed; the field must not
        // be played afterwards.
        mp3player.release();
        super.onDestroy();
    }
}
