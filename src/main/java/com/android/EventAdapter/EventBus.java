package com.android.EventAdapter;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBus extends Bus {
    /**
     * ThreadEnforcer.ANY lets events be posted and handlers registered from any thread, not only
     * the main one.
     */
    private static EventBus ourInstance = new EventBus(ThreadEnforcer.ANY);

    public static EventBus getInstance() {
        return ourInstance;
    }

    public EventBus(ThreadEnforcer enforcer) {
        super(enforcer, "Indy-Ble-LowLevel");
    }
}
