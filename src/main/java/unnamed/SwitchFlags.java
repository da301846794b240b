package unnamed;

/** Switches of the SDK that tests and debug builds turn on; each is off until set. */
public enum SwitchFlags {
    /** Hands a loaded config to its callbacks at once, without the region check first. */
    ErrorCallback;

    private volatile boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
