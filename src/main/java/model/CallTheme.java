package model;

import java.io.Serializable;

/**
 * One call look (Messenger, Whatsapp, ...): its layouts, button icon and ringtone resource ids, as
 * MainApplication.loadThemes fills them.
 */
public class CallTheme implements Serializable {
    public String themeName;
    public int voiceLayout;
    public int videoLayout;
    public int oncallVoiceLayout;
    public int oncallVideoLayout;
    public int buttonIcon;
    public int ringtone;
}
