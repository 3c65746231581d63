/*
 * Gives access to an events panel, the list model that holds its entries and the list widget, with
 * separate enable switches for the panel's controls and for the list.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public interface ShinyCommproxyEventsPanel {

	Component getEventsPanelReference();

	DefaultListModel getEventsListModel();

	JList getEventsListComponent();

	void enableComponents(boolean value);

	void enableListComponent(boolean value);

}
