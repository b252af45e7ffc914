// Stand-in for the Google Mobile Ads load error (obfuscated i2.k_2).
package i2;

public class k_2 extends a_2 {
    public k_2(String message) {
        super(message);
    }
}
