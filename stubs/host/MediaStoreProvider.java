// Stand-in for Android's media provider (the host's part), for Robolectric runs.
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

/**
 * A plain ContentProvider for authority "media", backed by an in-memory SQLite database, serving
 * what the app uses of Android's media provider:
 * <ul>
 * <li>content://media/external/audio/media and .../media/&lt;id&gt;: query, insert, update,
 * delete; an insert whose _id is already taken returns null.</li>
 * <li>content://media/external/audio/albums and .../albums/&lt;id&gt;: query only, one row per
 * album_id of the media rows, with album_art taken from the albumart rows.</li>
 * <li>content://media/external/audio/albumart and .../albumart/&lt;album_id&gt;: insert of
 * album_id and _data, query, update, delete, and openFile for reading and writing.</li>
 * </ul>
 * In a test: {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}, then
 * {@code MediaStoreProvider.scan(context.getContentResolver(), folder)} plays the media scanner.
 */
public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    public static final Uri MEDIA_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    public static final Uri ALBUMS_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    public static final Uri ALBUMART_URI = Uri.parse("content://media/external/audio/albumart");

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ALBUMS_ID = 4;
    private static final int ALBUMART = 5;
    private static final int ALBUMART_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "external/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI(AUTHORITY, "external/audio/albumart", ALBUMART);
        MATCHER.addURI(AUTHORITY, "external/audio/albumart/#", ALBUMART_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Db(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case MEDIA: return "vnd.android.cursor.dir/audio";
            case MEDIA_ID: return "vnd.android.cursor.item/audio";
            case ALBUMS: return "vnd.android.cursor.dir/albums";
            case ALBUMS_ID: return "vnd.android.cursor.item/album";
            case ALBUMART_ID: return "image/jpeg";
            default: return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] where = where(uri, match, selection, selectionArgs);
        Cursor cursor = db().query(table(match), projection, where[0], args(where, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        SQLiteDatabase db = db();
        ContentValues values = initialValues == null
                ? new ContentValues() : new ContentValues(initialValues);
        int match = MATCHER.match(uri);
        Uri newUri;
        if (match == MEDIA) {
            Long id = values.getAsLong("_id");
            if (id != null && exists(db, "audio", "_id", id)) {
                return null;
            }
            // As Android's provider does, a track naming an album already in use joins that album.
            if (values.getAsString("album") != null && DatabaseUtils.queryNumEntries(db, "audio",
                    "album=? AND album_id IS NOT NULL", new String[] {values.getAsString("album")}) > 0) {
                values.remove("album_id");
            }
            fillIds(db, values);
            if (!values.containsKey("date_added")) {
                values.put("date_added", System.currentTimeMillis() / 1000);
            }
            newUri = ContentUris.withAppendedId(MEDIA_URI, db.insertOrThrow("audio", null, values));
        } else if (match == ALBUMART) {
            Long albumId = values.getAsLong("album_id");
            if (albumId != null && exists(db, "album_art", "album_id", albumId)) {
                return null;
            }
            long row = db.insertOrThrow("album_art", "_data", values);
            if (values.getAsString("_data") == null) {
                ContentValues data = new ContentValues();
                data.put("_data", defaultArtFile(row).getPath());
                db.update("album_art", data, "album_id=?", new String[] {String.valueOf(row)});
            }
            newUri = ContentUris.withAppendedId(ALBUMART_URI, row);
        } else {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public int update(Uri uri, ContentValues initialValues, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = db();
        int match = MATCHER.match(uri);
        ContentValues values = new ContentValues(initialValues);
        if (match == MEDIA || match == MEDIA_ID) {
            fillIds(db, values);
        } else if (match != ALBUMART && match != ALBUMART_ID) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        String[] where = where(uri, match, selection, selectionArgs);
        int count = db.update(table(match), values, where[0], args(where, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != MEDIA && match != MEDIA_ID && match != ALBUMART && match != ALBUMART_ID) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        String[] where = where(uri, match, selection, selectionArgs);
        int count = db().delete(table(match), where[0], args(where, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Opens the file of a track (.../media/&lt;id&gt;) or of an album's art
     * (.../albumart/&lt;album_id&gt;). Writing creates the parent folders and the file; writing
     * the art of an album that has no albumart row, or no _data, records a file under the
     * context's files dir.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        boolean writing = mode.contains("w");
        String id = uri.getLastPathSegment();
        String path;
        if (match == MEDIA_ID) {
            path = stringForQuery("SELECT _data FROM audio WHERE _id=?", id);
        } else if (match == ALBUMART_ID) {
            path = stringForQuery("SELECT _data FROM album_art WHERE album_id=?", id);
            if (path == null && writing) {
                path = defaultArtFile(Long.parseLong(id)).getPath();
                ContentValues values = new ContentValues();
                values.put("album_id", Long.parseLong(id));
                values.put("_data", path);
                db().insertWithOnConflict("album_art", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } else {
            throw new FileNotFoundException("No file for " + uri);
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        File file = new File(path);
        if (writing && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The media scanner's part: puts every .mp3 file under folder (sub-folders included) in
     * through the resolver, and returns how many files it put in.
     */
    public static int scan(ContentResolver resolver, File folder) {
        // Unlike Android's media scanner, which handles many audio formats, this takes only files
        // whose names end in .mp3.
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        Arrays.sort(files);
        int count = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                count += scan(resolver, file);
            } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp3")
                    && scanFile(resolver, file) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Puts one file in, or refreshes its row when its _data is already there. Title, artist and
     * album come from the ID3v2 tag, then the ID3v1 tag, else the file name and "&lt;unknown&gt;";
     * album_id and artist_id follow the names. Returns the row's uri.
     */
    public static Uri scanFile(ContentResolver resolver, File file) {
        String path = file.getAbsolutePath();
        String name = file.getName();
        String title = null;
        String artist = null;
        String album = null;
        long duration = 0;
        try {
            Mp3File mp3 = new Mp3File(file);
            duration = mp3.getLengthInMilliseconds();
            ID3v1[] tags = {mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : null,
                    mp3.hasId3v1Tag() ? mp3.getId3v1Tag() : null};
            for (ID3v1 tag : tags) {
                if (tag != null) {
                    title = title != null ? title : text(tag.getTitle());
                    artist = artist != null ? artist : text(tag.getArtist());
                    album = album != null ? album : text(tag.getAlbum());
                }
            }
        } catch (Exception e) {
            // Not a readable mp3: the row still goes in, with the fallbacks below.
        }
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("_display_name", name);
        values.put("_size", file.length());
        // The mime type is fixed here for every file, whereas Android's scanner derives it from
        // the file it reads.
        values.put("mime_type", "audio/mpeg");
        values.put("title", title != null ? title : (dot > 0 ? name.substring(0, dot) : name));
        values.put("artist", artist != null ? artist : MediaStore.UNKNOWN_STRING);
        values.put("album", album != null ? album : MediaStore.UNKNOWN_STRING);
        values.put("duration", duration);
        values.put("is_music", 1);
        values.put("date_modified", file.lastModified() / 1000);

        Long id = null;
        Cursor cursor = resolver.query(MEDIA_URI, new String[] {"_id"}, "_data=?",
                new String[] {path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        if (id == null) {
            return resolver.insert(MEDIA_URI, values);
        }
        Uri uri = ContentUris.withAppendedId(MEDIA_URI, id);
        resolver.update(uri, values, null, null);
        return uri;
    }

    private static String text(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private static String table(int match) {
        switch (match) {
            case MEDIA:
            case MEDIA_ID:
                return "audio";
            case ALBUMS:
            case ALBUMS_ID:
                return "albums";
            default:
                return "album_art";
        }
    }

    /**
     * For an item uri, the selection narrowed to that row; returns {selection, id or null}.
     */
    private static String[] where(Uri uri, int match, String selection, String[] selectionArgs) {
        if (match != MEDIA_ID && match != ALBUMS_ID && match != ALBUMART_ID) {
            return new String[] {selection, null};
        }
        String idColumn = match == ALBUMART_ID ? "album_id" : "_id";
        String narrowed = idColumn + "=?";
        if (selection != null && !selection.isEmpty()) {
            narrowed += " AND (" + selection + ")";
        }
        return new String[] {narrowed, uri.getLastPathSegment()};
    }

    private static String[] args(String[] where, String[] selectionArgs) {
        if (where[1] == null) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[1 + extra];
        args[0] = where[1];
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    /** Gives album_id and artist_id to a row that names an album or artist without the id. */
    private static void fillIds(SQLiteDatabase db, ContentValues values) {
        if (values.getAsString("album") != null && !values.containsKey("album_id")) {
            values.put("album_id", idFor(db, "album", values.getAsString("album"),
                    "SELECT MAX(m) FROM (SELECT MAX(album_id) AS m FROM audio"
                            + " UNION ALL SELECT MAX(album_id) FROM album_art)"));
        }
        if (values.getAsString("artist") != null && !values.containsKey("artist_id")) {
            values.put("artist_id", idFor(db, "artist", values.getAsString("artist"),
                    "SELECT MAX(artist_id) FROM audio"));
        }
    }

    /** The id the media rows already use for this name, else one above the largest in use. */
    private static long idFor(SQLiteDatabase db, String column, String name, String maxQuery) {
        Cursor cursor = db.rawQuery("SELECT " + column + "_id FROM audio WHERE " + column
                + "=? AND " + column + "_id IS NOT NULL LIMIT 1", new String[] {name});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return DatabaseUtils.longForQuery(db, maxQuery, null) + 1;
    }

    private static boolean exists(SQLiteDatabase db, String table, String column, long id) {
        return DatabaseUtils.queryNumEntries(db, table, column + "=?",
                new String[] {String.valueOf(id)}) > 0;
    }

    private String stringForQuery(String sql, String arg) {
        Cursor cursor = db().rawQuery(sql, new String[] {arg});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private File defaultArtFile(long albumId) {
        return new File(new File(getContext().getFilesDir(), "albumthumbs"), String.valueOf(albumId));
    }

    /** The in-memory database: the media rows, the albumart rows, and the albums view. */
    private static class Db extends SQLiteOpenHelper {

        Db(Context context) {
            // A null name makes this an in-memory database, so its rows last only as long as this
            // provider instance, whereas Android's media provider keeps its rows in a database
            // file on the device.
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only these columns exist, so a projection or selection that names another column of
            // Android's audio table, such as year or track, fails here with an SQLiteException
            // instead of being served.
            db.execSQL("CREATE TABLE audio ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "_data TEXT, "
                    + "_display_name TEXT, "
                    + "_size INTEGER, "
                    + "mime_type TEXT, "
                    + "title TEXT, "
                    + "artist TEXT, "
                    + "artist_id INTEGER, "
                    + "album TEXT, "
                    + "album_id INTEGER, "
                    + "duration INTEGER, "
                    + "is_music INTEGER DEFAULT 0, "
                    + "is_ringtone INTEGER DEFAULT 0, "
                    + "is_notification INTEGER DEFAULT 0, "
                    + "is_alarm INTEGER DEFAULT 0, "
                    + "is_podcast INTEGER DEFAULT 0, "
                    + "date_added INTEGER, "
                    + "date_modified INTEGER)");
            db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
            // The albums view has only these columns, without the album_key, minyear and maxyear
            // columns of Android's albums table, so a projection that names one of those fails
            // here.
            db.execSQL("CREATE VIEW albums AS SELECT "
                    + "audio.album_id AS _id, "
                    + "audio.album_id AS album_id, "
                    + "audio.album AS album, "
                    + "audio.artist AS artist, "
                    + "audio.artist_id AS artist_id, "
                    + "COUNT(*) AS numsongs, "
                    + "album_art._data AS album_art "
                    + "FROM audio LEFT JOIN album_art ON album_art.album_id = audio.album_id "
                    + "WHERE audio.album_id IS NOT NULL "
                    + "GROUP BY audio.album_id");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
