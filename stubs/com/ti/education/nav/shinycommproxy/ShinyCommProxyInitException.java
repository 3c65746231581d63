/* Stand-in (stubs/) for the shiny commproxy client library's start error. */
package com.ti.education.nav.shinycommproxy;

public class ShinyCommProxyInitException extends Exception {

	private static final long serialVersionUID = 1L;

	public ShinyCommProxyInitException(final String message) {
		super(message);
	}

}
