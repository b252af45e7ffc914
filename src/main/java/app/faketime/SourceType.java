/*
 * Three values naming where a piece of media comes from.
 */
package app.faketime;

public enum SourceType {
    drm,
    asset,
    user
}
