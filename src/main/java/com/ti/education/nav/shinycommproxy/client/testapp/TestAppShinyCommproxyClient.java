package com.ti.education.nav.shinycommproxy.client.testapp;

import com.ti.education.nav.shinycommproxy.ShinyCommproxyClient;

/**
 * Extension of {@link ShinyCommproxyClient} in order to be able to use the proper device code
 * associated with this application (Test App).
 * 
 */
public class TestAppShinyCommproxyClient extends ShinyCommproxyClient {

	/**
	 * All arguments go unchanged to the parent constructor; this subclass changes only the device
	 * code.
	 */
	public TestAppShinyCommproxyClient(final String clientName, final String serviceType,
			final boolean useLocalhost, final int findNetIntervalTime, final int connectionTimeOut,
			final boolean identifyHost, final boolean useIP) {
		super(clientName, serviceType, useLocalhost, findNetIntervalTime, connectionTimeOut, identifyHost,
				useIP);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte getDeviceCodeByte() {
		// Fixed device code reported for this application in place of the parent's value.
		return 6;
	}

}
