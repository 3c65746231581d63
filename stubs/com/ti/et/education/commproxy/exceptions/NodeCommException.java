/* Stand-in (stubs/) for the commproxy library's error: a node answered with an error, or can't be asked. */
package com.ti.et.education.commproxy.exceptions;

public class NodeCommException extends Exception {

	private static final long serialVersionUID = 1L;

	public NodeCommException(final String message) {
		super(message);
	}

}
