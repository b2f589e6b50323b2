/*
 * Adapts the same three parallel lists as AlbumsList, covers, names and artist names, to grid
 * cells inflated from albumsgridrow, with identical sizing and font. The name list is the
 * adapter's item list, so its length decides how many cells exist, and the cover and artist lists
 * are read at the same index. A cell is inflated and sized only when no recycled view is passed
 * in. Its holder is an AlbumsList.ViewHolder kept in the view's tag, and later calls on that view
 * only rebind data.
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

public class ArtistsList extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<Bitmap> albumLogo = new ArrayList<Bitmap>();
    ArrayList<String> albumName = new ArrayList<String>();
    ArrayList<String> artists = new ArrayList<String>();
    LinearLayout album,linearLayout,album_image,album_description;
    LayoutInflater inflater;
    /**
     * Overwritten on every inflation, these fields refer only to the latest cell.
     */
    View rowView;
    WindowManager windowManager;
    ImageView imageView;
    TextView albumNameView,artistsView;
    Integer windowwidth, windowheight,windowdensity;

    public ArtistsList(Context context, ArrayList<Bitmap> albumLogo, ArrayList<String> albumName, ArrayList<String> artists) {
        // getCount follows the size of the name list handed to the base adapter.
        super(context, R.layout.albumsgridrow, albumName);
        this.context = context;
        this.albumName = albumName;
        this.albumLogo = albumLogo;
        this.artists = artists;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView works with AlbumsList.ViewHolder, so the tag on every cell holds that type, not
        // the nested class below.
        AlbumsList.ViewHolder holder = new AlbumsList.ViewHolder();
        rowView = convertView;
        // Sizing and the font are applied once per inflated cell; a recycled cell arrives already
        // sized for the same screen.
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
            // On a 720×1280 screen the cell is 609 tall (1280/2.1 truncated) and 360 wide, the
            // cover is 211 square (720/3.4), and the image area is 297 tall (1280/4.3).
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
            // The difference of the truncated heights keeps the two parts summing to the cell
            // height: 609 − 297 = 312 on that screen.
            album_description_layoutParams.height = ((int)(windowheight / 2.1f)) - ((int)(windowheight / 4.3f));
            album_description_layoutParams.width = (int)(windowwidth / 2.0f);
            album_description.setLayoutParams(album_description_layoutParams);
            Typeface myTypeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/GARABD.TTF");
            albumNameView.setTypeface(myTypeface_regular);
            artistsView.setTypeface(myTypeface_regular);
            holder = new AlbumsList.ViewHolder();
            holder.albumLogo = (ImageView) rowView.findViewById(R.id.imageView);
            holder.albumName = (TextView) rowView.findViewById(R.id.albumname);
            holder.artists = (TextView) rowView.findViewById(R.id.artists);
            rowView.setTag(holder);
        }
        holder = (AlbumsList.ViewHolder) rowView.getTag();
        // A missing index in the cover list throws before the name and artist are set, leaving a
        // recycled cell with its earlier text; a missing artist leaves only that field stale.
        try {
            holder.albumLogo.setImageBitmap(albumLogo.get(position));
            holder.albumName.setText(albumName.get(position));
            holder.artists.setText(artists.get(position));
        } catch (Exception e) {
            e.getMessage();
        }
        return rowView;
    }

    static final class ViewHolder {
        ImageView albumLogo;
        TextView albumName;
        TextView artists;
    }
}
