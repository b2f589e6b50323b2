// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.metadata;

import java.util.ArrayList;
import java.util.List;

/** Values to write with MyID3.update: an artist and pictures. */
public class MusicMetadata implements IMusicMetadata {

    private String artist;
    private final List<ImageData> pictures = new ArrayList<ImageData>();

    /** The name is only a label in the original library and is not used here. */
    public MusicMetadata(String name) {
    }

    @Override
    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void addPicture(ImageData picture) {
        pictures.add(picture);
    }

    public List<ImageData> getPictureList() {
        return pictures;
    }
}
