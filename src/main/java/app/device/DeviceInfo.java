package app.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public enum DeviceIdType {
        IMEI
    }

    /**
     * The IMEI where the platform gives it to the app (a permission, a phone), else ANDROID_ID.
     */
    public static String getDeviceId(Context context, DeviceIdType type) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (RuntimeException e) {
            // SecurityException without the permission (always from API 29), or no telephony
        }
        return id != null ? id : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
