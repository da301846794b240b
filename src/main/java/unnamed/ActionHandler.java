package unnamed;

import android.content.Context;

/** Handles an action the server or a web page sends as JSON; returns whether it was this handler's action. */
public abstract class ActionHandler extends LaunchHandler {
    public abstract boolean handle(Context context, String jsonData);
}
