// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.metadata;

/** A picture for an ID3v2 APIC frame. */
public class ImageData {

    public final byte[] imageData;
    public final String mimeType;
    public final String description;
    /** ID3v2 picture type, e.g. 3 for the front cover. */
    public final int pictureType;

    public ImageData(byte[] imageData, String mimeType, String description, int pictureType) {
        this.imageData = imageData;
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
    }
}
