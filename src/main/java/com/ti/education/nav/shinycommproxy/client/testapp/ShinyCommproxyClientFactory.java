/*
 * Builds the launcher window, whose single button opens a new client test app window on each press
 * and passes this frame to it. Closing the launcher ends the whole program.
 */
package com.ti.education.nav.shinycommproxy.client.testapp;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * The start window: each press of its button opens a new client window below it.
 */
public class ShinyCommproxyClientFactory extends JFrame {

    private static final long serialVersionUID = 1L;

    public ShinyCommproxyClientFactory() {
        super("Shiny Commproxy Client Factory");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new FlowLayout());

        JButton newClientButton = new JButton("New Shiny Commproxy Client");
        newClientButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new ShinyCommproxyClientTestApp(ShinyCommproxyClientFactory.this).setVisible(true);
            }
        });
        add(newClientButton);

        pack();
        // Keeps the height that pack computed for the button but widens the window to 600 pixels.
        setSize(600, getHeight());
    }

}
