/*
 * Exposes a send panel's button and file-name label, plus one switch that enables both.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;

public interface ShinyCommproxySendPanel {

	Component getSendPanelReference();

	JButton getSendButton();

	JLabel getFileLabel();

	void enableComponents(boolean shouldEnable);
}
