/* Stand-in (stubs/) for the shiny commproxy client library's event listener type. */
package com.ti.education.nav.shinycommproxy;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.et.education.commproxy.INodeID;

public interface IShinyCommproxyClientEventListener {

	void about2ProcessEvent(IShinyEvent shinyEvent, INodeID nodeId, String handlerName);

	void processedEvent(IShinyEvent shinyEvent, IShinyEventResult shinyEventResult, INodeID nodeId,
			String handlerName);

}
