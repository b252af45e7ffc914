/*
 * Reads the Contact from the "contact" extra and shows its name and avatar. A SeekBar holds the
 * delay, and each progress change rewrites the label. Start forwards the contact under the Contact
 * class name key and the progress under "progress" to ScheduledContactActivity, then finishes this
 * screen.
 */
package net.brivabex.faketime.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.faketime.FakeTimeUtil;
import app.model.Contact;
import image.AvatarLoader;
import net.brivabex.faketime.R;
import net.brivabex.faketime.ScheduledContactActivity;

/**
 * Call settings: picks the delay in seconds (0 to 1800) before the call, then starts the
 * countdown. ScheduledContactActivity stores the chosen delay as the next default.
 */
public class FakeTimeSettingActivity extends AppCompatActivity {
    Contact contact;
    SeekBar seekBar;
    TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_time_setting);

        // Expects a Contact under the "contact" key; without one, getName on the next line throws.
        contact = (Contact) getIntent().getSerializableExtra("contact");
        ((TextView) findViewById(R.id.textViewName)).setText(contact.getName());
        AvatarLoader.load(this, findViewById(R.id.imageViewProfile), contact);

        timeText = findViewById(R.id.textViewTime);
        seekBar = findViewById(R.id.seekBarTime);
        // Set before setProgress; with the ProgressBar default max of 100, a stored value above
        // 100 would be clipped.
        seekBar.setMax(1800);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // setProgress clamps to 0..1800, so a stored 15 shows as 15 and any stored value above
        // 1800 shows as 1800.
        seekBar.setProgress(FakeTimeUtil.getPrefTime(this));
        // Called directly because setProgress fires no change callback when the value equals the
        // current progress, as with a stored 0.
        showTime(seekBar.getProgress());

        findViewById(R.id.buttonStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FakeTimeSettingActivity.this, ScheduledContactActivity.class);
                intent.putExtra(Contact.class.getName(), contact);
                // The bar's current seconds, 0 to 1800, sent as an int extra.
                intent.putExtra("progress", seekBar.getProgress());
                startActivity(intent);
                // Finishing removes this screen, so Back from the countdown does not return here.
                finish();
            }
        });
    }

    void showTime(int seconds) {
        // Formats the count through the seconds_format string resource.
        timeText.setText(getString(R.string.seconds_format, seconds));
    }
}
