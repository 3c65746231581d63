/* Stand-in (stubs/) for the shiny library's event result type. */
package com.ti.education.shiny.event;

public interface IShinyEventResult {
}
