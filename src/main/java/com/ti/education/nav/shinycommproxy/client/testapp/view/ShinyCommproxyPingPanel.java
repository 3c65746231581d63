/*
 * Exposes a ping panel's button, its entered IP and port, and a switch that enables its inputs.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

import javax.swing.JButton;

public interface ShinyCommproxyPingPanel {

	Component getPingPanelReference();

	JButton getPingButton();

	String getIpValue();

	int getPortValue();

	void enableComponents(boolean value);

}
