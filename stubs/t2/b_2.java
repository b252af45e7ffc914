// Stand-in for the Google Mobile Ads interstitial load callback (obfuscated t2.b_2).
package t2;

import i2.k_2;

public abstract class b_2 {
    /** The ad failed to load. */
    public void a(k_2 error) {
    }

    /** The ad loaded. */
    public void b(a_2 ad) {
    }
}
