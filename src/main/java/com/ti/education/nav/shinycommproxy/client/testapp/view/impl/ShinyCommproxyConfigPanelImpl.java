/*
 * Builds an empty titled panel with a grid-bag layout and hands it out; it has no controls, so
 * enabling does nothing.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyConfigPanel;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ShinyCommproxyConfigPanelImpl implements ShinyCommproxyConfigPanel {

	private JPanel commproxyConfigPanel;

	/**
	 * The panel is built once here, and every call to getConfigPanelReference returns that same
	 * instance.
	 */
	public ShinyCommproxyConfigPanelImpl() {
		initConfigPanel();
	}

	private void initConfigPanel() {
		commproxyConfigPanel = new JPanel();
		commproxyConfigPanel.setBorder(BorderFactory.createTitledBorder("Shiny commproxy config panel"));
		commproxyConfigPanel.setLayout(new GridBagLayout());
	}

	@Override
	public Component getConfigPanelReference() {
		return commproxyConfigPanel;
	}

	/**
	 * Empty because the panel holds no child components to switch.
	 */
	@Override
	public void enableComponents(final boolean value) {
	}

}
