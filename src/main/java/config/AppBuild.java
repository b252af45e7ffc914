/*
 * Holds the build type in a mutable static field, null until assigned.
 */
package config;

public class AppBuild {

    public enum BuildType {
        debug, release
    }

    public static BuildType buildType;
}
