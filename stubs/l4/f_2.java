// Stand-in for Google Play services' success listener (obfuscated l4.f_2).
package l4;

public interface f_2<T> {
    void b(T result);
}
