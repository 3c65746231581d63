/* Stand-in (stubs/) for the shiny commproxy client library's handler type. */
package com.ti.education.nav.shinycommproxy;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.et.education.commproxy.INodeID;

/**
 * Handles the events that the client receives from the class it is logged into.
 */
public interface IShinyCommproxyClientHandler {

	INodeID getHostConnected2();

	boolean isLoggedIn();

	IShinyEventResult processEvent(IShinyEvent shinyEvent, INodeID nodeId);

}
