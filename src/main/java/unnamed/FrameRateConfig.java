package unnamed;

/** Frame pacing of the 4D preview: [getFrameCost] is the time between two frames in ms. */
public class FrameRateConfig {

    public static final FrameRateConfig config = new FrameRateConfig(60);

    private final int fps;

    public FrameRateConfig(int fps) {
        this.fps = fps;
    }

    public long getFrameCost() {
        return 1000L / fps;
    }
}
