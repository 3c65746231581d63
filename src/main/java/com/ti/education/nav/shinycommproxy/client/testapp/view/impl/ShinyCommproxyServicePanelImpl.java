/*
 * Builds a "Found Classes" panel with a single-selection node list, backed by a string
 * DefaultListModel, in the centre. Below it are user name and password fields, a folder button
 * that is always enabled, and a login button. The fields are prefilled from the instance number,
 * and their getters trim the text and substitute and write back fixed defaults when it is blank.
 * The login button starts disabled and neither enable method touches it, so the caller enables it
 * through getLoginLogoutButton.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyServicePanel;
import com.ti.education.shiny.client.testapp.view.ShinyLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class ShinyCommproxyServicePanelImpl implements ShinyCommproxyServicePanel {

	private static final String OPEN_FOLDER = "Open Folder";
	private JPanel servicePanel;
	private JList nodeListComponent;
	private DefaultListModel listModel;
	private JScrollPane nodeScrollPane;
	private JButton logButton;
	private JButton folderButton;
	private JTextField userNameTextField;
	private JTextField passTextField;
	/**
	 * Only a stored flag: it starts false, only setLogStatus changes it, and nothing in this class
	 * acts on it.
	 */
	private boolean logStatus = false;
	/**
	 * Used only to prefill the credential fields during construction.
	 */
	private int instanceNumber;

	public ShinyCommproxyServicePanelImpl(final int instanceNumber) {
		this.instanceNumber = instanceNumber;
		initServicesPanel();
	}

	private void initServicesPanel() {

		final ShinyLayout layout = new ShinyLayout();
		servicePanel = new JPanel();
		servicePanel.setBorder(BorderFactory.createTitledBorder("Found Classes"));
		servicePanel.setLayout(new BorderLayout());
		listModel = new DefaultListModel<String>();
		nodeListComponent = new JList<String>(listModel);
		// Single selection means at most one found class is chosen at a time.
		nodeListComponent.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nodeListComponent.setVisibleRowCount(4);
		nodeListComponent.setEnabled(false);
		nodeScrollPane = new JScrollPane(nodeListComponent);
		servicePanel.add(nodeScrollPane, BorderLayout.CENTER);

		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		layout.addField("User Name", panel);
		// Zero-padded to at least three digits: instance 7 gives "007", 42 gives "042", and 1234
		// stays "1234"; the password field gets the same text.
		userNameTextField = new JTextField(String.format("%03d", instanceNumber));
		userNameTextField.setEnabled(false);
		layout.addLastField(userNameTextField, panel);

		layout.addField("Password", panel);
		passTextField = new JTextField(String.format("%03d", instanceNumber));
		passTextField.setEnabled(false);
		layout.addLastField(passTextField, panel);

		folderButton = new JButton(OPEN_FOLDER);
		// Enabled from the start, unlike the other controls, and not affected by enableComponents.
		folderButton.setEnabled(true);
		layout.addField(folderButton, panel);

		logButton = new JButton("Login");
		logButton.setEnabled(false);
		layout.addLastField(logButton, panel);

		servicePanel.add(panel, BorderLayout.SOUTH);

	}

	@Override
	public Component getServicePanelReference() {
		return servicePanel;
	}

	@Override
	public DefaultListModel getNodeListModel() {
		return listModel;
	}

	@Override
	public JList getNodeListComponent() {
		return nodeListComponent;
	}

	@Override
	public JButton getLoginLogoutButton() {
		return logButton;
	}

	@Override
	public JButton getFolderButton() {
		return folderButton;
	}

	@Override
	public void setLogStatus(final boolean logStatus) {
		this.logStatus = logStatus;
	}

	@Override
	public boolean getLogStatus() {
		return logStatus;
	}

	@Override
	public String getUserNameValue() {
		// Whitespace-only text counts as empty: "   " becomes the default, which also replaces the
		// field text. Other input is returned trimmed while the field keeps its spaces.
		String userName = userNameTextField.getText().trim();
		if ((null == userName) || userName.equals("")) {
			userName = "xddlg-user";
			userNameTextField.setText(userName);
		}
		return userName;
	}

	@Override
	public void setUsernameValue(final String value) {
		userNameTextField.setText(value);
	}

	@Override
	public void setPasswordValue(final String value) {
		passTextField.setText(value);
	}

	@Override
	public String getPasswordValue() {
		// Same rule as the user name: blank input yields the default password, which is also shown
		// in the field.
		String password = passTextField.getText().trim();
		if ((null == password) || password.equals("")) {
			password = "password";
			passTextField.setText(password);
		}
		return password;
	}

	@Override
	public void enableComponents(final boolean value) {
		// Leaves the list, the folder button and the login button unchanged.
		userNameTextField.setEnabled(value);
		passTextField.setEnabled(value);
	}

	@Override
	public void enableListComponent(final boolean value) {
		nodeListComponent.setEnabled(value);
	}
}
