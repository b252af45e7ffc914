/*
 * Forms the voice in-call screen. It uses the theme's oncallVoiceLayout and fills the caller name,
 * the avatar and, for the WeChat theme, a background image each time the activity resumes.
 */
package net.brivabex.faketime.oncall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.brivabex.faketime.R;

import image.AvatarLoader;
import image.ContactImageLoader;

public class OnCallScreenActivity extends BaseOnCallActivity {

    protected View profileLargeView;
    protected TextView nameView;
    protected ImageView profileView;

    @Override
    void initViews() {
        setContentView(this.callStyle.oncallVoiceLayout);

        // This reuses the textViewCallerName ID that the base also looks up. Because onResume
        // calls setText without a null check, the layout must contain that view.
        nameView = findViewById(R.id.textViewCallerName);
        profileView = findViewById(R.id.imageViewProfile);
        profileLargeView = findViewById(R.id.imageViewProfileLarge);
        wechatBackgroundView = findViewById(R.id.viewWechatBackground);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.nameView.setText(this.contact.getName());
        // If the layout has a large profile view, both images are loaded together. Otherwise only
        // the small avatar is loaded.
        View view = profileLargeView;
        if (view != null) {
            ContactImageLoader.loadProfileImages(this, profileView, (ImageView) view, this.contact);
        } else {
            AvatarLoader.load(this, profileView, this.contact);
        }

        // The WeChat theme also sends the profile images to its background view, which is cast to
        // ImageView.
        if (getString(R.string.app_theme_wechat).equals(this.contact.getThemeApp())) {
            ContactImageLoader.loadProfileImages(this, profileView, (ImageView) wechatBackgroundView, this.contact);
        }
    }
}
