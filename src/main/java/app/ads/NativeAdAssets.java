/*
 * Abstract read-only view of a native ad's assets, such as text fields, icon and images, rating,
 * price, video controller and extras. It also declares a listener to call once the assets are
 * loaded.
 */
package app.ads;

import media.AdVideoController;

import java.util.List;

@Deprecated
public abstract class NativeAdAssets {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract AdImage getIcon();
    public abstract List<AdImage> getImages();
    public abstract String getStore();
    public abstract Double getStarRating();
    public abstract String getPrice();
    @Deprecated
    public abstract AdVideoController getVideoController();
    public abstract Object getExtras();

    @Deprecated
    public interface OnAssetLoadedListener {
        void onAssetLoaded(NativeAdAssets assets);
    }
}
