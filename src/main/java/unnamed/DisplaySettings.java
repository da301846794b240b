/*
 * Holds three int settings, with defaults mode 1, mask 65535 and offset 0; copyFrom overwrites all
 * three.
 */
package unnamed;

public class DisplaySettings {
    public int mask;
    public int mode;
    public int offset;

    public DisplaySettings() {
        mode = 1;
        mask = 65535; // 0xFFFF
        offset = 0;
    }

    public void copyFrom(DisplaySettings source) {
        mode = source.mode;
        mask = source.mask;
        offset = source.offset;
    }
}
