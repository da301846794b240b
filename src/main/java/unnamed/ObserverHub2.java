package unnamed;

import java.util.Observable;

/** Observers of an ad chain: every notification reaches them (the change flag is set before each one). */
public class ObserverHub2 extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
