package net.duohuo.core.eventbus;

/** Receives the events it was registered for, on the main thread. Returning true stops the event there. */
public abstract class OnEventListener {
    public boolean doInUI(Event event) {
        return false;
    }
}
