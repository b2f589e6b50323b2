package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import host.Host;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AddAlbumTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theNameTypedInTheDialogBecomesTheAlbumName() {
        Robolectric.buildActivity(AddAlbum.class).setup();
        AlbumName dialog = AddAlbum.albumNameDialog;
        ((EditText) dialog.findViewById(R.id.editText)).setText("Road");
        // textView5 is the view whose click confirms the name; after the click the static dialog
        // reference is cleared.
        dialog.findViewById(R.id.textView5).performClick();
        assertEquals("Road", AddAlbum.album_Name);
        assertNull(AddAlbum.albumNameDialog);
    }

    @Test
    public void addingATrackMakesTheAlbumWithItsCover() throws Exception {
        Host.mp3(folder.getRoot(), "a", "A", "Artist", "Album");
        Host.start(folder.getRoot());
        AddAlbum.album_Name = "Road";
        // A plain red 8x8 cover, so the art read back can be recognised by its center pixel alone.
        AddAlbum.albumCover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        AddAlbum.albumCover.eraseColor(Color.RED);
        AddFileAlbum activity = Robolectric.buildActivity(AddFileAlbum.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // performItemClick needs a row view, and the adapter's own getView for position 0 supplies
        // it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click and the button posted to the main looper, so the store rows exist
        // before the queries below.
        shadowOf(Looper.getMainLooper()).idle();

        ContentResolver resolver = activity.getContentResolver();
        Cursor album = resolver.query(MediaStoreProvider.ALBUMS_URI, new String[]{"_id"}, "album=?", new String[]{"Road"}, null);
        assertTrue(album.moveToFirst());
        long albumId = album.getLong(0);
        album.close();
        Bitmap cover = BitmapFactory.decodeStream(resolver.openInputStream(ContentUris.withAppendedId(MediaStoreProvider.ALBUMART_URI, albumId)));
        int pixel = cover.getPixel(4, 4);
        // Checks thresholds rather than an exact color, so the test still holds if the stored art
        // is re-encoded.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
        Cursor track = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "album_id=?", new String[]{String.valueOf(albumId)}, null);
        assertTrue(track.moveToFirst());
        File copy = new File(Environment.getExternalStorageDirectory(), "mp3playerRecords/a.mp3");
        // The track row must point at the copy in mp3playerRecords, not at the source file in the
        // temporary folder.
        assertEquals(copy.getPath(), track.getString(0));
        assertTrue(copy.length() > 0);
        track.close();
    }
}
