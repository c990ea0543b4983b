package net.duohuo.core;

import android.content.Context;

/** Implemented by the generated {@code <Class>$$Proxy} classes: fills @Extra/@Inject fields and applies @ClickAlpha. */
public interface IProxy<T> {
    void inject(Context context, T target);

    void injectEvent(T target);

    void unInjectEvent(T target);
}
