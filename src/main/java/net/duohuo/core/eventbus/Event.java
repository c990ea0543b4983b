/*
 * A named event carrying the arguments given to EventBus.fireEvent; params is the varargs array,
 * empty when no arguments were passed.
 */
package net.duohuo.core.eventbus;

public class Event {
    public String name;
    public Object[] params;

    public Event(String name, Object... params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Object[] getParams() {
        return params;
    }
}
