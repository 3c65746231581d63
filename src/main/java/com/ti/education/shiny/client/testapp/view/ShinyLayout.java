package com.ti.education.shiny.client.testapp.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out the fields of a {@link java.awt.GridBagLayout} panel row by row.
 */
public class ShinyLayout {

	private final GridBagConstraints constraints = new GridBagConstraints();

	public ShinyLayout() {
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(2, 4, 2, 4);
	}

	/**
	 * Starts a row with a label.
	 */
	public void addField(final String label, final JPanel panel) {
		addField(new JLabel(label), panel);
	}

	/**
	 * Starts a row with a component.
	 */
	public void addField(final Component component, final JPanel panel) {
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		panel.add(component, constraints);
	}

	/**
	 * Ends a row with a component that fills the rest of it.
	 */
	public void addLastField(final Component component, final JPanel panel) {
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1;
		panel.add(component, constraints);
	}

}
