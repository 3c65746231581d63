/* Stand-in (stubs/) for the shiny library's event result. */
package com.ti.education.shiny.event;

public class ShinyEventResult implements IShinyEventResult {

	private final boolean processed;

	public ShinyEventResult(final boolean processed) {
		this.processed = processed;
	}

	@Override
	public String toString() {
		return processed ? "processed" : "not processed";
	}

}
