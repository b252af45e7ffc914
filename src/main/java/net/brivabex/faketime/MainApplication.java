/*
 * Sets up the process at launch and offers app-wide helpers to the activities. onCreate turns
 * logging on or off, opens the Room database and seeds the ten built-in contacts. It then checks
 * for the video directory on a background thread. Call themes are built once from parallel
 * resource arrays and cached in themes; they are used by seeding, findThemeForContact and other
 * callers. The rest covers the ad counter, a storage-space text, sharing an app link for a
 * contact, and the startup-period check required by FakeTimeHost.
 */
package net.brivabex.faketime;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.Toast;

import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import model.CallTheme;
import app.model.Contact;
import app.util.Logger;

import contact.dao.ContactDao;

import config.AppBuild;
import config.AppBuild.BuildType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.brivabex.faketime.persist.room.AppDatabase;

import host.FakeTimeHost;

public class MainApplication extends Application implements FakeTimeHost {
    /**
     * A constant, so every check against the release build type is decided when the app is built.
     */
    public static final BuildType buildType = BuildType.release;

    private List<CallTheme> themes;
    /**
     * Shared request code, used by MainActivity for starting the contact editor and for matching
     * permission results.
     */
    public static final int requestCode = 7;

    /**
     * Each row is uid, name, number, gender and superStar flag. The uid is also parsed as an int
     * to pick a theme and, in shareAppLink, an app-link name.
     */
    static String[][] seedData = {
            {"1", "Emma",              "+0-10000-01", Contact.Gender.female.toString(), "false"},
            {"2", "Loren",             "+0-200-0000-01", Contact.Gender.female.toString(), "false"},
            {"3", "Vicky",             "+0-300-0000-01", Contact.Gender.female.toString(), "false"},
            {"4", "Christian",         "+0-400-0000-01", Contact.Gender.male.toString(), "false"},
            {"5", "Maverick",          "+0-500-0000-01", Contact.Gender.male.toString(), "false"},
            {"6", "Cristiano Ronaldo", "+0-600-0000-01", Contact.Gender.male.toString(), "true"},
            {"7", "Shah Rukh Khan",    "+0-700-0000-01", Contact.Gender.male.toString(), "true"},
            {"8", "Alia Bhatt",        "+0-800-0000-01", Contact.Gender.female.toString(), "true"},
            {"9", "Robert Downey Jr.", "+0-900-0000-01", Contact.Gender.male.toString(), "true"},
            {"10","Anya Taylor-Joy",   "+0-110-0000-10", Contact.Gender.female.toString(), "true"}

    };

    AppDatabase database;
    ContactDao contactDao;

    /**
     * seedContacts compares the stored asset count with this value, which is 10.
     */
    static final int seedCount = seedData.length;

    private long startTime;

    public int currentAdsCount(){
        // Adds one to the stored ad count and returns what addAdCount reports; each call
        // increments it, so callers should call it once per ad shown.
        int adCount = FakeTimeUtil.addAdCount(this, 1);
        Logger.debug ("FAKETIME:AD", "\t**" + "current ads count = " + adCount);
        return adCount;
    }

    void ensureDataDirectory(){
        // The directory check runs off the main thread; onCreate does not wait for it.
        new Thread(){
            @Override
            public void run(){
                try {
                    File dir = new File(FakeTimeUtil.getVideoCallDir(MainApplication.this));
                    if (!dir.exists())
                        dir.mkdirs();

                    Logger.debug("FAKETIME", "Directory checked: " + dir.getAbsolutePath());
                } catch(Exception e){
                    Logger.error("FAKETIME", "Cann't create dir" + FakeTimeUtil.getVideoCallDir(MainApplication.this));
                }
            }
        }.start();
    }

    public CallTheme findThemeForContact(Contact contact){
        // Both sides are trimmed and compared ignoring case, so " whatsapp" matches a theme titled
        // "Whatsapp".
        String themeApp = contact.getThemeApp().trim();
        if(themes == null)
            themes = loadThemes();

        for(CallTheme theme : themes) {
            if(themeApp.equalsIgnoreCase(theme.themeName.trim())){
                return theme;
            }
        }

        // A contact whose theme name matches no title gets the first theme. This relies on
        // app_theme_titles not being empty.
        return themes.get(0);
    }

    /**
     * Synchronized so two threads cannot both build the list; once it has entries, later calls
     * return the same cached list.
     */
    public synchronized List<CallTheme> loadThemes(){
        if(this.themes != null && themes.size() > 0){
            return themes;
        }
        themes = new ArrayList<>();
        Resources res = getResources();
        String[] appItemTitles = res.getStringArray(R.array.app_theme_titles);
        TypedArray appItemLayoutsVoice = res.obtainTypedArray(R.array.app_theme_layout_voice);
        TypedArray appItemLayoutsVideo = res.obtainTypedArray(R.array.app_theme_layout_video);
        TypedArray appItemButtonIcons = res.obtainTypedArray(R.array.app_theme_buttons);
        TypedArray appItemOncallVoiceLayouts = res.obtainTypedArray(R.array.app_theme_layout_oncall_voice);
        TypedArray appItemOncallVideoLayouts = res.obtainTypedArray(R.array.app_theme_layout_oncall_video);
        TypedArray appItemRingtones = res.obtainTypedArray(R.array.app_ringtone);

        // The titles array sets the count, and the other arrays are read by the same index. Where
        // an array has no resource at an index, the default layout, icon or ringtone named in that
        // call is used.
        for(int i = 0; i < appItemTitles.length; i++) {
            CallTheme theme = new CallTheme();
            theme.themeName = appItemTitles[i];
            theme.voiceLayout = appItemLayoutsVoice.getResourceId(i, R.layout.fragment_incomingcall_facebook_voice);
            theme.videoLayout = appItemLayoutsVideo.getResourceId(i, R.layout.fragment_incomingcall_facebook_video);
            theme.oncallVoiceLayout = appItemOncallVoiceLayouts.getResourceId(i, R.layout.fragment_oncall_line_voice);
            theme.oncallVideoLayout = appItemOncallVideoLayouts.getResourceId(i, R.layout.fragment_oncall_line_video);
            theme.buttonIcon = appItemButtonIcons.getResourceId(i, R.drawable.button_app_facebook_messenger);
            theme.ringtone = appItemRingtones.getResourceId(i, R.raw.call_hangouts);
            themes.add(theme);
        }
        // TypedArrays must be recycled after use. The resource ids have already been copied into
        // the themes, so recycling here is done last.
        appItemLayoutsVoice.recycle();
        appItemLayoutsVideo.recycle();
        appItemButtonIcons.recycle();
        appItemOncallVoiceLayouts.recycle();
        appItemOncallVideoLayouts.recycle();
        appItemRingtones.recycle();
        return themes;
    }

