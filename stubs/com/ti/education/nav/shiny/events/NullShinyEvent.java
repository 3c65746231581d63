/* Stand-in (stubs/) for the shiny library's event: No event is queued for this client. */
package com.ti.education.nav.shiny.events;

public class NullShinyEvent extends AbstractShinyEvent {
}
