/* Stand-in (stubs/) for the commproxy library's node address. */
package com.ti.et.education.commproxy;

public interface INodeID {

	String getHost();

	int getPort();

}
