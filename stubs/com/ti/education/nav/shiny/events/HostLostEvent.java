/* Stand-in (stubs/) for the shiny library's event: The class's host stopped answering. */
package com.ti.education.nav.shiny.events;

public class HostLostEvent extends AbstractShinyEvent {
}
