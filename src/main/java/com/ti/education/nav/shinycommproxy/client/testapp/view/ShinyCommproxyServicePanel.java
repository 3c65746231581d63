/*
 * Describes a panel that lists found nodes and has login/logout and folder buttons, user name and
 * password fields, and a stored login flag. Callers read and write the credentials and the flag,
 * and enable the fields and the list separately.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

public interface ShinyCommproxyServicePanel {

	Component getServicePanelReference();

	DefaultListModel getNodeListModel();

	JList getNodeListComponent();

	JButton getLoginLogoutButton();

	JButton getFolderButton();

	void setLogStatus(boolean status);

	boolean getLogStatus();

	String getUserNameValue();

	String getPasswordValue();

	void enableComponents(boolean value);

	void enableListComponent(boolean value);

	void setUsernameValue(String value);

	void setPasswordValue(String value);

}
