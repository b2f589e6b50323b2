package isid.andreibai.mp3player;

/**
 * The removable media card; the screens keep it only as a field type.
 */
public class MediaCard {
}
