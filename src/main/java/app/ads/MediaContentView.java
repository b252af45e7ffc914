/*
 * A frame layout that holds a media content object and an image scale type. The setters only store
 * these values and do not lay out, redraw or otherwise use them.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import media.AdMediaContent;

@Deprecated
public class MediaContentView extends FrameLayout {
    private AdMediaContent mediaContent;
    private ImageView.ScaleType imageScaleType;

    public MediaContentView(Context context) {
        super(context);
    }


    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
    }

    public void setMediaContent(AdMediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }
}