    public String getStorageInfo(){
        StringBuilder sb = new StringBuilder();
        try {
            StatFs stats = new StatFs(Environment.getExternalStorageDirectory() + "/");
            // The block size is cast to long before multiplying, so large volumes do not overflow
            // int arithmetic.
            long freeSpace = (long) stats.getBlockSize() * stats.getAvailableBlocks();
            sb.append("storage " + Environment.getExternalStorageDirectory());
            sb.append("\navailable space ");
            sb.append(Formatter.formatFileSize(this, freeSpace));
        } catch(Exception e){

        }

        return sb.toString();
    }

    void seedContacts(){
        // Runs on the calling thread, which is the main thread when called from onCreate.
        List<Contact> assets = contactDao.getBySource(SourceType.asset);
        // check asset match with seeds, if mismatch removed assets and add new ones.
        if(assets == null || assets.isEmpty() || assets.size() != seedCount) {
            if (assets != null && !assets.isEmpty()) {
                for(Contact oldAsset : assets) {
                    contactDao.delete(oldAsset);
                    Logger.debug("FAKETIME", "contact removed " + oldAsset);
                }
            }
            for(String[] item : seedData){
                Contact contact = new Contact();
                contact.setUid(item[0]);
                contact.setName(item[1]);
                contact.setNumber(item[2]);
                contact.setGender(item[3]);
                contact.setBlocked(false);
                contact.setLocked(false);
                contact.setSuperStar(Boolean.parseBoolean(item[4]));
                contact.setSource(SourceType.asset);

                // Each seed's numeric uid is passed to applyTheme together with the theme list,
                // which loadThemes builds on the first call.
                FakeTimeUtil.applyTheme(loadThemes(), contact, Integer.parseInt(item[0]));

                contactDao.insertAll(contact);
                Logger.debug("FAKETIME", "contact added " + contact);
            }
        }

    }

    void shareAppLink(Contact contact) {
        String title = getString(R.string.share_call_title);
        String subject = getString(R.string.missed_call) + " " + contact.getName();

        String[] names = getResources().getStringArray(R.array.applink_contacts);
        String callerName = "";
        // Asset and drm contacts must have a numeric uid from 1 upward; uid "1" maps to names[0].
        // Any other source leaves callerName empty.
        switch(contact.getSource()) {
            case drm:
            case asset:
                callerName = names[Integer.parseInt(contact.getUid()) - 1];
                break;
            case user:
                try {
                    int size = names.length;
                    // The remainder of nextInt() can be negative, so abs keeps the index between 0
                    // and size-1. For example, with -7 % 5 = -2 the index is 2.
                    callerName = names[Math.abs(new Random().nextInt() % size)];
                } catch (Exception e){
                    callerName = names[0];
                    Logger.errorWithThrowable("FAKETIME", "get applink name error " + e.getMessage(), e);
                }
                Toast.makeText(this, "Can't share your video. Send " + callerName.toUpperCase() + " video.", Toast.LENGTH_SHORT).show();
                break;
        }

        String message = title + " " + getString(R.string.share_applink) + callerName;

        Intent sharingIntent = new Intent();
        sharingIntent.setType("text/plain");
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message); // share text
        sharingIntent.putExtra(Intent.EXTRA_TITLE, subject);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooserIntent = Intent.createChooser(sharingIntent, getString(R.string.send2friends));
        // The application context has no activity task, so the chooser must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        chooserIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        startActivity(chooserIntent);
    }

    public boolean shouldShowInterstitialAds(){
        // The decision is fixed at true; the method only logs it.
        boolean display = true;

        Logger.debug ("FAKETIME:AD", "\t**" + (display ? "shoud" : "shouldn't") + " display interstitial ads");

        return display;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // startTime is the reference point for isWithinStartupPeriod.
        startTime = System.currentTimeMillis();
        // appType is fixed to release, so setEnabled receives false.
        BuildType appType = BuildType.release;

        // App build types
        AppBuild.buildType = buildType;
        Logger.setEnabled(this, ! BuildType.release.equals(appType));

        database = AppDatabase.getInstance(getApplicationContext());
        contactDao = database.contactDao();
        // Seeding runs before the directory thread starts and blocks startup until the database
        // work ends.
        seedContacts();
        ensureDataDirectory();
    }

    @Override
    public boolean isWithinStartupPeriod(){

        long diff = System.currentTimeMillis() - startTime;
        // Returns true only when the current time is earlier than startTime.
        return diff < 0L;
    }
}
