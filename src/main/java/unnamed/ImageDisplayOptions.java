package unnamed;

/** How an ad image is decoded: at most this size in pixels (0 = the image's own size). */
public class ImageDisplayOptions {

    private int maxWidth;
    private int maxHeight;

    public static ImageDisplayOptions create() {
        return new ImageDisplayOptions();
    }

    public ImageDisplayOptions maxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
