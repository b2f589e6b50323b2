package isid.andreibai.mp3player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Track list adapter for the add and fix screens: name, size and album label per row.
 */
public class AddFilesAdapter extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> trackname;
    private ArrayList<Long> tracksize;
    private ArrayList<String> trackalbum;

    public AddFilesAdapter(Context context, ArrayList<String> trackname, ArrayList<Long> tracksize,
                           ArrayList<String> trackalbum, ArrayList<String> trackpath) {
        super(context, R.layout.addfilesrow, trackname);
        this.context = context;
        this.trackname = trackname;
        this.tracksize = tracksize;
        this.trackalbum = trackalbum;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.addfilesrow, parent, false);
        }
        ((TextView) rowView.findViewById(R.id.textView)).setText(trackname.get(position));
        ((TextView) rowView.findViewById(R.id.textSize)).setText(Mp3ListAdapter.size(tracksize, position));
        ((TextView) rowView.findViewById(R.id.album)).setText(position < trackalbum.size() ? trackalbum.get(position) : "");
        return rowView;
    }
}
