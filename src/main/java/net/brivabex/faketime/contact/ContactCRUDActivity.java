/*
 * Creates or edits one Contact on a single screen. onCreate takes the contact from the launching
 * intent, or builds a new user contact; after a restart it uses the saved bundle copy, replaced by
 * the database row when one exists. It clones the contact as the baseline for change detection and
 * wires the photo, video, name, number and gender views. Clicks, radio buttons and picker results
 * change the shared contact field, and the media tasks' callbacks re-run onResume and playVideo to
 * refresh the views. Saving checks the name and the primary video before inserting through
 * ContactDao, and back navigation compares against the baseline before leaving. A running log
 * collects diagnostics that can be mailed when video setup fails.
 */
package net.brivabex.faketime.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import image.AvatarLoader;
import app.faketime.FakeTimeUtil;
import app.faketime.SourceType;
import app.media.ContactImageTask;
import app.media.CreateDirTask;
import app.media.VideoSelectTask;
import app.model.Contact;
import app.model.Video;
import app.util.Logger;

import com.google.firebase.analytics.FirebaseAnalytics;

import contact.dao.ContactDao;

import java.io.Serializable;

import net.brivabex.faketime.MainApplication;
import net.brivabex.faketime.R;
import net.brivabex.faketime.persist.room.AppDatabase;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the photo, add-video, delete-video and play/pause views. It
 * is also the VideoView's completion listener, so finished playback rewinds and shows the play
 * button again.
 */
