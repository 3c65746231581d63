/*
 * Builds a titled panel with one text field for a server address and port and an "Add a class"
 * button, laid out in rows by ShinyLayout. Both controls start disabled, and enableComponents
 * switches them together. The caller attaches its own action to the button from getLoginButton and
 * reads the typed text through getIpValue.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyLoginPanel;
import com.ti.education.shiny.client.testapp.view.ShinyLayout;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShinyCommproxyLoginPanelImpl implements ShinyCommproxyLoginPanel {

	private final JPanel loginPanel;
	private final JButton loginButton;
	private final JTextField ipTextField;

	public ShinyCommproxyLoginPanelImpl() {

		loginPanel = new JPanel();
		loginPanel.setBorder(BorderFactory.createTitledBorder("Add a Class Manually"));
		loginPanel.setLayout(new GridBagLayout());

		final ShinyLayout layout = new ShinyLayout();
		layout.addField("Server Address : Port", loginPanel);
		ipTextField = new JTextField();
		ipTextField.setEnabled(false);
		layout.addLastField(ipTextField, loginPanel);

		// An empty caption keeps the button aligned in the row under the text field.
		layout.addField("", loginPanel);
		loginButton = new JButton("Add a class");
		loginButton.setEnabled(false);
		layout.addLastField(loginButton, loginPanel);

	}

	@Override
	public Component getLoginPanelReference() {
		return loginPanel;
	}

	@Override
	public JButton getLoginButton() {
		return loginButton;
	}

	@Override
	public String getIpValue() {
		// Returns the raw text, which may be empty; no default is applied and the port part is not
		// split off or parsed.
		return ipTextField.getText();
	}

	@Override
	public void enableComponents(final boolean value) {
		ipTextField.setEnabled(value);
		getLoginButton().setEnabled(value);
	}
}
