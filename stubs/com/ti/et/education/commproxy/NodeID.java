/* Stand-in (stubs/) for the commproxy library's node address. */
package com.ti.et.education.commproxy;

/**
 * A class session's host and port; equal by both. Shows the class name too when the host is identified.
 */
public class NodeID implements INodeID {

	private final String host;
	private final int port;
	private final String className;
	private final boolean identifyHost;

	public NodeID(final String host, final int port, final String className, final boolean identifyHost) {
		this.host = host;
		this.port = port;
		this.className = className;
		this.identifyHost = identifyHost;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public int getPort() {
		return port;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof NodeID && host.equals(((NodeID) other).host) && port == ((NodeID) other).port;
	}

	@Override
	public int hashCode() {
		return host.hashCode() * 31 + port;
	}

	@Override
	public String toString() {
		return (identifyHost ? className + " @ " : "") + host + ":" + port;
	}

}
