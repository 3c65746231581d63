/* Stand-in (stubs/) for the shiny library's event type. */
package com.ti.education.shiny.event;

public interface IShinyEvent {
}
