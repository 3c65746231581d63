/*
 * Passes each incoming event to the registered listeners and wraps it in a fixed successful
 * result, and marks the handler as logged out once a ClassEndedEvent arrives. Listeners are told
 * before and after each event, and each call carries a name built from the instance number.
 * Callers read the logged-in flag through isLoggedIn.
 */
package com.ti.education.nav.shinycommproxy.client.testapp;

import com.ti.education.nav.shiny.events.ClassEndedEvent;
import com.ti.education.nav.shinycommproxy.IShinyCommproxyClientEventListener;
import com.ti.education.nav.shinycommproxy.IShinyCommproxyClientHandler;
import com.ti.education.nav.shinycommproxy.ShinyCommproxyClient;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.event.ShinyEventResult;
import com.ti.et.education.commproxy.INodeID;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * Handles the events of the class that this test app is logged into, until the class ends.
 */
public class LoggedInClientHandler implements IShinyCommproxyClientHandler {

    private static final Logger LOGGER = Logger.getLogger(LoggedInClientHandler.class.getName());

    private final INodeID hostConnected2;

    private final String handlerName;

    /**
     * Copy-on-write, so each listener loop walks a snapshot, and a listener added from another
     * thread during processEvent causes no ConcurrentModificationException.
     */
    private final List<IShinyCommproxyClientEventListener> listeners =
            new CopyOnWriteArrayList<IShinyCommproxyClientEventListener>();

    /**
     * Starts true and only ever goes false here; volatile so a thread polling isLoggedIn sees the
     * change made by the thread that processes events.
     */
    private volatile boolean loggedIn = true;

    public LoggedInClientHandler(INodeID hostConnected2, int instanceNumber,
            ShinyCommproxyClient shinyCommproxyClient) {
        this.hostConnected2 = hostConnected2;
        this.handlerName = "LoggedInClientHandler " + instanceNumber;
    }

    public void addShinyCommproxyClientEventListener(IShinyCommproxyClientEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public INodeID getHostConnected2() {
        return hostConnected2;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public IShinyEventResult processEvent(IShinyEvent shinyEvent, INodeID nodeId) {
        for (IShinyCommproxyClientEventListener listener : listeners) {
            listener.about2ProcessEvent(shinyEvent, nodeId, handlerName);
        }
        // This check sits between the two listener passes, so about2ProcessEvent still sees the
        // handler logged in and processedEvent already sees it logged out.
        if (shinyEvent instanceof ClassEndedEvent) {
            LOGGER.info("Class ended, logged out from " + nodeId);
            loggedIn = false;
        }
        // Every event, whether or not it ends the class, gets a result built with true.
        IShinyEventResult result = new ShinyEventResult(true);
        for (IShinyCommproxyClientEventListener listener : listeners) {
            listener.processedEvent(shinyEvent, result, nodeId, handlerName);
        }
        return result;
    }

}
