// Stand-in for the Google Mobile Ads request (obfuscated i2.f_2) and its builder. Nothing is sent
// anywhere, so the request carries nothing.
package i2;

import android.os.Bundle;

public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        /** Network extras: ignored, there is no ad network here. */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public f_2 c() {
            return new f_2();
        }
    }
}
