package contactlist;

/**
 * Told by MainActivity whether super-star contacts are public after each remote config fetch.
 */
public interface ContactListener {
    void onSuperStarChanged(boolean superStar);
}
