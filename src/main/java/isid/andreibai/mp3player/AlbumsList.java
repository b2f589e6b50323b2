/*
 * Adapts three parallel lists, cover bitmaps, album names and artist names, to grid cells built
 * from albumsgridrow. The name list is the adapter's item list, so its size sets the cell count,
 * and the other two lists are read at the same position. getView inflates and sizes a cell only
 * when no recycled view is given, and stores a ViewHolder in the view's tag. Recycled cells keep
 * that sizing and font and only receive new data.
 */
package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AlbumsList extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<Bitmap> albumLogo = new ArrayList<Bitmap>();
    ArrayList<String> albumName = new ArrayList<String>();
    ArrayList<String> artists = new ArrayList<String>();
    LinearLayout album,linearLayout,album_image,album_description;
    LayoutInflater inflater;
    /**
     * These view fields are overwritten by each inflation, so they point only at the most recently
     * created cell.
     */
    View rowView;
    WindowManager windowManager;
    ImageView imageView;
    TextView albumNameView,artistsView;
    Integer windowwidth, windowheight,windowdensity;

    public AlbumsList(Context context, ArrayList<Bitmap> albumLogo, ArrayList<String> albumName, ArrayList<String> artists) {
        // The name list becomes the adapter's item list, so getCount follows its size.
        super(context, R.layout.albumsgridrow, albumName);
        this.context = context;
        this.albumName = albumName;
        this.albumLogo = albumLogo;
        this.artists = artists;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        rowView = convertView;
        if (rowView == null) {
            // size the grid cell relative to the screen
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            windowwidth = metrics.widthPixels;
            windowheight = metrics.heightPixels;
            windowdensity = metrics.densityDpi;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.albumsgridrow, parent, false);
            imageView = (ImageView)rowView.findViewById(R.id.imageView);
            albumNameView = (TextView) rowView.findViewById(R.id.albumname);
            artistsView = (TextView) rowView.findViewById(R.id.artists);
            linearLayout = (LinearLayout)rowView.findViewById(R.id.albumsgridrow);
            album = (LinearLayout) rowView.findViewById(R.id.album);
            album_image = (LinearLayout) rowView.findViewById(R.id.album_image);
            album_description = (LinearLayout) rowView.findViewById(R.id.album_description);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // Cell sizes come from screen pixels: on a 1080×1920 screen the cell is 914 tall
            // (1920/2.1 truncated) and 540 wide, the square cover is 317 (1080/3.4), and the image
            // area is 446 tall (1920/4.3).
            layoutParams.height = (int)((windowheight / 2.1f));
            layoutParams.width = (int)(windowwidth / 2.0f);
            linearLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams imageView_layoutParams = imageView.getLayoutParams();
            imageView_layoutParams.height = (int)(windowwidth / 3.4f);
            imageView_layoutParams.width = (int)(windowwidth / 3.4f);
            imageView.setLayoutParams(imageView_layoutParams);
            ViewGroup.LayoutParams album_image_layoutParams = album_image.getLayoutParams();
            album_image_layoutParams.height = (int)(windowheight / 4.3f);
            album_image.setLayoutParams(album_image_layoutParams);
            ViewGroup.LayoutParams album_description_layoutParams = album_description.getLayoutParams();
            // Subtracting the two truncated heights makes the image area and the description add
            // up exactly to the cell height: 914 − 446 = 468 on that screen.
            album_description_layoutParams.height = ((int)(windowheight / 2.1f)) - ((int)(windowheight / 4.3f));
            album_description_layoutParams.width = (int)(windowwidth / 2.0f);
            album_description.setLayoutParams(album_description_layoutParams);
            Typeface myTypeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/GARABD.TTF");
            albumNameView.setTypeface(myTypeface_regular);
            artistsView.setTypeface(myTypeface_regular);
            holder = new ViewHolder();
            holder.albumLogo = (ImageView) rowView.findViewById(R.id.imageView);
            holder.albumName = (TextView) rowView.findViewById(R.id.albumname);
            holder.artists = (TextView) rowView.findViewById(R.id.artists);
            rowView.setTag(holder);
        }
        // On both paths the holder is taken from the tag, so the holder created at the top of the
        // method is only a placeholder.
        holder = (ViewHolder) rowView.getTag();
        // If the cover list is shorter than the name list, the exception skips the name and artist
        // setters too, and a recycled cell keeps its earlier text.
        try {
            holder.albumLogo.setImageBitmap(albumLogo.get(position));
            holder.albumName.setText(albumName.get(position));
            holder.artists.setText(artists.get(position));
        } catch (Exception e) {
            e.getMessage();
        }
        return rowView;
    }

    /**
     * Also used by ArtistsList, whose cells carry this type in their tag.
     */
    static final class ViewHolder {
        ImageView albumLogo;
        TextView albumName;
        TextView artists;
    }
}
