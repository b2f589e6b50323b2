// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v23Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.cmc.music.common.ID3WriteException;
import org.cmc.music.metadata.ImageData;
import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

/** Reads and writes the artist and cover picture of an mp3 file. */
public class MyID3 {

    /**
     * Reads the artist from the ID3v2 tag, else from the ID3v1 tag. Never returns null: for a
     * file without a tag (or an empty artist) getSimplified().getArtist() is null.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3 = open(file);
        String artist = null;
        if (mp3.hasId3v2Tag()) {
            artist = nonEmpty(mp3.getId3v2Tag().getArtist());
        }
        if (artist == null && mp3.hasId3v1Tag()) {
            artist = nonEmpty(mp3.getId3v1Tag().getArtist());
        }
        MusicMetadata metadata = new MusicMetadata("mp3");
        metadata.setArtist(artist);
        return new MusicMetadataSet(metadata);
    }

    /**
     * Writes the artist and the last added picture of values into the ID3v2 tag of file, in
     * place. The artist falls back to the one in set (which may be null); when neither has an
     * artist, the file's own artist is kept. Other frames of an existing tag are kept.
     */
    public void update(File file, MusicMetadataSet set, MusicMetadata values)
            throws IOException, ID3WriteException {
        Mp3File mp3;
        try {
            mp3 = new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new ID3WriteException(file + ": " + e.getMessage(), e);
        }
        ID3v2 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : new ID3v23Tag();

        String artist = values.getArtist();
        if (artist == null && set != null && set.getSimplified() != null) {
            artist = set.getSimplified().getArtist();
        }
        if (artist != null) {
            tag.setArtist(artist);
        }
        List<ImageData> pictures = values.getPictureList();
        if (!pictures.isEmpty()) {
            ImageData picture = pictures.get(pictures.size() - 1);
            tag.setAlbumImage(picture.imageData, picture.mimeType,
                    (byte) picture.pictureType, picture.description);
        }
        mp3.setId3v2Tag(tag);

        // mp3agic cannot save over the file it reads from, so save beside it and then replace it.
        File temp = File.createTempFile("myid3-", ".tmp", file.getAbsoluteFile().getParentFile());
        try {
            mp3.save(temp.getPath());
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (NotSupportedException e) {
            throw new ID3WriteException(e.getMessage(), e);
        } finally {
            temp.delete();
        }
    }

    /** Opens file with mp3agic; a file it cannot parse is reported as an IOException. */
    private static Mp3File open(File file) throws IOException {
        try {
            return new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new IOException(file + ": " + e.getMessage(), e);
        }
    }

    private static String nonEmpty(String s) {
        return s == null || s.trim().isEmpty() ? null : s;
    }
}
