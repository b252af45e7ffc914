// Stand-in for Firebase Dynamic Links' pending link data (obfuscated n6.b_2).
package n6;

import android.net.Uri;

public class b_2 {
    private final Uri link;

    b_2(Uri link) {
        this.link = link;
    }

    /** The link. */
    public Uri a() {
        return link;
    }
}
