/*
 * One Robolectric test checks the countdown settings screen: it shows the contact's name and
 * photo, starts the seek bar at the stored preference time and keeps the seconds label in step
 * with it. Start hands the contact and the chosen seconds to the scheduled-contact screen and
 * finishes.
 */
package net.brivabex.faketime.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.faketime.FakeTimeUtil;
import app.model.Contact;

import net.brivabex.faketime.R;
import net.brivabex.faketime.ScheduledContactActivity;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FakeTimeSettingActivityTest {

    @Test
    public void startsCountdownWithChosenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored preference becomes the seek bar's starting value, 40 here.
        FakeTimeUtil.setPrefTime(app, 40);
        Contact emma = AppDatabase.getInstance(app).contactDao().getById("1");
        // Passed in under the plain "contact" key; the started countdown receives it under the
        // class-name key.
        Intent intent = new Intent(app, FakeTimeSettingActivity.class).putExtra("contact", emma);
        FakeTimeSettingActivity activity = Robolectric.buildActivity(FakeTimeSettingActivity.class, intent).setup().get();

        assertEquals("Emma", ((TextView) activity.findViewById(R.id.textViewName)).getText().toString());
        ImageView avatar = activity.findViewById(R.id.imageViewProfile);
        assertEquals(R.drawable.p_emma, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        SeekBar seekBar = activity.findViewById(R.id.seekBarTime);
        TextView label = activity.findViewById(R.id.textViewTime);
        assertEquals(40, seekBar.getProgress());
        assertEquals("40 seconds", label.getText().toString());

        // The label follows any progress change, not only user drags: 120 reads "120 seconds".
        seekBar.setProgress(120);
        assertEquals("120 seconds", label.getText().toString());
        activity.findViewById(R.id.buttonStart).performClick();

        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduledContactActivity.class.getName(), countdown.getComponent().getClassName());
        assertEquals("1", ((Contact) countdown.getSerializableExtra(Contact.class.getName())).getUid());
        // The seconds travel as the int extra "progress"; -1 would mean it was missing.
        assertEquals(120, countdown.getIntExtra("progress", -1));
        assertTrue(activity.isFinishing());
    }
}
