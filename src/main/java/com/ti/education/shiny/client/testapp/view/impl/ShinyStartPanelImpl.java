/*
 * Wraps a single Start button in a flow-layout panel and keeps a started flag alongside it. The
 * flag starts false and changes only through setClientStarted. Nothing here ties the flag to the
 * button, whose listeners and label are left to the caller.
 */
package com.ti.education.shiny.client.testapp.view.impl;

import com.ti.education.shiny.client.testapp.view.ShinyStartPanel;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ShinyStartPanelImpl implements ShinyStartPanel {

	private final JPanel startPanel;
	private final JButton startButton;
	private boolean clientStarted = false;

	public ShinyStartPanelImpl() {
		startPanel = new JPanel(new FlowLayout());
		startButton = new JButton("Start");
		startPanel.add(startButton);
	}

	@Override
	public Component getStartPanelReference() {
		return startPanel;
	}

	@Override
	public JButton getStartButton() {
		return startButton;
	}

	@Override
	public boolean isClientStarted() {
		return clientStarted;
	}

	@Override
	public void setClientStarted(final boolean clientStarted) {
		this.clientStarted = clientStarted;
	}

}
