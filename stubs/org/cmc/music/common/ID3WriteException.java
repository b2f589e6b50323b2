// Stand-in for the org.cmc.music MyID3 library, handing on to mp3agic.
package org.cmc.music.common;

/** Thrown by MyID3.update when the tag cannot be written. */
public class ID3WriteException extends Exception {

    private static final long serialVersionUID = 1L;

    public ID3WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
