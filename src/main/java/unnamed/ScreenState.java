/*
 * Models the screen as one of two singleton states that each report a flag mask: Available reports
 * the permitted bits, and Unavailable reports 0. toString gives the simple class name, e.g.
 * "Available".
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ScreenState {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public abstract int getFlags();

    public final static class Available extends ScreenState {
        @NotNull
        public final static Available instance = new Available();
        /**
         * Computed once at class load as the all-mask bits found in neither exclude mask, e.g. all
         * 0b1111 with excludes 0b0011 and 0b0100 gives 0b1000.
         */
        private final static int flags =
                DeviceInfo3.Companion.getAllMask() & ~(
                        DeviceInfo3.Companion.getExcludeMask() |
                                DeviceInfo3.Companion.getExtraExcludeMask());

        private Available() {}

        @Override
        public int getFlags() {
            return flags;
        }
    }

    public final static class Unavailable extends ScreenState {
        @NotNull
        public final static Unavailable instance = new Unavailable();

        private Unavailable() {}

        @Override
        public int getFlags() {
            return 0;
        }
    }
}
