package com.ti.education.nav.shinycommproxy.client.testapp;

import com.ti.education.nav.shinycommproxy.ShinyCommproxyClient;

/**
 * Extension of {@link ShinyCommproxyClient} in order to be able to use the proper device code
 * associated with this application (Test App).
 * 
 */
public class TestAppShinyCommproxyClient extends ShinyCommproxyClient {

	public TestAppShinyCommproxyClient(final String username, final String password,
			final boolean useAnonymousServices, final int serviceIndex, final int numberOfDevices,
			final boolean runCommproxyDetection, final boolean useCommproxyAuth) {
		super(username, password, useAnonymousServices, serviceIndex, numberOfDevices, runCommproxyDetection,
				useCommproxyAuth);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte getDeviceCodeByte() {
		return 6;
	}

}
