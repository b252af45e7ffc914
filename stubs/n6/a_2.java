// Stand-in for Firebase Dynamic Links (obfuscated n6.a_2): no link service here; the link is the
// intent's own data.
package n6;

import android.content.Intent;

import l4.j_2;

public class a_2 {
    private static a_2 instance;

    /** The instance. */
    public static synchronized a_2 b() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** The link of the intent, answered on the main looper; null when the intent has none. */
    public j_2<b_2> a(Intent intent) {
        return new j_2<>(intent.getData() == null ? null : new b_2(intent.getData()));
    }
}
