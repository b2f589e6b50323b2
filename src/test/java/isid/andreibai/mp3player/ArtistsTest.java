package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.mpatric.mp3agic.Mp3File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.Host;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtistsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File one, two, three;

    @Before
    public void setUp() throws Exception {
        one = Host.mp3(folder.getRoot(), "Band-One", "One", "Band", "First");
        two = Host.mp3(folder.getRoot(), "Band-Two", "Two", "Band", "Second");
        three = Host.mp3(folder.getRoot(), "Solo-Three", "Three", "Solo", "Third");
        Host.start(folder.getRoot());
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnArtistOpensArtistItemWithOnlyTheirTracks() {
        Artists artists = Robolectric.buildActivity(Artists.class).setup().get();
        GridView grid = (GridView) artists.findViewById(R.id.gridview);
        assertEquals(Arrays.asList("Band", "Solo"), artists.artistName);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(artists).getNextStartedActivity();
        ArtistItem item = Robolectric.buildActivity(ArtistItem.class, next).setup().get();
        ListView list = (ListView) item.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        assertEquals(Arrays.asList(one.getAbsolutePath(), two.getAbsolutePath()), ArtistItem.trackpath);
        tap(list, 1);
        assertTrue(item.mp3player.isPlaying());
    }

    @Test
    public void aPicturePickedInUpdateArtistsEndsUpInTheFilesTag() throws Exception {
        ArtistItem.searchName = "Band";
        ArtistItem item = Robolectric.buildActivity(ArtistItem.class).setup().get();
        shadowOf(item).clickMenuItem(R.id.update_artists);
        UpdateArtists update = Robolectric.buildActivity(UpdateArtists.class, shadowOf(item).getNextStartedActivity()).setup().get();
        tap((ListView) update.findViewById(R.id.listview), 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker;
        do {
            // onCreate's permission requests come first
            picker = shadowOf(update).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(picker.intent.getAction()));

        File png = folder.newFile("red.png");
        Bitmap red = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(update).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        byte[] image = new Mp3File(two).getId3v2Tag().getAlbumImage();
        Bitmap cover = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(300, cover.getWidth());
        assertTrue(Color.red(cover.getPixel(150, 150)) > 240 && Color.green(cover.getPixel(150, 150)) < 16);
    }

    /** UpdateArtists on Band's tracks, with the change-picture dialog confirmed for a row. */
    private static UpdateArtists confirmed(UpdateArtists update, int position) {
        if (update == null) {
            ArtistItem.searchName = "Band";
            ArtistItem item = Robolectric.buildActivity(ArtistItem.class).setup().get();
            shadowOf(item).clickMenuItem(R.id.update_artists);
            update = Robolectric.buildActivity(UpdateArtists.class, shadowOf(item).getNextStartedActivity()).setup().get();
        }
        tap((ListView) update.findViewById(R.id.listview), position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return update;
    }

    /** The image picker that UpdateArtists started for its result. */
    static Intent picker(UpdateArtists update) {
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(update).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(picker.intent.getAction()));
        return picker.intent;
    }

    @Test
    public void okInTheDialogWritesNoPictureBeforeOneIsPicked() throws Exception {
        UpdateArtists update = confirmed(null, 1);
        File png = folder.newFile("red.png");
        Bitmap red = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(update).receiveResult(picker(update), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        confirmed(update, 0);
        assertNull(new Mp3File(one).getId3v2Tag().getAlbumImage());
    }

    @Test
    public void aPictureThatCannotBeOpenedLeavesTheTrackAsItIs() throws Exception {
        UpdateArtists update = confirmed(null, 1);
        File missing = new File(folder.getRoot(), "missing.png");
        shadowOf(update).receiveResult(picker(update), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertNull(new Mp3File(two).getId3v2Tag().getAlbumImage());
    }

    /** The media store as it answers an app that has not yet been given the storage permission. */
    public static class Refusing extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new SecurityException("Permission Denial: reading " + uri);
        }
    }

    @Test
    public void updateArtistsOpensBeforeTheStoragePermissionIsGiven() {
        Robolectric.setupContentProvider(Refusing.class, MediaStoreProvider.AUTHORITY);
        UpdateArtists update = Robolectric.buildActivity(UpdateArtists.class).setup().get();
        assertTrue(update.arrayTrackId.isEmpty());
    }
}
