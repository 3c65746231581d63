/*
 * Read-only view of a client's connection settings, plus one switch that enables or disables its
 * inputs.
 */
package com.ti.education.shiny.client.testapp.view;

import java.awt.Component;

public interface ShinyConfigPanel {

	Component getConfigPanelReference();

	String getClientName();

	String getServiceType();

	boolean isUsingLocalhost();

	int getFindNetIntervalTime();

	int getConnectionTimeOut();

	boolean isUsingIdentifyHost();

	boolean isUsingIP();

	void enableComponents(boolean value);

}
