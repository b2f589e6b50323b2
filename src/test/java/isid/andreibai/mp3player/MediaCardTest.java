package isid.andreibai.mp3player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.CardDocumentsProvider;
import host.Host;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MediaCardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File card;
    AlbumItem albumItem;

    @Before
    public void setUp() throws Exception {
        card = Host.card();
        Host.mp3(folder.getRoot(), "a", "A", "Artist", "Album");
        Host.start(folder.getRoot());
        Robolectric.buildActivity(MainActivity.class).setup();
        Albums.searchName = "Album";
        Albums.album_ID = 1;
        Albums.albumCover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        albumItem = Robolectric.buildActivity(AlbumItem.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Host.eject();
    }

    private void drawer(int id) {
        albumItem.onNavigationItemSelected(((NavigationView) albumItem.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private void record() {
        drawer(R.id.record);
        Intent picker = shadowOf(albumItem).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(albumItem).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(CardDocumentsProvider.TREE_URI));
    }

    @Test
    public void recordMakesTheRecordFoldersOnTheCard() {
        record();
        assertTrue(new File(card, "mp3playerRecords/mp3playerRecordsImages").isDirectory());
        assertEquals(1, albumItem.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void settingsReleasesTheCardGrant() {
        record();
        drawer(R.id.settings);
        assertTrue(albumItem.getContentResolver().getPersistedUriPermissions().isEmpty());
        assertNull(albumItem.getSharedPreferences("MediaUri", 0).getString("mediaUri", null));
    }

    @Test
    public void shareListsTheCardsMp3FilesInUpdateArtists() throws Exception {
        File music = new File(card, "Music");
        music.mkdir();
        Host.mp3(music, "card", "Card", "Artist", "Album");
        record();
        drawer(R.id.share);
        ArtistItem.searchName = "Artist";
        UpdateArtists screen = Robolectric.buildActivity(UpdateArtists.class).setup().get();
        assertTrue(screen.trackname.contains("card.mp3"));
    }

    @Test
    public void settingsWithoutACardGrantKeepsTheScreen() {
        drawer(R.id.settings);
        record();
        drawer(R.id.settings);
        drawer(R.id.settings);
        assertTrue(albumItem.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void recordUsesTheRecordFoldersAlreadyOnTheCard() throws Exception {
        File records = new File(card, "mp3playerRecords");
        new File(records, "mp3playerRecordsImages").mkdirs();
        new File(records, "a.mp3").createNewFile();
        record();
        String[] top = card.list();
        String[] inside = records.list();
        Arrays.sort(top);
        Arrays.sort(inside);
        assertEquals("[LOST.DIR, mp3playerRecords]", Arrays.toString(top));
        assertEquals("[a.mp3, mp3playerRecordsImages]", Arrays.toString(inside));
    }

    @Test
    public void aNewPictureForACardTrackDeletesNoOtherTrack() throws Exception {
        File music = new File(card, "Music");
        music.mkdir();
        File a = Host.mp3(music, "a", "A", "Artist", "Album");
        File aa = Host.mp3(music, "aa", "AA", "Artist", "Album");
        MediaStoreProvider.scanFile(albumItem.getContentResolver(), a);
        MediaStoreProvider.scanFile(albumItem.getContentResolver(), aa);
        record();
        ArtistItem.searchName = "Artist";
        ArtistItem item = Robolectric.buildActivity(ArtistItem.class).setup().get();
        shadowOf(item).clickMenuItem(R.id.update_artists);
        UpdateArtists update = Robolectric.buildActivity(UpdateArtists.class, shadowOf(item).getNextStartedActivity()).setup().get();
        ListView list = (ListView) update.findViewById(R.id.listview);
        int position = ArtistItem.trackpath.indexOf(a.getAbsolutePath());
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File png = folder.newFile("cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(update).receiveResult(ArtistsTest.picker(update), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(a.exists());
        assertTrue(aa.exists());
    }
}
