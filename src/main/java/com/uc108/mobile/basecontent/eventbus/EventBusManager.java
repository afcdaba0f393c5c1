package com.uc108.mobile.basecontent.eventbus;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Key based events on EventBus: post(key, value) reaches the onChange of every Subscriber
 * registered under that key, on the posting thread.
 */
public class EventBusManager {

    /**
     * A private bus, separate from EventBus.getDefault(), so only KeySubscribers receive
     * SubscribEvent.
     */
    private static final EventBus sEventBus = new EventBus();
    private static final Map<String, List<KeySubscriber>> sSubscribers = new HashMap<>();

    public static void post(String key, Object value) {
        // Every KeySubscriber receives every event and filters by key itself, so the cost grows
        // with all registrations.
        sEventBus.post(new SubscribEvent(key, value));
    }

    /**
     * All three methods share the class lock; unregisterAll calls unregister re-entrantly.
     */
    public static synchronized void register(String key, Subscriber subscriber) {
        List<KeySubscriber> list = sSubscribers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sSubscribers.put(key, list);
        }
        // The same subscriber is matched by identity and registered once per key, so onChange
        // fires once per event.
        for (KeySubscriber keySubscriber : list) {
            if (keySubscriber.subscriber == subscriber) {
                return;
            }
        }
        KeySubscriber keySubscriber = new KeySubscriber(key, subscriber);
        list.add(keySubscriber);
        // The bus holds the wrapper, one per key and subscriber pair, not the subscriber itself.
        sEventBus.register(keySubscriber);
    }

    /**
     * An unknown key or subscriber is a no-op.
     */
    public static synchronized void unregister(String key, Subscriber subscriber) {
        List<KeySubscriber> list = sSubscribers.get(key);
        if (list == null) {
            return;
        }
        for (Iterator<KeySubscriber> it = list.iterator(); it.hasNext(); ) {
            KeySubscriber keySubscriber = it.next();
            if (keySubscriber.subscriber == subscriber) {
                sEventBus.unregister(keySubscriber);
                it.remove();
            }
        }
        // Drops empty lists so unused keys do not stay in the map.
        if (list.isEmpty()) {
            sSubscribers.remove(key);
        }
    }

    /**
     * Removes the subscriber from every key it was registered under.
     */
    public static synchronized void unregisterAll(Subscriber subscriber) {
        // Iterates over a copy because unregister can remove keys from the map.
        for (String key : new ArrayList<>(sSubscribers.keySet())) {
            unregister(key, subscriber);
        }
    }

    /**
     * The bus calls this public wrapper by reflection; the callers' subscribers are anonymous
     * classes, which reflection from another package may not invoke.
     */
    public static final class KeySubscriber {
        private final String key;
        private final Subscriber subscriber;

        KeySubscriber(String key, Subscriber subscriber) {
            this.key = key;
            this.subscriber = subscriber;
        }

        @Subscribe
        @SuppressWarnings("unchecked")
        public void onEvent(SubscribEvent event) {
            // TextUtils.equals treats two nulls as equal, so a null key matches only null.
            if (TextUtils.equals(key, event.key)) {
                subscriber.onChange(event.value);
            }
        }
    }
}
