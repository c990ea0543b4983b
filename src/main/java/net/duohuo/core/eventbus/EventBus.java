/*
 * Stores listeners by event name and then by tag, both in insertion order. fireEvent dispatches at
 * once when called on the main thread and otherwise posts the dispatch there, so listeners always
 * run on the main thread. dispatch copies the listeners under the lock and calls them outside it.
 * A listener can therefore register or unregister others while an event is being delivered.
 */
package net.duohuo.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named events: listeners are registered per event name under a tag (one listener per tag), and run on the main thread. */
public class EventBus {
    private final Map<String, Map<String, OnEventListener>> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerListener(String event, String tag, OnEventListener listener) {
        Map<String, OnEventListener> m = listeners.get(event);
        // Registering the same tag again replaces its listener but keeps its place in the call
        // order.
        if (m == null) listeners.put(event, m = new LinkedHashMap<>());
        m.put(tag, listener);
    }

    public synchronized void unregisterListener(String event, String tag) {
        Map<String, OnEventListener> m = listeners.get(event);
        // The per-event map stays in place even after its last tag is removed.
        if (m != null) m.remove(tag);
    }

    public void fireEvent(String name, Object... params) {
        final Event event = new Event(name, params);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    void dispatch(Event event) {
        List<OnEventListener> ls;
        synchronized (this) {
            Map<String, OnEventListener> m = listeners.get(event.name);
            if (m == null) return;
            // A snapshot, so changes made by listeners during this dispatch take effect only from
            // the next event.
            ls = new ArrayList<>(m.values());
        }
        for (OnEventListener l : ls) {
            // Listeners run in registration order, and one returning true stops the event for all
            // later ones.
            if (l.doInUI(event)) break;
        }
    }
}
