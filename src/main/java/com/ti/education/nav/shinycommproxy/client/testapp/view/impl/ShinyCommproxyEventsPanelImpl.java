/*
 * Builds a titled events panel holding a scrollable list backed by a DefaultListModel of strings.
 * Callers add entries through the model returned by getEventsListModel, and the list redraws from
 * it. The list starts disabled, and only enableListComponent changes that, because
 * enableComponents has an empty body.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view.impl;

import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyEventsPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ShinyCommproxyEventsPanelImpl implements ShinyCommproxyEventsPanel {

	private JPanel eventsPanel;
	private JList eventsListComponent;
	private DefaultListModel listModel;
	private JScrollPane eventsScrollPane;

	public ShinyCommproxyEventsPanelImpl() {
		initEventsPanel();
	}

	private void initEventsPanel() {

		eventsPanel = new JPanel();
		eventsPanel.setBorder(BorderFactory.createTitledBorder("Events"));
		eventsPanel.setLayout(new BorderLayout());
		listModel = new DefaultListModel<String>();
		eventsListComponent = new JList<String>(listModel);
		// Twelve rows sets the preferred height of the scroll viewport; it does not cap how many
		// entries the model holds.
		eventsListComponent.setVisibleRowCount(12);
		eventsListComponent.setEnabled(false);
		eventsScrollPane = new JScrollPane(eventsListComponent);
		// CENTER lets the scroll pane fill all the space the border layout gives the panel.
		eventsPanel.add(eventsScrollPane, BorderLayout.CENTER);
	}

	@Override
	public Component getEventsPanelReference() {
		return eventsPanel;
	}

	@Override
	public DefaultListModel getEventsListModel() {
		return listModel;
	}

	@Override
	public JList getEventsListComponent() {
		return eventsListComponent;
	}

	@Override
	public void enableComponents(final boolean value) {
	}

	@Override
	public void enableListComponent(final boolean value) {
		eventsListComponent.setEnabled(value);
	}

}
