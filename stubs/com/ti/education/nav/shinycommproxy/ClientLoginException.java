/* Stand-in (stubs/) for the shiny commproxy client library's login error. */
package com.ti.education.nav.shinycommproxy;

import com.ti.et.education.commproxy.exceptions.NodeCommException;

/**
 * A refused LOGIN or LOGOUT: -1 no licence left, -2 wrong credentials, -3 anything else.
 */
public class ClientLoginException extends NodeCommException {

	private static final long serialVersionUID = 1L;

	private final int result;

	public ClientLoginException(final String message, final int result) {
		super(message);
		this.result = result;
	}

	public int getResult() {
		return result;
	}

}
