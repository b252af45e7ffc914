package ads;

/** Maximum ad content rating passed to AdMob as "max_ad_content_rating". */
public enum AdRating {
    /**
     * name() is sent verbatim, so renaming a constant changes the request.
     */
    G,
    PG,
    T,
    MA
}
