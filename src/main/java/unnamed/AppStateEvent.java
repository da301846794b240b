package unnamed;

/** The app came to the foreground (1) or went to the background (2). */
public class AppStateEvent {
    public final int state;

    public AppStateEvent(int state) {
        this.state = state;
    }
}
