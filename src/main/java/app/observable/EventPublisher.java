/*
 * Sends each published string to all registered observers; setChanged comes first because
 * Observable ignores notifyObservers otherwise.
 */
package app.observable;

import java.util.Observable;

public class EventPublisher extends Observable {
    public void publish(String event) {
        setChanged();
        notifyObservers(event);
    }
}
