// Stand-in for the Google Mobile Ads banner listener (obfuscated i2.c_2).
package i2;

public abstract class c_2 {
    /** The ad failed to load. */
    public void k(k_2 error) {
    }

    /** The ad loaded. */
    public void p() {
    }
}
