/*
 * Builds a titled form that holds a client's connection settings and reads them back on demand.
 * ShinyLayout places each text row as a label plus a field, and the three check boxes share the
 * last row. Getters read the components live at each call. The two numeric getters fall back to
 * defaults when the text is not an integer, and they rewrite the field. enableComponents greys out
 * all seven inputs together and leaves the panel and its border alone.
 */
package com.ti.education.shiny.client.testapp.view.impl;

import com.ti.education.shiny.client.testapp.view.ShinyConfigPanel;
import com.ti.education.shiny.client.testapp.view.ShinyLayout;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShinyConfigPanelImpl implements ShinyConfigPanel {

	/**
	 * Defaults in milliseconds, used both as the initial text and as the fallback when parsing
	 * fails.
	 */
	private static final int FIND_NET_INTERVAL_TIME = 1000;
	private static final int CONNECTION_TIME_OUT = 2000;

	private final JPanel configPanel;
	private final JTextField clientNameTextField;
	private final JTextField serviceTypeTextField;
	private final JCheckBox localhostCheckBox;
	private final JTextField findNetIntervalTextField;
	private final JTextField connectionTimeOutTextField;
	private final JCheckBox identifyHostCheckBox;
	private final JCheckBox ipCheckBox;

	public ShinyConfigPanelImpl(final int instanceNumber) {
		configPanel = new JPanel();
		configPanel.setBorder(BorderFactory.createTitledBorder("Shiny client config panel"));
		configPanel.setLayout(new GridBagLayout());

		final ShinyLayout layout = new ShinyLayout();
		layout.addField("Client name", configPanel);
		// The instance number makes default names distinct per window; for example, instance 3
		// yields TestAppClient3.
		clientNameTextField = new JTextField("TestAppClient" + instanceNumber);
		layout.addLastField(clientNameTextField, configPanel);

		layout.addField("Service type", configPanel);
		serviceTypeTextField = new JTextField("shinycommproxy");
		layout.addLastField(serviceTypeTextField, configPanel);

		layout.addField("Find-net interval (ms)", configPanel);
		findNetIntervalTextField = new JTextField(String.valueOf(FIND_NET_INTERVAL_TIME));
		layout.addLastField(findNetIntervalTextField, configPanel);

		layout.addField("Connection timeout (ms)", configPanel);
		connectionTimeOutTextField = new JTextField(String.valueOf(CONNECTION_TIME_OUT));
		layout.addLastField(connectionTimeOutTextField, configPanel);

		// Only Use localhost starts selected; the last box is added with addLastField so that it
		// closes the row.
		localhostCheckBox = new JCheckBox("Use localhost", true);
		layout.addField(localhostCheckBox, configPanel);
		identifyHostCheckBox = new JCheckBox("Identify host");
		layout.addField(identifyHostCheckBox, configPanel);
		ipCheckBox = new JCheckBox("Use IP");
		layout.addLastField(ipCheckBox, configPanel);
	}

	@Override
	public Component getConfigPanelReference() {
		return configPanel;
	}

	@Override
	public String getClientName() {
		return clientNameTextField.getText();
	}

	@Override
	public String getServiceType() {
		return serviceTypeTextField.getText();
	}

	@Override
	public boolean isUsingLocalhost() {
		return localhostCheckBox.isSelected();
	}

	@Override
	public int getFindNetIntervalTime() {
		return getIntValue(findNetIntervalTextField, FIND_NET_INTERVAL_TIME);
	}

	@Override
	public int getConnectionTimeOut() {
		return getIntValue(connectionTimeOutTextField, CONNECTION_TIME_OUT);
	}

	@Override
	public boolean isUsingIdentifyHost() {
		return identifyHostCheckBox.isSelected();
	}

	@Override
	public boolean isUsingIP() {
		return ipCheckBox.isSelected();
	}

	/**
	 * Parses the whole text with Integer.parseInt, so empty text, surrounding spaces or "1.5"
	 * fail. The default is then both returned and written back into the field; for example, "abc"
	 * in the find-net field becomes 1000. No range check is made: "-5" or "0" come back as they
	 * are.
	 */
	private static int getIntValue(final JTextField textField, final int defaultValue) {
		int value;
		try {
			value = Integer.parseInt(textField.getText());
		} catch (final NumberFormatException e) {
			value = defaultValue;
			textField.setText(String.valueOf(value));
		}
		return value;
	}

	@Override
	public void enableComponents(final boolean value) {
		clientNameTextField.setEnabled(value);
		serviceTypeTextField.setEnabled(value);
		localhostCheckBox.setEnabled(value);
		findNetIntervalTextField.setEnabled(value);
		connectionTimeOutTextField.setEnabled(value);
		identifyHostCheckBox.setEnabled(value);
		ipCheckBox.setEnabled(value);
	}

}
