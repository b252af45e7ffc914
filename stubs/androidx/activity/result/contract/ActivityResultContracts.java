// Stand-in for androidx ActivityResultContracts: RequestPermission asks for one runtime permission
// and answers whether it was granted.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ActivityResultContracts {
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override
        public void start(Activity activity, String permission, int requestCode) {
            activity.requestPermissions(new String[] {permission}, requestCode);
        }

        @Override
        public Boolean parseResult(int[] grantResults) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
