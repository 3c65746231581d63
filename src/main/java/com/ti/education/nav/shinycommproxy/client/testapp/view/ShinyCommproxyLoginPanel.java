/*
 * Exposes a panel with an add button and a typed address, plus a switch that enables its controls.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

import javax.swing.JButton;

public interface ShinyCommproxyLoginPanel {

	Component getLoginPanelReference();

	JButton getLoginButton();

	String getIpValue();

	void enableComponents(boolean value);

}
