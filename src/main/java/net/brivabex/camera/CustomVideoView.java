/*
 * Sizes a VideoView so that a video smaller than the view's last laid-out size is scaled up,
 * keeping its aspect ratio, until it covers the view. The video size must be given through the two
 * setters before a measure pass.
 */
package net.brivabex.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
	private int videoWidth=0;
	private int videoHeight=0;
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(200, widthMeasureSpec);
		int height = getDefaultSize(200, heightMeasureSpec);

		// These are zero before the first layout, so the first pass keeps the 200-pixel defaults.
		int containerWidth = getWidth();
		int containerHeight = getHeight();

		if (containerWidth != 0 && containerHeight != 0){
			if (videoWidth != 0 && videoHeight != 0) {
				boolean needUpdateViewSize = videoWidth < containerWidth || videoHeight < containerHeight;

				if (needUpdateViewSize) {
					float scaleX = containerWidth/(float)videoWidth;
					float scaleY = containerHeight/(float)videoHeight;
					// take the larger scale so the video fills the view
					float scale = videoWidth * containerHeight > containerWidth * videoHeight ? scaleY : scaleX;
					// For a 1080x1920 view and a 640x480 video, 640*1920 exceeds 1080*480, so
					// scale is 1920/480 = 4 and the measured size is 2560x1920, wider than the
					// view.
					width = (int) (videoWidth * scale);
					height = (int) (videoHeight * scale);
				}
			}
		}

		setMeasuredDimension(width, height);
	}

	public void setVideoWidthMeta(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public void setVideoHeightMeta(int videoHeight) {
		this.videoHeight = videoHeight;
	}


}
