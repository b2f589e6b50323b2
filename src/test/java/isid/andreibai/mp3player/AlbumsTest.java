package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import host.Host;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so tests can check the Second album's file and its store row after moves and deletes.
     */
    File b1;

    @Before
    public void setUp() throws Exception {
        Host.mp3(folder.getRoot(), "a1", "One", "Alpha Band", "First");
        Host.mp3(folder.getRoot(), "a2", "Two", "Alpha Band", "First");
        b1 = Host.mp3(folder.getRoot(), "b1", "Three", "Beta Singer", "Second");
        Host.start(folder.getRoot());
    }

    /**
     * Passes the position as both the position and the id, then idles so that whatever the click
     * posted has run.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that the next started intent targets the expected screen, then builds that screen
     * from the same intent so its extras arrive. If nothing was started, getNextStartedActivity
     * gives null and the test fails here.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Albums' grid, then a tap on the named album; returns its AlbumItem. */
    private ActivityController<AlbumItem> openAlbum(String name) {
        Albums albums = Robolectric.buildActivity(Albums.class).setup().get();
        GridView grid = (GridView) albums.findViewById(R.id.gridview);
        // There is no break, so a label shown twice is tapped twice; started then takes the first
        // intent.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(name)) {
                tap(grid, i);
            }
        }
        return started(albums, AlbumItem.class);
    }

    /**
     * Joins item labels with spaces, for example "a1.mp3 a2.mp3" for album First.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            names.append(list.getAdapter().getItem(i)).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Looks up one store column by _data path; gives null when no row has that path, which the
     * delete test relies on.
     */
    private static String column(String column, String path) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{column}, "_data=?", new String[]{path}, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    private static void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Host.playable gives every scanned file a 60000 ms duration.
     */
    @Test
    public void tappingAnAlbumListsItsTracksAndPlaysThemInTurn() {
        AlbumItem item = openAlbum("First").get();
        ListView list = (ListView) item.findViewById(R.id.listview);
        assertEquals("a1.mp3 a2.mp3", names(list));
        tap(list, 0);
        assertTrue(item.mp3player.isPlaying());
        // Idling 61 seconds runs past the end of a1, so the player must have gone on to a2 and
        // still be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(item.mp3player.isPlaying());
        assertEquals("a2.mp3", ((TextView) item.findViewById(R.id.mp3track_info)).getText().toString());
    }

    @Test
    public void addCopiesATrackIntoTheAlbum() {
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings0);
        AddFilesAlbum add = started(item.get(), AddFilesAlbum.class).get();
        ListView list = (ListView) add.findViewById(R.id.listview);
        assertEquals("a1.mp3 a2.mp3 b1.mp3", names(list));
        tap(list, 2);
        // The negative button copies the track; the copy must sit in mp3playerRecords with album
        // First.
        press(DialogInterface.BUTTON_NEGATIVE);
        File copy = new File(Environment.getExternalStorageDirectory(), "mp3playerRecords/b1.mp3");
        assertTrue(copy.exists());
        assertEquals("First", column(MediaStore.Audio.Media.ALBUM, copy.getAbsolutePath()));
        // Cycling the screen through stop and restart makes it list the album again, now including
        // the copy.
        item.pause().stop().restart().start().resume();
        assertEquals("a1.mp3 a2.mp3 b1.mp3", names((ListView) item.get().findViewById(R.id.listview)));
    }

    @Test
    public void moveTakesATrackIntoTheAlbum() {
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings0);
        AddFilesAlbum add = started(item.get(), AddFilesAlbum.class).get();
        tap((ListView) add.findViewById(R.id.listview), 2);
        // The positive button moves: the original b1 file itself gets album First, with no copy
        // made.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("First", column(MediaStore.Audio.Media.ALBUM, b1.getAbsolutePath()));
        item.pause().stop().restart().start().resume();
        assertEquals("a1.mp3 a2.mp3 b1.mp3", names((ListView) item.get().findViewById(R.id.listview)));
    }

    @Test
    public void fixTakesTheArtistFromTheFileName() throws Exception {
        // An empty artist and a name in brackets, so the fix has only the file name to take "Band"
        // from; scanFile adds it to the store.
        File song = Host.mp3(folder.getRoot(), "[Band, Song]", "Song", "", "First");
        MediaStoreProvider.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), song);
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings1);
        UpdateFileArtistTrack fix = started(item.get(), UpdateFileArtistTrack.class).get();
        ListView list = (ListView) fix.findViewById(R.id.listview);
        assertEquals("a1.mp3 a2.mp3 [Band, Song].mp3", names(list));
        tap(list, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Band", column(MediaStore.Audio.Media.ARTIST, song.getAbsolutePath()));
    }

    @Test
    public void yesInTheDeleteDialogRemovesTheFileAndItsRow() {
        AlbumItem item = openAlbum("Second").get();
        // Album Second holds only b1, so after the delete the list must be empty.
        shadowOf(item).clickMenuItem(R.id.action_settings);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(b1.exists());
        // The row is gone from the store, so column gives null.
        assertEquals(null, column(MediaStore.Audio.Media._ID, b1.getAbsolutePath()));
        assertEquals(0, ((ListView) item.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void addCopiesATrackOfAnotherFormatIntoTheAlbum() throws Exception {
        File plain = new File(folder.getRoot(), "c1.ogg");
        File bracket = new File(folder.getRoot(), "[Gamma, Song].ogg");
        // Real mp3 data renamed to .ogg, to test tracks whose extension is not .mp3.
        Host.mp3(folder.getRoot(), "c1", "Four", "Gamma", "Third").renameTo(plain);
        Host.mp3(folder.getRoot(), "[Gamma, Song]", "Five", "Gamma", "Third").renameTo(bracket);
        MediaStoreProvider.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), plain);
        MediaStoreProvider.scanFile(RuntimeEnvironment.getApplication().getContentResolver(), bracket);
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings0);
        ListView list = (ListView) started(item.get(), AddFilesAlbum.class).get().findViewById(R.id.listview);
        tap(list, 3);
        press(DialogInterface.BUTTON_NEGATIVE);
        tap(list, 4);
        press(DialogInterface.BUTTON_NEGATIVE);
        File records = new File(Environment.getExternalStorageDirectory(), "mp3playerRecords");
        assertEquals("First", column(MediaStore.Audio.Media.ALBUM, new File(records, "c1.ogg").getAbsolutePath()));
        // The bracketed name gets the album id before its extension, while c1.ogg keeps its plain
        // name.
        File copy = new File(records, "[Gamma, Song]" + AlbumItem.album_ID + ".ogg");
        assertEquals("First", column(MediaStore.Audio.Media.ALBUM, copy.getAbsolutePath()));
    }

    @Test
    public void moveTakesOnlyATappedMediaStoreTrack() throws Exception {
        File records = new File(Environment.getExternalStorageDirectory(), "mp3playerRecords");
        records.mkdirs();
        // Written into mp3playerRecords but not scanned, so the list shows r1 even though the
        // store has no row for it.
        Host.mp3(records, "r1", "Six", "Delta", "");
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings0);
        ListView list = (ListView) started(item.get(), AddFilesAlbum.class).get().findViewById(R.id.listview);
        assertEquals("a1.mp3 a2.mp3 b1.mp3 r1.mp3", names(list));
        tap(list, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        // b1's dialog is left unanswered and a new tap opens r1's; the positive press answers r1's
        // only, so b1 must stay in Second.
        tap(list, 2);
        tap(list, 3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Second", column(MediaStore.Audio.Media.ALBUM, b1.getAbsolutePath()));
    }

    @Test
    public void addFilesOpensWhenTheMediaStoreAnswersNothing() {
        // Removes the provider for the media authority, so store queries find no provider; the
        // screen must still open with an empty list.
        ShadowContentResolver.registerProviderInternal("media", null);
        AddFilesAlbum add = Robolectric.buildActivity(AddFilesAlbum.class).setup().get();
        assertEquals(0, ((ListView) add.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void playerButtonsBeforeAnyTrackKeepTheAlbumOpen() {
        AlbumItem item = openAlbum("First").get();
        // As on a device: a call the idle player cannot take puts it in its error state.
        shadowOf(item.mp3player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Play, fast forward and rewind with no track loaded; passes when the pause view is still
        // visible after idling.
        item.findViewById(R.id.play).performClick();
        item.findViewById(R.id.ffwd).performClick();
        item.findViewById(R.id.rev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, item.findViewById(R.id.pause).getVisibility());
    }

    @Test
    public void leavingTheAlbumStopsItsTimerAndReleasesThePlayer() {
        ActivityController<AlbumItem> item = openAlbum("First");
        tap((ListView) item.get().findViewById(R.id.listview), 0);
        item.pause().stop().destroy();
        // After destroy, no message with what 0 may be left on playHandler, and the player must be
        // in its END state.
        assertFalse(item.get().playHandler.hasMessages(0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(item.get().mp3player).getState());
    }

    /** UpdateFileArtistTrack on album First, with the fix dialog confirmed for a row. */
    private UpdateFileArtistTrack fixed(int position) {
        ActivityController<AlbumItem> item = openAlbum("First");
        shadowOf(item.get()).clickMenuItem(R.id.action_settings1);
        UpdateFileArtistTrack fix = started(item.get(), UpdateFileArtistTrack.class).get();
        tap((ListView) fix.findViewById(R.id.listview), position);
        press(DialogInterface.BUTTON_POSITIVE);
        return fix;
    }

    @Test
    public void fixKeepsTheTracksTitle() {
        fixed(0);
        // Fixing the artist must leave the title from the tag unchanged.
        assertEquals("One", column(MediaStore.Audio.Media.TITLE, new File(folder.getRoot(), "a1.mp3").getAbsolutePath()));
    }

    @Test
    public void fixWorksOnATrackWhosePictureCannotBeRead() {
        String a2 = new File(folder.getRoot(), "a2.mp3").getAbsolutePath();
        // Makes the metadata retriever throw for a2's path; the fix must still finish with the
        // artist in place.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(a2), new IllegalArgumentException());
        fixed(1);
        assertEquals("Alpha Band", column(MediaStore.Audio.Media.ARTIST, a2));
    }

    @Test
    public void fixOpensBeforeTheStoragePermissionIsGiven() {
        Robolectric.setupContentProvider(ArtistsTest.Refusing.class, MediaStoreProvider.AUTHORITY);
        UpdateFileArtistTrack fix = Robolectric.buildActivity(UpdateFileArtistTrack.class).setup().get();
        assertEquals(0, ((ListView) fix.findViewById(R.id.listview)).getCount());
    }
}
