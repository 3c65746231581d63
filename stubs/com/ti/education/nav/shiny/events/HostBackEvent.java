/* Stand-in (stubs/) for the shiny library's event: The class's host answers again. */
package com.ti.education.nav.shiny.events;

public class HostBackEvent extends AbstractShinyEvent {
}
