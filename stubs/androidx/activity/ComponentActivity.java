// Stand-in for androidx ComponentActivity: registerForActivityResult; a launched request's answer,
// from onRequestPermissionsResult, reaches the callback registered with it.
package androidx.activity;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ComponentActivity extends Activity {
    /** Launcher i uses request code FIRST_REQUEST_CODE + i, away from the app's own codes. */
    private static final int FIRST_REQUEST_CODE = 0xA000;
    private final List<Consumer<int[]>> resultHandlers = new ArrayList<>();

    /** May be called from the constructor: it only records the contract and callback. */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        int requestCode = FIRST_REQUEST_CODE + resultHandlers.size();
        resultHandlers.add(grantResults -> callback.onActivityResult(contract.parseResult(grantResults)));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                contract.start(ComponentActivity.this, input, requestCode);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < resultHandlers.size()) {
            resultHandlers.get(index).accept(grantResults);
        }
    }
}
