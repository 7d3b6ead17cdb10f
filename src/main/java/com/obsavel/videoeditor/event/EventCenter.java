/*
 * Keeps one listener list per code in a map guarded by the instance lock. Each posted event goes
 * to a snapshot of its code's list. A post on the main thread calls the listeners inline. From any
 * other thread, each listener gets its own Runnable on the main looper, run in registration order.
 * sendMessage is the same as post.
 */
package com.obsavel.videoeditor.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide events by code: listeners register for a code and get each event of it on the main thread.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    private final Map<Integer, List<DataChangeListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    /**
     * A listener already in the code's list is not added again, so it gets each event of that code
     * once.
     */
    public synchronized void register(Integer code, DataChangeListener listener) {
        List<DataChangeListener> list = listeners.get(code);
        if (list == null) {
            listeners.put(code, list = new ArrayList<>());
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int code, DataChangeListener listener) {
        List<DataChangeListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Hands the event to the code's listeners, at once on the main thread, else through its looper. */
    public void post(int code, Object payload) {
        final DataChangeEvent event = new DataChangeEvent(code, payload);
        final List<DataChangeListener> targets;
        synchronized (this) {
            List<DataChangeListener> list = listeners.get(code);
            // Copied under the lock, so listeners may register or unregister during delivery
            // without disturbing the loop; changes take effect from the next post.
            targets = list == null ? new ArrayList<DataChangeListener>() : new ArrayList<>(list);
        }
        for (final DataChangeListener listener : targets) {
            // On the main thread every listener has run before post returns; from another thread,
            // post returns before any of them runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onDataChanged(event);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChanged(event);
                    }
                });
            }
        }
    }

    public void sendMessage(int code, Object payload) {
        post(code, payload);
    }
}
