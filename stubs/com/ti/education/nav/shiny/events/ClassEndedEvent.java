/* Stand-in (stubs/) for the shiny library's event: The teacher ended the class. */
package com.ti.education.nav.shiny.events;

public class ClassEndedEvent extends AbstractShinyEvent {
}
