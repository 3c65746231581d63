/* Stand-in (stubs/) for the commproxy library's class session listener. */
package com.ti.et.education.commproxy;

public interface ICommClassSessionListener {

	void classSessionFound(String service, String sname, INodeID address);

	void classSessionLost(String service, String sname, INodeID address);

}