public class ContactCRUDActivity extends AppCompatActivity
    implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    // region Fields

    boolean editMode;
    /**
     * The working copy that every handler edits and saveContact persists; on restore it is
     * replaced by the database row whenever getById finds one.
     */
    Contact contact;
    /**
     * Clone taken in onCreate before any edit; onBackPressed hands it to AvatarLoader.isChanged to
     * decide whether to ask about saving. It stays null if the clone threw.
     */
    Contact originalContact;
    EditText nameInput, numberInput;
    ImageView photoView;
    View photoContainer;
    VideoView videoView;
    View playPauseButton, addVideoButton, deleteVideoButton;
    String gender;


    /**
     * Milliseconds where playback was last paused by the button or by touch; the touch handler
     * seeks back to it before resuming.
     */
    int playbackPosition;
    /**
     * Diagnostic text that keeps growing for the activity's lifetime and becomes the body of the
     * report email offered by playVideo's error dialog.
     */
    StringBuilder log;
    // endregion

    // region Route
    private boolean addVideoRequested;
    /**
     * Request codes that onActivityResult switches on; they must stay distinct so each result
     * reaches the right task, and final so they can be case labels.
     */
    final int requestVideo = 42;
    final int requestPhoto = 47;
    // endregion

    // region Repository
    ContactDao contactRepository;
    AppDatabase database;

    // endregion

    // region Interface methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log = new StringBuilder();

        //init db
        database = AppDatabase.getInstance(getApplicationContext());
        // The DAO is needed before the saved-instance branch below, which looks the contact up by
        // uid.
        contactRepository = database.contactDao();

        //check mode
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        // The mode is edit unless the caller passed exactly MainApplication.requestCode; a missing
        // extra reads as 0.
        editMode = requestCode != MainApplication.requestCode;

        //if contact exists
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Serializable contactExtra = intent.getSerializableExtra(Contact.class.getName());
            if (contactExtra != null) {
                contact = (Contact) contactExtra;
                // A name of "+" from the caller is cleared so the name field starts empty.
                if ("+".equals(contact.getName())) {
                    contact.setName("");
                }
            }
            // Covers a missing or null extra. The new contact is a user contact whose uid is the
            // current millisecond time as a string, with empty name and number and matching
            // created and updated stamps.
            if (contact == null) {
                contact = new Contact();
                contact.setSource(SourceType.user);
                contact.setUid("" + System.currentTimeMillis());
                contact.setName("");
                contact.setNumber("");
                //default gender
                contact.setGender("female");
                contact.setCreated(System.currentTimeMillis());
                contact.setUpdated(System.currentTimeMillis());
            }
        } else {
            // The contact is reloaded from the database by the bundle copy's uid; a new contact
            // not saved yet keeps the bundle copy.
            contact = (Contact) savedInstanceState.getSerializable("contact");
            //make sure using db contact
            Contact dbContact = contactRepository.getById(contact.getUid());
            if (dbContact != null) {
                contact = dbContact;
            }
        }

        try {
            // Any exception from cloning or JSON building is only logged, so the screen still
            // opens, with originalContact possibly unset. The logged JSON has its uid overwritten
            // with "masked" before it is appended.
            originalContact = contact.clone();
            log.append(editMode ? "Mode.Edit\n" : "Mode.Create\n");
            log.append("contact info>>\n");
            JSONObject contactJson = contact.toJson();
            contactJson.put("uid", "masked");
            log.append(contactJson.toString());
        } catch (Exception e) {
            Logger.errorWithThrowable(ContactCRUDActivity.class.getSimpleName(), "Clone contact error", e);
        }


        final ActionBar actionBar = getSupportActionBar();
        //set up customized actionbar
        actionBar.setElevation(0);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // The "add" title appears only when the contact has no primary video; otherwise the title
        // is blank.
        actionBar.setTitle(
            contact.getPrimaryVideo() == null
                ? getString(R.string.title_contact_crud_add) : "");


        // Must precede every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_contact_crud);

        //contact photo
        photoView = findViewById(R.id.imageViewPhoto);
        photoView.setOnClickListener(this);
        photoContainer = findViewById(R.id.llImaveViewPhoto);

        //video controls
        addVideoButton = findViewById(R.id.viewAddVideo);
        addVideoButton.setOnClickListener(this);
        deleteVideoButton = findViewById(R.id.imageViewDelete);
        // Initial state only; updateVideoControls in onResume sets the final visibility from
        // source and video presence.
        deleteVideoButton.setVisibility(contact.getSource() == SourceType.asset ? View.INVISIBLE : View.VISIBLE);
        deleteVideoButton.setOnClickListener(this);
        playPauseButton = findViewById(R.id.buttonVideoPlayPause);
        // A selected play/pause button stands for the paused state; the click handler clears the
        // selection when playback starts.
        playPauseButton.setSelected(true);
        playPauseButton.setOnClickListener(this);

        nameInput = findViewById(R.id.editTextName);
        numberInput = findViewById(R.id.editTextNumber);

        //gender
        gender = contact.getGender();
        RadioButton radioWoman = findViewById(R.id.radioGenderWoman);
        RadioButton radioMan = findViewById(R.id.radioGenderMan);
        // Only the exact string "female" checks the woman radio; any other value, null included,
        // checks the man radio without changing the contact.
        if (Contact.Gender.female.toString().equals(contact.getGender())) {
            radioWoman.setChecked(true);
        } else {
            radioMan.setChecked(true);
        }
        // Radio clicks write the gender straight into contact, so the change is seen by the
        // back-press comparison and by saving.
        radioWoman.setOnClickListener(v -> onFemaleSelected(v));
        radioMan.setOnClickListener(v -> onMaleSelected(v));

        //video
        videoView = findViewById(R.id.videoView);
        // Only ACTION_UP toggles playback. Returning true for other actions consumes them so the
        // gesture keeps coming to this listener, and returning false on UP lets the VideoView
        // handle that event too.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (videoView.isPlaying()) {
                        playbackPosition = videoView.getCurrentPosition();
                        videoView.pause();
                    } else {
                        // Resumes from the stored pause position rather than wherever the player
                        // stands.
                        videoView.seekTo(playbackPosition);
                        videoView.start();
                        playPauseButton.setVisibility(View.GONE);
                    }
                    return false;
                }
                return true;
            }
        });
        log.append("\ninit video @onCreate>");
        // Passing the bundle lets a restored instance seek to the position saved under "seek".
        playVideo(savedInstanceState, videoView, contact);
        logScreenAnalytics();

        // Started without waiting for it or keeping its result.
        new CreateDirTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SourceType source = contact.getSource();
        // Every source ends in the same save-only menu, because user falls through to default.
        switch (source) {
            case user:
            default:
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.contact_save_only, menu);
                break;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            //save
            case R.id.action_save_contact:
                // The screen closes only after a successful save; when validation fails,
                // saveContact has already shown a dialog and the screen stays open.
                if (saveContact()) {
                    finish();
                }
                break;
            //back
            default:
                // Every other item, home/up included, goes through onBackPressed so unsaved
                // changes are checked first.
                onBackPressed();
                break;
        }

        return true;
    }

    // endregion

    // region InputView Event Handler

    @Override
    public void onClick(View v) {
        // Typed text is kept in contact, as onResume rewrites the fields from it.
        contact.setName(nameInput.getText().toString().trim());
        contact.setNumber(numberInput.getText().toString().trim());
        switch (v.getId()) {
            case R.id.buttonVideoPlayPause:
                // Pausing records the position for the touch handler. Starting clears the selected
                // state and hides the button with INVISIBLE, which keeps its layout space.
                if (videoView.isPlaying()) {
                    playbackPosition = videoView.getCurrentPosition();
                    videoView.pause();
                    playPauseButton.setSelected(true);
                } else {
                    videoView.start();
                    playPauseButton.setSelected(false);
                    playPauseButton.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.imageViewDelete:
                // User and drm contacts lose all their videos. The following onResume then shows
                // the add button and hides play/pause, because hasVideo is now false. Asset
                // contacts only get a toast.
                SourceType source = contact.getSource();
                switch (source) {
                    case user:
                    case drm:
                        //1. stop play
                        videoView.stopPlayback();
                        videoView.setVisibility(View.INVISIBLE);
                        //2. remove videos
                        contact.getVideos().clear();
                        //3. show message
                        Toast.makeText(this, "Video deleted", Toast.LENGTH_LONG).show();
                        //4. reset
                        videoView.setVisibility(View.VISIBLE);
                        // Called directly to re-run the control, photo and text refresh; the name
                        // and number were copied into contact at the top of this method, so they
                        // survive.
                        onResume();
                        break;
                    case asset:
                        Toast.makeText(this, R.string.alert_not_allow_delete_asset_video, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case R.id.viewAddVideo:
                source = contact.getSource();
                switch (source) {
                    case user:
                    case drm:
                        // The flag is only read when playVideo fails, where it is written into the
                        // report log.
                        addVideoRequested = true;
                        launchVideoPicker();
                        break;
                    case asset:
                        Toast.makeText(this, R.string.alert_not_allow_delete_asset_video, Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            case R.id.imageViewPhoto:
                source = contact.getSource();
                // The drm case is last in the switch, so it ends without a break.
                switch (source) {
                    case asset:
                        Toast.makeText(this, R.string.alert_not_allow_delete_asset_photo, Toast.LENGTH_LONG).show();
                        break;
                    case user:
                    case drm:
                        // select photo
                        launchPhotoPicker();
                }
                break;
        }

    }

    private void onFemaleSelected(View v) {
        // The toString of the Gender enum value is what onCreate compares against when choosing
        // the checked radio.
        contact.setGender(Contact.Gender.female.toString());
    }

    private void onMaleSelected(View v) {
        contact.setGender(Contact.Gender.male.toString());
    }
    // endregion

    // region Video listener
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds to the start and shows the button in its paused state, so the next tap plays
        // from the beginning.
        videoView.seekTo(0);
        playPauseButton.setSelected(true);
        playPauseButton.setVisibility(View.VISIBLE);
    }
    // endregion

    // region Intent & Launcher & Listener

    void launchPhotoPicker() {
        // Asks for a local, openable image through a chooser; the result comes back under
        // requestPhoto.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Select photo");
        startActivityForResult(chooserIntent, requestPhoto);
    }

    /**
     * Opens the video picker without a chooser; the result comes back under requestVideo. It is
     * reached from the add button, the add-video dialog and the no-video save error.
     */
    void launchVideoPicker() {
        log.append("getContentVideo...");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setType("video/*");
        startActivityForResult(intent, requestVideo);
    }


    /**
     * Initialize Video
     */
    void playVideo(Bundle savedInstanceState, VideoView videoView, Contact contact) {

        // The URI depends on the source. User and drm use the primary video's file path, while
        // asset builds an android.resource URI from the package name and the video's raw value. A
        // user or drm contact with no video or no path returns silently and leaves the view as it
        // was.
        StringBuilder videoLog = new StringBuilder("Video type:");
        String videoHint = "";
        log.append("\n...");
        try {
            Uri videoUri = null;
            SourceType source = contact.getSource();
            switch (source) {
                case user:
                case drm:
                    videoLog.append("user");
                    videoHint = "\n\n" + getString(R.string.error_guide_video_user);
                    Video videoUser = contact.getPrimaryVideo();
                    log.append("\nvideo object>" + videoUser);
                    if (videoUser == null || videoUser.getFilePath() == null) {
                        return;
                    }
                    log.append("\nvideo json>" + videoUser.toJson());
                    videoUri = Uri.parse(videoUser.getFilePath());
                    log.append("\nuri>" + videoUri);
                    break;
                case asset:
                    videoLog.append("asset");
                    videoHint = "\n\n" + getString(R.string.error_guide_video_asset);
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + contact.getPrimaryVideo().getRaw());
                    break;
            }
            videoLog.append("\nVideo source:" + ((videoUri == null) ? "N/A" : videoUri.toString()));
            log.append(videoLog);

            // The URI stays null only when the source matched no case; throwing routes that to the
            // same error dialog.
            if (videoUri == null) {
                throw new IllegalArgumentException("can't create video uri");
            }

            MediaController mediaController = new MediaController(this);
            videoView.setVideoURI(videoUri);
            mediaController.setMediaPlayer(videoView);
            mediaController.setEnabled(true);
            // A timeout of 0 keeps the controller showing until it is hidden.
            mediaController.show(0);

            videoView.setMediaController(mediaController);
            videoView.setZOrderMediaOverlay(true);
            videoView.requestFocus();

            // The saved position is in milliseconds; a bundle without "seek" starts at 0.
            if (savedInstanceState != null) {
                videoView.seekTo(savedInstanceState.getInt("seek", 0));
            }

            videoView.setOnCompletionListener(this);
            // Playback starts and is paused 500 ms later, so the view holds a frame while the
            // button still shows the paused state. The delayed pause runs even if the user started
            // playback in the meantime.
            videoView.start();

            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.pause();
                }
            }, 500);

        } catch (Exception e) {
            log.append("\n...");
            log.append("\nrequestVideo " + addVideoRequested);
            log.append("\n\n");

            // The message combines the exception text, the source details and the guide string for
            // that source. Send report dismisses the dialog and mails the whole accumulated log,
            // including the stack trace and storage info.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.alert_error);
            alertDialog.setMessage("Error:" + e.getMessage() + "\n"
                + videoLog.toString() + "\n" +
                videoHint);
            // Appended after the message was built, so this text never reaches the dialog.
            videoLog.append("\n" + e.getMessage());
            log.append("\nSTACK TRACE:" + e.getMessage() + "/" + Log.getStackTraceString(e));
            log.append("\n\n");
            log.append(((MainApplication) getApplication()).getStorageInfo());
            log.append("\n\n");

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.send_report), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendReportEmail("Report video problem",
                        log.toString());
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.append("\nonResult " + requestCode + " " + resultCode);
        log.append("\n");
        log.append(data);

        // Cancelled or failed picks go to super and change nothing here.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case requestVideo:
                        log.append("\nonResult REQUEST_VIDEO");
                        // A null errorMsg in the callback means success. On success, onResume
                        // refreshes the controls first, then playVideo starts from 0 because no
                        // bundle is passed.
                        VideoSelectTask videoSelectTask = new VideoSelectTask(this, contact) {
                            @Override
                            protected void onPostExecute(String errorMsg) {
                                super.onPostExecute(errorMsg);
                                log.append("\nVideo processed error " + (errorMsg == null ? "" : errorMsg));
                                if (errorMsg != null) {
                                    showErrorDialog(
                                        getString(R.string.alert_something_went_wrong),
                                        errorMsg);
                                } else {
                                    log.append("\ninit video success @onResult/Video[\n");
                                    log.append(contact.toJson().toString());
                                    log.append("\n]\n");
                                    onResume();
                                    playVideo(null, videoView, contact);
                                }
                            }
                        };

                        String alertTitle = null;
                        String alertContent = null;
                        //check video format
                        if (!videoSelectTask.isSupportedFormat(data)) {
                            alertTitle = getString(R.string.alert_not_support_video_title);
                            alertContent = getString(R.string.alert_not_support_video_message);
                        } else if (!videoSelectTask.isSizeAllowed(data)) {
                            alertTitle = getString(R.string.alert_video_too_large);
                            // 150 MB
                            alertContent = "Please select a video size less than " + Formatter.formatShortFileSize(this, 157286400L);
                        } else {
                            videoSelectTask.execute(data);
                            break;
                        }

                        showAddVideoDialog(alertTitle, alertContent);
                        break;
                    case requestPhoto:
                        log.append("\nonResult REQUEST_PHOTO");
                        // On success this path calls playVideo before onResume, the reverse of the
                        // video path.
                        ContactImageTask contactImageTask = new ContactImageTask(this, contact) {
                            @Override
                            public void onPostExecute(String errorMsg) {
                                super.onPostExecute(errorMsg);
                                log.append("\nPhoto processed error " + (errorMsg == null ? "" : errorMsg));
                                if (errorMsg != null) {
                                    showErrorDialog(
                                        getString(R.string.alert_something_went_wrong),
                                        errorMsg);
                                } else {
                                    log.append("\ninit video @onResult/Photo");
                                    playVideo(null, videoView, contact);
                                    onResume();
                                }
                            }
                        };
                        contactImageTask.execute(data);
                        break;
                }
            } catch (Exception e) {
                // Only exceptions thrown while the task is being set up or started land here; they
                // are logged and no dialog is shown.
                Logger.errorWithThrowable(ContactCRUDActivity.class.getSimpleName(), "on selected media error", e);
            }

        }
        // let any other resultCode through
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    // endregion

    // region Lifecycle methods

    @Override
    public void onBackPressed() {
        // Typed text is copied first, so edits that live only in the inputs count as changes.
        contact.setName(nameInput.getText().toString().trim());
        contact.setNumber(numberInput.getText().toString().trim());
        if (!AvatarLoader.isChanged(this.getApplicationContext(), originalContact, contact)) {
            finish();
            // The push-down animation is used only on this unchanged path; the dialog's Cancel
            // finishes without it.
            overridePendingTransition(R.anim.push_down_in,
                R.anim.push_down_out);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.contact_changed));
            dialog.setMessage(getString(R.string.contact_save_or_cancel));
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel
                    finish();
                }
            });
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // save
                    if (saveContact()) {
                        // delete unused files after save
                        FakeTimeUtil.cleanUnusedFiles(
                            getApplicationContext(), contactRepository.getAll());
                        finish();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Also called directly by handlers after media changes, to refresh the controls, photo and
        // text.
        super.onResume();

        // video play controls
        updateVideoControls();

        //contact photo: default/custom background & photo
        if (!AvatarLoader.hasPhoto(contact)) {
            // The stroke background frames the placeholder camera icon when there is no photo;
            // with a photo, the background is removed.
            photoContainer.setBackgroundResource(R.drawable.stroke);
        } else {
            photoContainer.setBackgroundDrawable(null);
        }
        AvatarLoader.loadPhoto(this, photoView,
            R.drawable.icon_adduser_camera,
            contact);

        // After a restart these values come from the bundle copy, or from the database row that
        // replaced it.
        nameInput.setText(contact.getName());
        numberInput.setText(contact.getNumber());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the position in milliseconds for playVideo, and serializes the contact after
        // copying the typed text into it, for onCreate to restore.
        outState.putInt("seek", videoView.getCurrentPosition());
        //persist Contact object
        contact.setName(nameInput.getText().toString().trim());
        contact.setNumber(numberInput.getText().toString().trim());
        outState.putSerializable("contact", contact);
        super.onSaveInstanceState(outState);
    }

    // endregion

    // region helper methods

    public void sendReportEmail(String subject, String body) {
        try {
            PackageInfo info = getPackageManager()
                .getPackageInfo(getPackageName(), 0);
            StringBuilder message = new StringBuilder(body)
                .append("App version " + info.versionName)
                .append("\r\nApp " + info.packageName)
                .append("\r\nSend from " + Build.MANUFACTURER + "/" + Build.MODEL + " " + Build.DEVICE + " v" + Build.VERSION.RELEASE);
            Intent email = new Intent(Intent.ACTION_VIEW);

            //use ACTION_VIEW & mailto
            Uri data = Uri.parse("mailto:support@mail.example?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message.toString()));
            email.setData(data);
            startActivity(email);
        } catch (Exception e) {
            Logger.errorWithThrowable("FAKETIME", "open email", e);
        }
    }

    /**
     * Save this contact to db.
     *
     * @return true - saved<br/>
     * false - there are errors
     */
    boolean saveContact() {
        // The name is written into contact only when it is non-empty, while the number is always
        // written, even when empty. Input of only spaces trims to "" and fails the name check.
        boolean isSaved = true;
        String name = nameInput.getText().toString().trim();
        if (name.length() > 0) {
            contact.setName(name);
        }
        String number = numberInput.getText().toString().trim();
        contact.setNumber(number);


        //validate
        String errorTitle = null;
        String errorMessage = null;

        boolean showVideoGuide = false;
        // Checks run in order: name first, then primary video. For example, name "Ann" with no
        // video gives the no-video title, an empty message and an add-video button that opens the
        // picker.
        if (name.length() == 0) {
            errorTitle = getString(R.string.please_enter_name);
            errorMessage = getString(R.string.please_enter_name_desc);
            nameInput.requestFocus();
        } else if (contact.getPrimaryVideo() == null) {
            errorTitle = getString(R.string.no_video);
            errorMessage = "";
            showVideoGuide = true;
        }
        // errorMessage is set whenever errorTitle is, so this is true exactly when a check failed.
        if (errorTitle != null || errorMessage != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(errorTitle);
            alertDialog.setMessage(errorMessage);
            // Cancel here leaves the screen without saving.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.cancel), (dialog, which) -> closeOnCancel(dialog, which));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, showVideoGuide ? getString(R.string.add_video) : getString(R.string.ok),
                (showVideoGuide) ?
                    (dialog, which) -> onAddVideoConfirmed(dialog, which)
                    : (dialog, which) -> dismissDialog(dialog, which));
            alertDialog.show();

            // do not saved
            isSaved = false;
        } else {
            //persist
            contactRepository.insertAll(contact);
            Logger.debug("FAKETIME", "contact saved " + contact);
        }
        return isSaved;
    }


    void logScreenAnalytics() {
        // Logs a SCREEN_VIEW event with this screen's name on every onCreate.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getString(R.string.analytic_screen_crud));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    void showErrorDialog(String alertTitle, String errorMsg) {
        // we are back from ACTION_GET_CONTENT
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Something went wrong");
        alertDialog.setMessage(errorMsg);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    void showAddVideoDialog(String alertTitle, String alertMessage) {
        // we are back from ACTION_GET_CONTENT
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(alertTitle);
        alertDialog.setMessage(alertMessage);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "+Add video", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addVideoRequested = true;
                launchVideoPicker();
            }
        });
        alertDialog.show();
    }

    /**
     * The validation dialog's Cancel, which leaves the screen without saving.
     */
    private void closeOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void onAddVideoConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        addVideoRequested = true;
        launchVideoPicker();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void updateVideoControls() {
        // The delete button shows only for user contacts with a video; drm and asset contacts
        // never show it, overriding the onCreate setting for drm. Exactly one of play/pause and
        // add-video is visible, depending on whether a video exists.
        boolean hasVideo = AvatarLoader.hasVideo(contact);

        // set visibility of video player controls
        SourceType source = contact.getSource();
        switch (source) {
            case user:
                deleteVideoButton.setVisibility(hasVideo ? View.VISIBLE : View.INVISIBLE);
                break;
            case drm:
            case asset:
                deleteVideoButton.setVisibility(View.INVISIBLE);
                break;
        }
        playPauseButton.setVisibility(hasVideo ? View.VISIBLE : View.INVISIBLE);
        addVideoButton.setVisibility(hasVideo ? View.INVISIBLE : View.VISIBLE);
    }
    // endregion
}
