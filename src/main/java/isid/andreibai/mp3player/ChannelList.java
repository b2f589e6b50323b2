/*
 * Adapts channel data to rows from channellistrow that show only the logo bitmap; the channel
 * names serve as the adapter's items and so fix the row count. Rows are inflated only when no
 * recycled view is given, and a holder with the logo's ImageView is kept in the view's tag.
 */
package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ChannelList extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> channel = new ArrayList<String>();
    private ArrayList<String> channelUrl = new ArrayList<String>();
    private ArrayList<Bitmap> channelLogo = new ArrayList<Bitmap>();
    LayoutInflater inflater;
    View rowView;
    ImageView imageView;

    public ChannelList(Context context, ArrayList<Bitmap> channelLogo, ArrayList<String> channel, ArrayList<String> channelUrl) {
        // The logo list is read at each position of the channel list, so it must be at least as
        // long.
        super(context, R.layout.channellistrow, channel);
        this.context = context;
        this.channel = channel;
        this.channelLogo = channelLogo;
        this.channelUrl = channelUrl;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        rowView = convertView;
        if (rowView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.channellistrow, parent, false);
            imageView = (ImageView)rowView.findViewById(R.id.imageView);
            holder = new ViewHolder();
            holder.channelLogo = (ImageView) rowView.findViewById(R.id.imageView);
            rowView.setTag(holder);
        }
        holder = (ViewHolder) rowView.getTag();
        // An out-of-range logo index is caught, leaving a recycled row with its previous image.
        try {
            holder.channelLogo.setImageBitmap(channelLogo.get(position));
        } catch (Exception e) {
            e.getMessage();
        }
        return rowView;
    }

    static final class ViewHolder {
        ImageView channelLogo;
    }
}
