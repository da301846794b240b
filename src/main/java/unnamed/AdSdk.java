package unnamed;

/** Switches of an ad SDK (monitoring). */
public class AdSdk {

    private boolean monitorEnabled;

    public void setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
    }

}
