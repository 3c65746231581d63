/* Stand-in (stubs/) for the shiny library's events: each prints its simple class name. */
package com.ti.education.nav.shiny.events;

import com.ti.education.shiny.event.IShinyEvent;

public abstract class AbstractShinyEvent implements IShinyEvent {

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
