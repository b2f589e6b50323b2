// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.metadata;

/** What MyID3.read returns: the file's tag values merged into one view. */
public class MusicMetadataSet {

    private final IMusicMetadata simplified;

    public MusicMetadataSet(IMusicMetadata simplified) {
        this.simplified = simplified;
    }

    public IMusicMetadata getSimplified() {
        return simplified;
    }
}
