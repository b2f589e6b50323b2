// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.metadata;

/** Read-only view of a tag; only the artist is needed by the app. */
public interface IMusicMetadata {

    /** The artist, or null when the tag has none. */
    String getArtist();
}
