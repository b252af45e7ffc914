// Stand-in for Google Play services' failure listener (obfuscated l4.e_2).
package l4;

public interface e_2 {
    void d(Exception e);
}
