/*
 * Shows the track list and marks the row that plays. getView inflates one row per position and
 * keeps it in rows for good. It fills that row with a picture, a name and a size, and uses the
 * audio drawable when there is no picture. The statics hold the row to mark: callers set
 * textViewclick and equalizerView, then post runnable on the main handler, either directly or
 * through bindTimerTask. runnable whitens and empties the pair it marked before, records the new
 * pair, tints its name amber and gives its empty equalizer a single bar.
 */
package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Track list adapter: picture, name and size per row. Each position keeps its own row, so the
 * screens reach the shown row through getView. The statics mark the row that plays: the screens
 * hand over its name view and equalizer view, then post runnable, which also unmarks the row
 * marked before.
 */
public class Mp3ListAdapter extends ArrayAdapter<String> {
    /**
     * Bound to the main looper, so runnable changes views on the UI thread even when bindTimerTask
     * posts it from a Timer thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    static TextView textViewclick;
    static RelativeLayout equalizerView;
    /**
     * The pair that runnable marked last; only runnable reads or writes them, so the next post
     * knows which row to unmark.
     */
    private static TextView markedText;
    private static RelativeLayout markedEqualizer;
    static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // When the same views are posted again, they are not reset to white or emptied first.
            if (markedText != null && markedText != textViewclick) {
                markedText.setTextColor(Color.WHITE);
            }
            if (markedEqualizer != null && markedEqualizer != equalizerView) {
                markedEqualizer.removeAllViews();
            }
            markedText = textViewclick;
            markedEqualizer = equalizerView;
            if (textViewclick != null) {
                textViewclick.setTextColor(Color.rgb(255, 179, 0));
            }
            // The child count check keeps a repeated post from stacking a second bar in the same
            // equalizer.
            if (equalizerView != null && equalizerView.getChildCount() == 0) {
                View bar = new View(equalizerView.getContext());
                bar.setBackgroundColor(Color.rgb(255, 179, 0));
                equalizerView.addView(bar, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    };
    /**
     * A single shared TimerTask: java.util.Timer throws IllegalStateException if one task is
     * scheduled twice, so it can be scheduled only once per process.
     */
    static TimerTask bindTimerTask = new TimerTask() {
        @Override
        public void run() {
            handler.post(runnable);
        }
    };

    private Context context;
    private ArrayList<String> trackname;
    private ArrayList<Long> tracksize;
    private ArrayList<Bitmap> trackpicture;
    private ArrayList<String> trackpath;
    /**
     * One view per position, created on demand and never trimmed; convertView is ignored, which is
     * what the ViewHolder lint suppression covers.
     */
    private ArrayList<View> rows = new ArrayList<View>();

    public Mp3ListAdapter(Context context, ArrayList<String> trackname, ArrayList<Long> tracksize,
                          ArrayList<Bitmap> trackpicture, ArrayList<String> trackpath) {
        super(context, R.layout.mp3listrow, trackname);
        this.context = context;
        this.trackname = trackname;
        this.tracksize = tracksize;
        this.trackpicture = trackpicture;
        this.trackpath = trackpath;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A first call for position 5 on an empty list inflates rows 0 to 5, six views, and then
        // fills only row 5.
        while (rows.size() <= position) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rows.add(inflater.inflate(R.layout.mp3listrow, parent, false));
        }
        View rowView = rows.get(position);
        ImageView picture = (ImageView) rowView.findViewById(R.id.imageView);
        // trackpicture may be shorter than trackname or hold null entries; either case gets the
        // default drawable.
        if (position < trackpicture.size() && trackpicture.get(position) != null) {
            picture.setImageBitmap(trackpicture.get(position));
        } else {
            picture.setImageResource(R.drawable.audio);
        }
        ((TextView) rowView.findViewById(R.id.textView)).setText(trackname.get(position));
        ((TextView) rowView.findViewById(R.id.textSize)).setText(size(tracksize, position));
        return rowView;
    }

    /**
     * The size at the position in megabytes, for a row's size line; empty when there is none.
     */
    static String size(ArrayList<Long> tracksize, int position) {
        // Divides bytes by 1048576 (2^20), so 5242880 gives "5.00 MB". Locale.US keeps the decimal
        // point a dot, and a position past the end of tracksize gives "".
        return position < tracksize.size()
                ? String.format(Locale.US, "%.2f MB", tracksize.get(position) / 1048576f) : "";
    }
}
