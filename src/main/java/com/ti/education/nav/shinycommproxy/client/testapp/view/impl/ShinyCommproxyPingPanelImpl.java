/*
 * Builds a titled panel with IP and port fields and a ping button, all disabled until
 * enableComponents is called with true. The getters supply defaults: an empty IP field or an
 * unparsable port is replaced by a fixed value. That value is also written back into the field, so
 * the user sees what was actually used.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyPingPanel;
import com.ti.education.shiny.client.testapp.view.ShinyLayout;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShinyCommproxyPingPanelImpl implements ShinyCommproxyPingPanel {

	private final JPanel pingPanel;
	private final JButton pingButton;
	private final JTextField ipTextField;
	private final JTextField portTextField;

	public ShinyCommproxyPingPanelImpl() {
		pingPanel = new JPanel();
		pingPanel.setBorder(BorderFactory.createTitledBorder("Ping panel"));
		pingPanel.setLayout(new GridBagLayout());

		final ShinyLayout layout = new ShinyLayout();
		layout.addField("Server's IP", pingPanel);
		ipTextField = new JTextField();
		ipTextField.setEnabled(false);
		layout.addLastField(ipTextField, pingPanel);
		layout.addField("Server's port", pingPanel);
		portTextField = new JTextField();
		portTextField.setEnabled(false);
		layout.addLastField(portTextField, pingPanel);

		layout.addField("", pingPanel);
		pingButton = new JButton("Doing a ping");
		pingButton.setEnabled(false);
		layout.addLastField(pingButton, pingPanel);
	}

	@Override
	public Component getPingPanelReference() {
		return pingPanel;
	}

	@Override
	public JButton getPingButton() {
		return pingButton;
	}

	@Override
	public String getIpValue() {
		String ip = ipTextField.getText();
		// Only empty text triggers the default; whitespace or a malformed address is returned
		// unchanged.
		if ((null == ip) || "".equals(ip)) {
			ip = "10.87.216.72";
			ipTextField.setText(ip);
		}
		return ip;
	}

	@Override
	public int getPortValue() {

		int port;
		try {
			// Integer.parseInt does not trim, so "", "abc" and " 42126" all fall back to 42126 and
			// rewrite the field. A number outside the port range, such as 99999 or -1, parses and
			// is returned unchanged.
			port = Integer.parseInt(portTextField.getText());
		} catch (final NumberFormatException e) {
			port = 42126;
			portTextField.setText(String.valueOf(port));
		}
		return port;
	}

	@Override
	public void enableComponents(final boolean value) {
		ipTextField.setEnabled(value);
		portTextField.setEnabled(value);
		getPingButton().setEnabled(value);
	}
}
