/*
 * builds an Equalizer on PlayerService's audio session and adds a label and a seek bar for each
 * band the effect reports; moving a bar sets that band's level at once, and onDestroy releases the
 * effect.
 */
package com.cyteria.acapella;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// the equalizer of the player's audio session: one seek bar per band
public class EquilizerActivity extends AppCompatActivity {

    Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        LinearLayout bands = findViewById(R.id.ll_equalizer);
        // priority 0, attached to the session id of the running PlayerService
        equalizer = new Equalizer(0, PlayerService.getInstance().getAudioSessionId());
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short i = 0; i < equalizer.getNumberOfBands(); i++) {
            final short band = i;
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives the Hz shown in the
            // label
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            bands.addView(label);
            SeekBar seekBar = new SeekBar(this);
            // a seek bar runs from 0, so the millibel range is shifted by minLevel; for a range of
            // -1500 to 1500 the bar has max 3000 and level 0 sits at progress 1500
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // the reverse shift: progress 1500 with minLevel -1500 sets level 0
                    equalizer.setBandLevel(band, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(seekBar);
        }
    }

    @Override
    protected void onDestroy() {
        // the Equalizer holds a native audio effect, so it is released when the screen goes away
        equalizer.release();
        super.onDestroy();
    }
}
