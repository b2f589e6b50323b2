package isid.andreibai.mp3player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Equalizer screen: one bar per band on the current audio session.
 */
public class Equalizer extends AppCompatActivity {
    // Kept here so that it is not garbage collected and the screen moves the one in use.
    static android.media.audiofx.Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer);
        setEqualizer();
        LinearLayout bands = (LinearLayout) findViewById(R.id.bands);
        final short minLevel = equalizer.getBandLevelRange()[0];
        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            final short band = i;
            int hz = equalizer.getCenterFreq(band) / 1000;
            TextView freq = new TextView(this);
            freq.setText(hz < 1000 ? hz + " Hz" : hz / 1000f + " kHz");
            SeekBar bar = new SeekBar(this);
            bar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(band, (short) (progress + minLevel));
                    SharedPreferences.Editor edit = getSharedPreferences("Equalizer", MODE_PRIVATE).edit();
                    edit.putInt("band" + band, progress + minLevel);
                    edit.commit();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(freq);
            bands.addView(bar);
        }
    }

    // Attaches to the session stored under "AudioSessionId"/"id" and applies the kept levels.
    static void setEqualizer() {
        Context context = MainActivity.context;
        int audioSessionId = context.getSharedPreferences("AudioSessionId", MODE_PRIVATE).getInt("id", 0);
        if (equalizer != null) {
            equalizer.release();
        }
        equalizer = new android.media.audiofx.Equalizer(0, audioSessionId);
        SharedPreferences levels = context.getSharedPreferences("Equalizer", MODE_PRIVATE);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            equalizer.setBandLevel(band, (short) levels.getInt("band" + band, 0));
        }
        equalizer.setEnabled(true);
    }
}
