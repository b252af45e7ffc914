/*
 * Immutable width and height pair built from the decoded bounds; toString prints a 640 by 480
 * image as ImageInfo{640x480}.
 */
package app.bitmap;

/**
 * Pixel size of an image.
 */
public class ImageInfo {
    private final int width;
    private final int height;

    ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "ImageInfo{" + width + "x" + height + "}";
    }
}
