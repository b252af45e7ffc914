/*
 * Immutable set of native ad request options, created through a nested builder. Callers chain
 * setters on NativeAdOptionsBuilder, each of which stores one value and returns the same builder,
 * and then call build(). The new NativeAdOptions copies every field through the builder's
 * package-private static readers. Changing the builder later leaves options already built
 * unchanged, although the AdMediaOptions reference is shared rather than copied.
 */
package app.ads;

import media.AdMediaOptions;

@Deprecated
public final class NativeAdOptions {
    private final boolean returnUrlsForImageAssets;
    private final int imageOrientation;
    private final int mediaAspectRatio;
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;
    private final AdMediaOptions mediaOptions;
    private final boolean startMuted;

    /**
     * Package-private, so outside app.ads instances come only from build(). The token parameter is
     * never read, and build() passes null for it. Because each field is read independently from
     * the builder, the order of these assignments does not matter.
     */
    NativeAdOptions(NativeAdOptionsBuilder builder, BuilderToken token) {
        this.returnUrlsForImageAssets = NativeAdOptionsBuilder.getReturnUrlsForImageAssets(builder);
        this.imageOrientation = NativeAdOptionsBuilder.getImageOrientation(builder);
        this.mediaAspectRatio = NativeAdOptionsBuilder.getMediaAspectRatio(builder);
        this.requestMultipleImages = NativeAdOptionsBuilder.getRequestMultipleImages(builder);
        this.adChoicesPlacement = NativeAdOptionsBuilder.getAdChoicesPlacement(builder);
        this.mediaOptions = NativeAdOptionsBuilder.getMediaOptions(builder);
        this.startMuted = NativeAdOptionsBuilder.getStartMuted(builder);
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    @Deprecated
    public int getImageOrientation() {
        return imageOrientation;
    }

    public int getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public AdMediaOptions getMediaOptions() {
        return mediaOptions;
    }

    public boolean getRequestMultipleImages() {
        return requestMultipleImages;
    }

    public boolean getReturnUrlsForImageAssets() {
        return returnUrlsForImageAssets;
    }

    public final boolean getStartMuted() {
        return startMuted;
    }

    /**
     * Each builder can call build() several times, and each result captures the values current at
     * that call. Unset options keep the defaults below.
     */
    public static final class NativeAdOptionsBuilder {
        private boolean returnUrlsForImageAssets = false;
        private int imageOrientation = -1;
        private int mediaAspectRatio = 0;
        private boolean requestMultipleImages = false;
        private int adChoicesPlacement = 1;
        /**
         * Stays null until setMediaOptions is called, so getMediaOptions() on the built options
         * may return null.
         */
        private AdMediaOptions mediaOptions;
        private boolean startMuted = false;

        public NativeAdOptionsBuilder() {
        }


        /**
         * These readers are static and take the builder as an argument instead of being instance
         * getters. Being package-private, they expose builder state only to code in app.ads, here
         * the outer constructor.
         */
        static int getAdChoicesPlacement(NativeAdOptionsBuilder builder) {
            return builder.adChoicesPlacement;
        }


        static int getImageOrientation(NativeAdOptionsBuilder builder) {
            return builder.imageOrientation;
        }

        static int getMediaAspectRatio(NativeAdOptionsBuilder builder) {
            return builder.mediaAspectRatio;
        }

        static AdMediaOptions getMediaOptions(NativeAdOptionsBuilder builder) {
            return builder.mediaOptions;
        }

        static boolean getRequestMultipleImages(NativeAdOptionsBuilder builder) {
            return builder.requestMultipleImages;
        }


        static boolean getReturnUrlsForImageAssets(NativeAdOptionsBuilder builder) {
            return builder.returnUrlsForImageAssets;
        }

        static boolean getStartMuted(NativeAdOptionsBuilder builder) {
            return builder.startMuted;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this, null);
        }

        /**
         * Stores any int as given, with no range check, and getAdChoicesPlacement() later returns
         * it unchanged. The other setters below follow the same store-and-return pattern.
         */
        public NativeAdOptionsBuilder setAdChoicesPlacement(int options) {
            this.adChoicesPlacement = options;
            return this;
        }

        @Deprecated
        public NativeAdOptionsBuilder setImageOrientation(int options) {
            this.imageOrientation = options;
            return this;
        }

        public NativeAdOptionsBuilder setMediaAspectRatio(int options) {
            this.mediaAspectRatio = options;
            return this;
        }

        public NativeAdOptionsBuilder setStartMuted(boolean options) {
            this.startMuted = options;
            return this;
        }

        public NativeAdOptionsBuilder setRequestMultipleImages(boolean options) {
            this.requestMultipleImages = options;
            return this;
        }

        public NativeAdOptionsBuilder setReturnUrlsForImageAssets(boolean options) {
            this.returnUrlsForImageAssets = options;
            return this;
        }

        /**
         * Passing null resets media options to the unset state, so the built options return null
         * for them.
         */
        public NativeAdOptionsBuilder setMediaOptions(AdMediaOptions mediaOptions) {
            this.mediaOptions = mediaOptions;
            return this;
        }
    }
}
