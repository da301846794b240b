package unnamed;

import android.content.Context;

/** One link of the launch-action chain: handles the action or hands it to the next link. */
public abstract class LaunchHandler {

    private LaunchHandler next;

    public void setNext(LaunchHandler next) {
        this.next = next;
    }

    public LaunchHandler getNext() {
        return next;
    }

    public abstract boolean handle(Context context, String jsonData);

    /** Passes the action on; false when no link is left. */
    protected boolean handleNext(Context context, String jsonData) {
        return next != null && next.handle(context, jsonData);
    }
}
