/*
 * Exposes a configuration panel component and a switch to enable its controls.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.view;

import java.awt.Component;

public interface ShinyCommproxyConfigPanel {

	Component getConfigPanelReference();

	void enableComponents(boolean value);

}
