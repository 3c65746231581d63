/*
 * Stands in for a client with no class: it reports no host, always answers false to isLoggedIn,
 * and refuses every event by logging it at fine level and returning a result built with false.
 */
package com.ti.education.nav.shinycommproxy.client.testapp;

import com.ti.education.nav.shinycommproxy.IShinyCommproxyClientHandler;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.event.ShinyEventResult;
import com.ti.et.education.commproxy.INodeID;

import java.util.logging.Logger;

/**
 * The handler of a test app that is not logged into a class: it processes no event.
 */
public class NotLoggedInClientHandler implements IShinyCommproxyClientHandler {

    private static final Logger LOGGER = Logger.getLogger(NotLoggedInClientHandler.class.getName());

    public NotLoggedInClientHandler(ShinyCommproxyClientTestApp testApp) {
    }

    @Override
    public INodeID getHostConnected2() {
        return null;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public IShinyEventResult processEvent(IShinyEvent shinyEvent, INodeID nodeId) {
        // Fine level keeps these refusals out of the default info-level log output.
        LOGGER.fine("Not logged in, " + shinyEvent + " not processed");
        return new ShinyEventResult(false);
    }

}
