package isid.andreibai.mp3player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Internet radio: the channel list; a tap plays the channel through RadioChannelService.
 */
public class Mp3Fm extends AppCompatActivity {
    static TextView trackInfo;
    ListView listview;
    ImageView stop;
    ArrayList<String> channel = new ArrayList<String>();
    ArrayList<String> channelUrl = new ArrayList<String>();
    ArrayList<Bitmap> channelLogo = new ArrayList<Bitmap>();
    SharedPreferences radioState;
    // Kept in a field: SharedPreferences holds its listeners weakly.
    SharedPreferences.OnSharedPreferenceChangeListener radioStateListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            showRadioState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3fm);
        trackInfo = (TextView) findViewById(R.id.fmtrack_info);
        listview = (ListView) findViewById(R.id.listview);
        stop = (ImageView) findViewById(R.id.stop);
        channel.addAll(Arrays.asList(getResources().getStringArray(R.array.channel)));
        channelUrl.addAll(Arrays.asList(getResources().getStringArray(R.array.channelUrl)));
        TypedArray logos = getResources().obtainTypedArray(R.array.channelLogo);
        for (int i = 0; i < logos.length(); i++) {
            channelLogo.add(BitmapFactory.decodeResource(getResources(), logos.getResourceId(i, 0)));
        }
        logos.recycle();
        listview.setAdapter(new ChannelList(this, channelLogo, channel, channelUrl));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("ChannelUrl", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("URL", channelUrl.get(position));
                editor.commit();
                // A second start would leave the playing channel's player running beside the new one.
                if (radioState.getInt("start", 8) != 8) {
                    stopService(new Intent(Mp3Fm.this, RadioChannelService.class));
                }
                startService(new Intent(Mp3Fm.this, RadioChannelService.class));
            }
        });
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(new Intent(Mp3Fm.this, RadioChannelService.class));
            }
        });
        radioState = getApplicationContext().getSharedPreferences("StartRadio", MODE_PRIVATE);
        radioState.registerOnSharedPreferenceChangeListener(radioStateListener);
        showRadioState();
    }

    // The service writes 4 when a start is requested, 2 once playing and 8 when stopped.
    void showRadioState() {
        int start = radioState.getInt("start", 8);
        stop.setVisibility(start == 2 || start == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        radioState.unregisterOnSharedPreferenceChangeListener(radioStateListener);
        super.onDestroy();
    }
}
