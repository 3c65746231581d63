/* Stand-in (stubs/) for the commproxy library's error: a node gave no answer. */
package com.ti.et.education.commproxy.exceptions;

public class NodeNotResponsiveException extends Exception {

	private static final long serialVersionUID = 1L;

	public NodeNotResponsiveException(final String message) {
		super(message);
	}

}
