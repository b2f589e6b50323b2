package host;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part of a run, for tests and the start command: the media store stand-in, the media
 * scanner, the MediaPlayer shadow told about each file, and the media card stand-in.
 */
public class Host {
    /** Registers the media store stand-in and scans the folder's .mp3 files into it. */
    public static void start(File folder) {
        // The provider must be registered before scan, because scan inserts its rows through the
        // content resolver.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.scan(app.getContentResolver(), folder);
        // Every scanned file also gets a 60000 ms (60 s) duration with no preparation delay, so
        // tests can play to a track's end.
        playable(folder);
    }

    /**
     * Puts the media card stand-in in: its folder /storage/1A2B-3C4D, holding LOST.DIR as Android
     * makes on each card it mounts, and its documents provider. Returns the folder.
     */
    public static File card() throws Exception {
        // Ejecting first means each call starts from an empty card, even after a run that did not
        // eject.
        eject();
        new File(CardDocumentsProvider.FOLDER, "LOST.DIR").mkdirs();
        Robolectric.setupContentProvider(CardDocumentsProvider.class, CardDocumentsProvider.AUTHORITY);
        return CardDocumentsProvider.FOLDER;
    }

    /** Takes the card's folder away again, and /storage when nothing else is there. */
    public static void eject() throws Exception {
        FileUtils.deleteDirectory(CardDocumentsProvider.FOLDER);
        // delete() fails on a directory that is not empty, so /storage is kept when anything else
        // is in it.
        CardDocumentsProvider.FOLDER.getParentFile().delete();
    }

    /** Tells the MediaPlayer shadow about each .mp3 under the folder, as the device's decoder. */
    public static void playable(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder; that counts as empty.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                playable(file);
            } else if (file.getName().endsWith(".mp3")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo(60000, 0));
            }
        }
    }

    /** Writes a small real mp3 tagged with the given title, artist and album. */
    public static File mp3(File folder, String name, String title, String artist, String album) throws Exception {
        File plain = new File(folder, name + ".plain");
        // The path is relative to the working directory, so this only works when run from the
        // module root. Files.copy throws if the .plain file already exists.
        Files.copy(Paths.get("src/main/res/raw/sounds917communicationchannel.mp3"), plain.toPath());
        Mp3File mp3 = new Mp3File(plain);
        ID3v24Tag tag = new ID3v24Tag();
        tag.setTitle(title);
        tag.setArtist(artist);
        tag.setAlbum(album);
        mp3.setId3v2Tag(tag);
        // The tagged file is saved under a second name, so the file read and the file written are
        // never the same.
        File file = new File(folder, name + ".mp3");
        mp3.save(file.getAbsolutePath());
        plain.delete();
        return file;
    }

    /** Draws the activity's window, as the screen shows it, into a PNG file. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The window must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
