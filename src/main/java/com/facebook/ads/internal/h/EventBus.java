package com.facebook.ads.internal.h;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus: subscribe(T...) subscribes, unsubscribe(T...) unsubscribes, post(E) posts an event to the subscribers of
 * its class. A subscriber may unsubscribe while it is being called.
 */
public class EventBus<T extends Subscriber, E extends Event> {
    /**
     * Keyed by getEventClass(). post looks up the event's exact class, so an event of a subclass
     * reaches only subscribers filed under that subclass.
     */
    private final Map<Class<?>, List<T>> subscribers = new HashMap<>();

    @SafeVarargs
    public final synchronized void subscribe(T... added) {
        for (T subscriber : added) {
            List<T> list = subscribers.get(subscriber.getEventClass());
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                subscribers.put(subscriber.getEventClass(), list);
            }
            // A subscriber already listed is not added again, so repeated subscribe calls never
            // deliver one event to it twice.
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    @SafeVarargs
    public final synchronized void unsubscribe(T... removed) {
        for (T subscriber : removed) {
            List<T> list = subscribers.get(subscriber.getEventClass());
            if (list != null) {
                list.remove(subscriber);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(E event) {
        List<T> list;
        // Only the lookup holds the lock. Subscribers run outside it, so onEvent may subscribe or
        // unsubscribe freely.
        synchronized (this) {
            list = subscribers.get(event.getClass());
        }
        if (list != null) {
            // The list copies on write, so this walks the subscribers as they were at the start.
            for (T subscriber : list) {
                subscriber.onEvent(event);
            }
        }
    }
}
