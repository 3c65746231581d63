/*
 * Builds a titled panel with a "Send to Teacher" button and a label showing the chosen file name,
 * initially "None". Both start disabled, and enableComponents toggles them together. Callers
 * change the label text through getFileLabel and attach their action to the button from
 * getSendButton.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxySendPanel;
import com.ti.education.shiny.client.testapp.view.ShinyLayout;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShinyCommproxySendPanelImpl implements ShinyCommproxySendPanel {

	private JPanel sendPanel;
	private JButton sendButton;
	private JLabel fileLabel;

	public ShinyCommproxySendPanelImpl() {
		sendPanel = new JPanel();
		sendPanel.setBorder(BorderFactory.createTitledBorder("Send panel"));
		sendPanel.setLayout(new GridBagLayout());

		final ShinyLayout layout = new ShinyLayout();
		// The empty caption puts the button in its own row; the next row pairs the file caption
		// with the label.
		layout.addField("", sendPanel);
		sendButton = new JButton("Send to Teacher");
		sendButton.setEnabled(false);
		layout.addLastField(sendButton, sendPanel);
		layout.addField(" File Name:    ", sendPanel);
		fileLabel = new JLabel("None");
		fileLabel.setEnabled(false);
		layout.addLastField(fileLabel, sendPanel);
	}

	@Override
	public Component getSendPanelReference() {
		return sendPanel;
	}

	@Override
	public JButton getSendButton() {
		return sendButton;
	}

	@Override
	public JLabel getFileLabel() {
		return fileLabel;
	}

	@Override
	public void enableComponents(final boolean value) {

		fileLabel.setEnabled(value);
		getSendButton().setEnabled(value);
	}
}
