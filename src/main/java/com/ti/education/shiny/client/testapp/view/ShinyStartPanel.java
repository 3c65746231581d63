/*
 * Exposes the start button and a started flag that callers set themselves.
 */
package com.ti.education.shiny.client.testapp.view;

import java.awt.Component;

import javax.swing.JButton;

public interface ShinyStartPanel {

	Component getStartPanelReference();

	JButton getStartButton();

	boolean isClientStarted();

	void setClientStarted(boolean clientStarted);

}
