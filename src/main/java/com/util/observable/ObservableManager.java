/*
 * Process-wide registry that maps an observable's exact runtime class to one instance, so the game
 * side and AppActivity reach the same object. Registering another instance of the same class
 * replaces the earlier one.
 */
package com.util.observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Holds one observable per class. getObservable returns null for a class that nobody registered.
 */
public class ObservableManager {

    private static final ObservableManager sInstance = new ObservableManager();

    private final Map<Class<?>, Observable> mObservables = new HashMap<>();

    public static ObservableManager getInstance() {
        return sInstance;
    }

    public void addObservable(Observable observable) {
        // The key is getClass(), so a subclass instance is found only under the subclass and not
        // under its parent.
        mObservables.put(observable.getClass(), observable);
    }

    public <T extends Observable> T getObservable(Class<T> cls) {
        // cls.cast(null) returns null, so asking for an unregistered class gives null rather than
        // throwing.
        return cls.cast(mObservables.get(cls));
    }
}
