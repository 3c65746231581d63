/*
 * Swing test window that drives a shiny commproxy client: it starts and stops the client, lists
 * the class sessions the client reports, logs in and out of a chosen one, pings, sends a file and
 * adds a host by IP. Each window takes its number from a shared static counter and uses it for its
 * title, some panels and a per-window folder. doStartStopAction builds the client from config
 * panel values; a session listener fills the node list and classMap. The client handler is swapped
 * between one not-logged-in handler and a new logged-in handler per login. Button listeners wired
 * in init call the do*Action methods, which call the do*UIAction methods to keep panels, tabs and
 * the status label in step.
 */
package com.ti.education.nav.shinycommproxy.client.testapp;

import com.ti.education.nav.shiny.events.ClassEndedEvent;
import com.ti.education.nav.shiny.events.HostBackEvent;
import com.ti.education.nav.shiny.events.HostLostEvent;
import com.ti.education.nav.shiny.events.NullShinyEvent;
import com.ti.education.nav.shinycommproxy.ClientLoginException;
import com.ti.education.nav.shinycommproxy.IShinyCommproxyClientEventListener;
import com.ti.education.nav.shinycommproxy.ShinyCommProxyInitException;
import com.ti.education.nav.shinycommproxy.ShinyCommproxyClient;
import com.ti.education.nav.shinycommproxy.client.testapp.lp.vnc.VNCLivePresenterServer;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyConfigPanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyEventsPanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyLoginPanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyPingPanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxySendPanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.ShinyCommproxyServicePanel;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxyConfigPanelImpl;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxyEventsPanelImpl;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxyLoginPanelImpl;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxyPingPanelImpl;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxySendPanelImpl;
import com.ti.education.nav.shinycommproxy.client.testapp.view.impl.ShinyCommproxyServicePanelImpl;
import com.ti.education.shiny.client.testapp.view.ShinyConfigPanel;
import com.ti.education.shiny.client.testapp.view.ShinyStartPanel;
import com.ti.education.shiny.client.testapp.view.impl.ShinyConfigPanelImpl;
import com.ti.education.shiny.client.testapp.view.impl.ShinyStartPanelImpl;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Frame holding four tabs (start, class test cases, utility test cases, events) and a status label
 * at the bottom; the last three tabs stay disabled until the client has started.
 */
public class ShinyCommproxyClientTestApp extends JFrame {

    /**
     * Records from this logger also reach the file handler that initLogger adds to the root
     * logger, since loggers pass records to their parents by default.
     */
    private static final Logger LOGGER = Logger.getLogger(ShinyCommproxyClientTestApp.class
            .getName());

    private static final long serialVersionUID = 1L;

    private JTabbedPane tabbedPane;

    /**
     * Null until the first start; each start replaces it with a new client built from the config
     * panel values read at that moment.
     */
    private ShinyCommproxyClient shinyCommproxyClient;

    private ShinyCommproxyServicePanel nodesPanel;

    private ShinyCommproxyConfigPanel commConfigPanel;

    private ShinyCommproxyPingPanel pingPanel;

    private ShinyCommproxySendPanel sendPanel;

    private ShinyCommproxyLoginPanel loginPanel;

    private ShinyCommproxyEventsPanel eventsPanel;

    private ShinyConfigPanel configPanel;

    private ShinyStartPanel startPanel;

    /**
     * Maps each node reported by classSessionFound to its service string; login passes that string
     * to the client and the dialogs show it as the class name. Entries are removed when the
     * session is lost.
     */
    private Map<INodeID, String> classMap = new HashMap<INodeID, String>();

    private JPanel startingClientPanel, startingClientConfigPanel, classTestCasesPanel, utilityTestCasesPanel,
            eventsTabPanel;

    private JLabel statusLabel;

    /**
     * A new handler is built on each successful login; the previous one is not reused.
     */
    private LoggedInClientHandler loggedInClientHandler;

    /**
     * Built once in the constructor and installed after start and after every logout reset, so a
     * running client has a handler set.
     */
    private NotLoggedInClientHandler notLoggedInClientHandler;

    /**
     * Copy of count taken right after this frame incremented it, so the first window gets 1 and
     * the second 2; used in the title, the config and service panels and the per-window folder.
     */
    private final int instanceNumber;

    /**
     * Shared by every window in the JVM and only ever incremented, so numbers keep rising after
     * windows close.
     */
    public static int count = 0;

    /* states shown in the bottom label */
    public static final String NO_STATE = "Without state ... ";

    public static final String LOGGED_IN_STATE = "Logged into class ... ";

    public static final String LOGGED_OUT_STATE = "Logged out from class... ";

    public static final String DISCONNECTED_STATE = "Disconnected from class...";

    public static final String CLASS_LOST_STATE = "Class Lost";

    public static void main(String[] args) {
        // Builds the factory window on the Swing event thread; each test window takes that factory
        // in its constructor to place and size itself.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ShinyCommproxyClientFactory().setVisible(true);
            }
        });

    }


    /**
     * Returns false only when the system property "shiny.client.createAndStartTestApp" is "false".
     * 
     * @return whether the client should be started on construction
     */
    public static boolean shouldCreateAndStartTestApp() {
        boolean result = true;
        // The match ignores case, so "FALSE" disables start just like "false", while any other
        // value, such as "no", keeps the default of true.
        if (null != System.getProperty("shiny.client.createAndStartTestApp")) {
            if ("false".equalsIgnoreCase(System.getProperty("shiny.client.createAndStartTestApp"))) {
                result = false;
            }
        }
        return result;
    }

    public ShinyCommproxyClientTestApp(ShinyCommproxyClientFactory factory) {
        // The pre-increment runs inside the super call, so the title and instanceNumber see the
        // same new value: with count at 2, the title ends in 3 and instanceNumber is 3.
        super("Shiny Commproxy Client " + (++count));

        tabbedPane = new JTabbedPane();
        instanceNumber = count;
        // Panels are created before initUI, which places their components into the tabs, and
        // before init, which attaches listeners to their buttons.
        configPanel = new ShinyConfigPanelImpl(instanceNumber);
        commConfigPanel = new ShinyCommproxyConfigPanelImpl();
        startPanel = new ShinyStartPanelImpl();
        nodesPanel = new ShinyCommproxyServicePanelImpl(instanceNumber);
        pingPanel = new ShinyCommproxyPingPanelImpl();
        sendPanel = new ShinyCommproxySendPanelImpl();
        loginPanel = new ShinyCommproxyLoginPanelImpl();
        eventsPanel = new ShinyCommproxyEventsPanelImpl();
        startingClientPanel = new JPanel();
        startingClientConfigPanel = new JPanel();
        classTestCasesPanel = new JPanel();
        utilityTestCasesPanel = new JPanel();
        eventsTabPanel = new JPanel();
        statusLabel = new JLabel();
        // Must exist before doStartStopAction, which installs it on the client right after start.
        notLoggedInClientHandler = new NotLoggedInClientHandler(this);
        // Logging is set up before any action runs, so start-up failures also reach the log file.
        initLogger();
        initUI(factory);
        init();

        // start the client right away unless disabled by system property

        if (shouldCreateAndStartTestApp()) {
            // Starting here means a failed start ends the JVM from within the constructor via
            // System.exit.
            doStartStopAction();
        }
    }

    /**
     * Package-private access to the node list panel for other classes in this package.
     */
    ShinyCommproxyServicePanel getShinyCommproxyServicePanel() {
        return nodesPanel;
    }

    private void initLogger() {
        /* add a file handler to the root logger */
        Logger logger = Logger.getLogger("");
        try {
            // The pattern gives day, month, year, then an hour in the 0 to 11 range, minutes and
            // seconds, with no AM/PM marker. The file name becomes testapp.client. followed by
            // that stamp and .txt, relative to the working directory.
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy.KKmmss");

            FileHandler handler = new FileHandler(String.format("%s%s.txt", "testapp.client.",
                    format.format(new Date())));

            // Level.ALL on the handler does not widen what reaches it; the root logger's own level
            // still filters records first.
            handler.setLevel(Level.ALL);

            handler.setFormatter(new SimpleFormatter());

            logger.addHandler(handler);
        } catch (SecurityException e) {
            // Both failures only log a warning, so the window still opens, just without the file
            // log.
            LOGGER.log(Level.WARNING,
                    "Couldn't initialize Log Files due Secure exception.", e);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING,
                    "Couldn't initialize Log File due I/O issues" , e);
        }
    }

    public void initUI(ShinyCommproxyClientFactory factory) {
        // Swing runs window listeners before the default close operation, so this stop and reset
        // happen first, and then DISPOSE_ON_CLOSE calls the overridden dispose.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                stopClient();
                doStopClientUIAction();
            }
        });

        // X comes from the factory's position, but Y is the factory's height: a factory at x=100
        // with height 200 puts this window at (100, 200).
        setLocation((int) factory.getLocation().getX(), (int) factory.getSize().getHeight());

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        startingClientPanel.setLayout(new BorderLayout());
        startingClientConfigPanel.setLayout(new BorderLayout());

        classTestCasesPanel.setLayout(new BorderLayout());

        utilityTestCasesPanel.setLayout(new BorderLayout());

        eventsTabPanel.setLayout(new BorderLayout());

        // In the first tab the two config panels sit above the start panel.
        startingClientConfigPanel.add(configPanel.getConfigPanelReference(), BorderLayout.CENTER);
        startingClientConfigPanel.add(commConfigPanel.getConfigPanelReference(), BorderLayout.SOUTH);
        startingClientPanel.add(startingClientConfigPanel, BorderLayout.CENTER);
        startingClientPanel.add(startPanel.getStartPanelReference(), BorderLayout.SOUTH);

        classTestCasesPanel.add(nodesPanel.getServicePanelReference(), BorderLayout.CENTER);
        classTestCasesPanel.add(loginPanel.getLoginPanelReference(), BorderLayout.SOUTH);

        utilityTestCasesPanel.add(pingPanel.getPingPanelReference(), BorderLayout.CENTER);
        utilityTestCasesPanel.add(sendPanel.getSendPanelReference(), BorderLayout.SOUTH);

        eventsTabPanel.add(eventsPanel.getEventsPanelReference(), BorderLayout.CENTER);

        tabbedPane.addTab("Starting Client", null, startingClientPanel,
                "Here you can start the shiny-comm-proxy client...");

        tabbedPane.addTab("Class Test Cases", null, classTestCasesPanel, "See what's happening with your classes...");

        tabbedPane.addTab("Utility Test Cases", null, utilityTestCasesPanel, "Do some other test...");

        tabbedPane.addTab("Events", null, eventsTabPanel, "Events processing...");

        // Only the Starting Client tab stays usable until doStartClientUIAction enables the rest.
        doEnableTabComponents(false);

        add(tabbedPane, BorderLayout.CENTER);
        statusLabel.setText(NO_STATE);
        add(statusLabel, BorderLayout.SOUTH);

        // pack sizes the frame to its contents; only the width is then replaced with the factory's
        // width, so the packed height is kept.
        pack();

        Dimension size = getSize();

        size.width = factory.getSize().width;

        this.setSize(size);
    }

    public void init() {
        /* Create the folder of this instance */
        File folder = new File(System.getProperty("user.home"), "ShinyTestApp/" + instanceNumber);
        folder.mkdirs();

        nodesPanel.getNodeListComponent().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events updates the buttons once per finished selection rather
                // than at every drag step; an index of -1 means nothing is selected, so the login
                // button and node controls are disabled.
                if (!e.getValueIsAdjusting()) {
                    boolean enableButtons = false;

                    if (nodesPanel.getNodeListComponent().getSelectedIndex() >= 0) {
                        enableButtons = true;
                    }
                    nodesPanel.getLoginLogoutButton().setEnabled(enableButtons);
                    nodesPanel.enableComponents(enableButtons);
                }
            }
        });

        /* add action listener to start button */
        startPanel.getStartButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doStartStopAction();
            }
        });

        /* add action listener to login/logout button */
        nodesPanel.getLoginLogoutButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doLoginLogoutAction();
            }
        });

        /* add action listener to the folder button */
        nodesPanel.getFolderButton().setEnabled(true);
        nodesPanel.getFolderButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOpenFolderAction();
            }
        });

        /* add action listener to ping button */
        pingPanel.getPingButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPingAction();
            }
        });

        /* add action listener to send button */
        sendPanel.getSendButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doSendAction();
            }
        });

        /* add action listener to login button */
        loginPanel.getLoginButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doManualClassAction();
            }
        });

    }

    public void doStartStopAction() {
        // isClientStarted is the toggle: false builds and starts a new client, true stops the
        // current one.
        if (!startPanel.isClientStarted()) {
            startPanel.setClientStarted(true);
            startPanel.getStartButton().setText("Stop");

            // Values are read once here; later edits to the panels take effect only at the next
            // start, and doStartClientUIAction locks the panels in the meantime.
            shinyCommproxyClient = new TestAppShinyCommproxyClient(configPanel.getClientName(),
                    configPanel.getServiceType(),
                    configPanel.isUsingLocalhost(),
                    configPanel.getFindNetIntervalTime(),
                    configPanel.getConnectionTimeOut(),
                    configPanel.isUsingIdentifyHost(),
                    configPanel.isUsingIP());


            try {

                // The listener is added before start, so sessions the client reports while it
                // starts are not missed.
                shinyCommproxyClient.addClassSessionListener(new ICommClassSessionListener() {

                    @Override
                    public void classSessionFound(String service, String sname, INodeID address) {
                        // New nodes go just after the current selection; with no selection the
                        // index is -1, ++index makes it 0, and the node goes to the top.
                        int index = nodesPanel.getNodeListComponent().getSelectedIndex();
                        nodesPanel.getNodeListModel().add(++index, address);
                        classMap.put(address, service);
                    }

                    @Override
                    public void classSessionLost(String service, String sname, INodeID address) {
                        // removeElement drops the first entry equal to the lost address, matching
                        // by equals.
                        nodesPanel.getNodeListModel().removeElement(address);
                        classMap.remove(address);
                    }
                });

                shinyCommproxyClient.start();

                // The handler is set only after start returned without an exception.
                shinyCommproxyClient.setClientHandler(notLoggedInClientHandler);

                doStartClientUIAction();
            } catch (ShinyCommProxyInitException e1) {
                LOGGER.log(Level.SEVERE, "Exception Starting shinyCommproxyClient" , e1);

                // A failed start ends the whole JVM and closes every test window, not just this
                // one.
                System.exit(0);

            }
        } else {
            // Stop path: log out if needed, shut the client down, then reset the panels and clear
            // the node list.
            stopClient();
            doStopClientUIAction();
        }
    }

    void doLoginLogoutAction() {
        // Runs only when the selected entry is an INodeID; nodesPanel.getLogStatus chooses between
        // logout and login.
        if (nodesPanel.getNodeListComponent().getSelectedIndex() >= 0) {
            if (nodesPanel.getNodeListComponent().getSelectedValue() instanceof INodeID) {
                INodeID nodeID = (INodeID) nodesPanel.getNodeListComponent()
                        .getSelectedValue();
                if (nodesPanel.getLogStatus()) {
                    try {
                        // The UI switches to logged out and the not-logged-in handler before the
                        // logout call; the dialog after the try block appears whether or not an
                        // exception was reported.
                        doLogoutUIAction();
                        shinyCommproxyClient.logout(nodeID);
                    } catch (ClientLoginException e) {
                        outPutException(e);
                    } catch (NodeCommException e) {
                        outPutException(e);
                    } catch (NodeNotResponsiveException e) {
                        outPutException(e);
                    }
                    JOptionPane.showMessageDialog(this,
                            String.format("Logout done from class [%s]",
                                    classMap.get(nodeID)));

                } else {
                    try {
                        // The service name comes from classMap; if any of the three exceptions is
                        // thrown, the remaining steps are skipped and the UI and handler stay as
                        // they were.
                        shinyCommproxyClient.login(nodeID, classMap.get(nodeID),
                                nodesPanel.getUserNameValue(), nodesPanel.getPasswordValue());
                        doLoginUIAction();

                        // Each login gets a fresh handler bound to this node, window number and
                        // client.
                        loggedInClientHandler = new LoggedInClientHandler(nodeID, instanceNumber,
                                shinyCommproxyClient);

                        loggedInClientHandler
                                .addShinyCommproxyClientEventListener(new IShinyCommproxyClientEventListener() {

                                    // One formatter per listener, giving times such as
                                    // 03:04:05:006 PM.
                                    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss:SSS a");

                                    @Override
                                    public void about2ProcessEvent(final IShinyEvent shinyEvent, final INodeID nodeId,
                                            final String handlerName) {
                                        // Null events are left out of the list in both callbacks.
                                        if (shinyEvent instanceof NullShinyEvent) {
                                            // NullShinyEvent is not listed
                                        } else {
                                            // List changes go through invokeLater so they run on
                                            // the Swing event thread, whatever thread calls the
                                            // listener.
                                            SwingUtilities.invokeLater(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // Same insert-after-selection rule as the node list:
                                                    // with no selection the newest line goes to index 0.
                                                    int index = eventsPanel.getEventsListComponent()
                                                            .getSelectedIndex();

                                                    eventsPanel.getEventsListModel()
                                                            .add(++index,
                                                                    timeFormat.format(new Date()) +
                                                                            "  Abt2ProcessEVT From Handler " +
                                                                            handlerName +
                                                                            " :  "
                                                                            +
                                                                            shinyEvent);
                                                }

                                            });
                                        }
                                    }

                                    @Override
                                    public void processedEvent(final IShinyEvent shinyEvent,
                                            final IShinyEventResult shinyEventResult,
                                            final INodeID nodeId,
                                            final String handlerName) {
                                        if (shinyEvent instanceof NullShinyEvent) {
                                            // NullShinyEvent is not listed
                                        } else {
                                            SwingUtilities.invokeLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int index = eventsPanel.getEventsListComponent()
                                                            .getSelectedIndex();

                                                    eventsPanel.getEventsListModel()
                                                            .add(++index,
                                                                    timeFormat.format(new Date()) +
                                                                            "  ProcessedEVT  From Handler " +
                                                                            handlerName +
                                                                            " :  "
                                                                            +
                                                                            shinyEvent
                                                                            + " - Result : "
                                                                            + shinyEventResult);
                                                }
                                            });

                                            // Host lost and host back change only the status
                                            // label; class ended runs the full logout reset, which
                                            // also reinstalls the not-logged-in handler.
                                            if (shinyEvent instanceof HostLostEvent) {
                                                doDisconnectedUIAction();
                                            }

                                            if (shinyEvent instanceof HostBackEvent) {
                                                doReconnectedUIAction();
                                            }

                                            if (shinyEvent instanceof ClassEndedEvent) {
                                                doLogoutUIAction();
                                            }

                                        }
                                    }
                                });

                        // Installed only after the listener is attached, so the listener is in
                        // place before the client uses this handler.
                        shinyCommproxyClient.setClientHandler(loggedInClientHandler);
                        JOptionPane.showMessageDialog(this,
                                String.format("Login Successfull to class [%s].",
                                        classMap.get(nodeID)));
                    } catch (ClientLoginException e) {
                        outPutException(e);
                    } catch (NodeCommException e) {
                        outPutException(e);
                    } catch (NodeNotResponsiveException e) {
                        outPutException(e);
                    }
                }
            }
        }
    }

    private void doOpenFolderAction() {
        // Desktop stays null on platforms without desktop support, and the method then logs and
        // returns.
        Desktop desktop = null;
        if (Desktop.isDesktopSupported()) {
            desktop = Desktop.getDesktop();
        }
        if (null == desktop) {
            LOGGER.severe("Desktop is not supported on this platform");
            return;
        }
        try {
            // Opens the per-window folder made in init with the platform's default handler; I/O
            // failures are only logged.
            desktop.open(new File(System.getProperty("user.home"), "ShinyTestApp/" + instanceNumber));
        } catch (IOException e) {
            LOGGER.severe("Exception in desktop.open(...)" + e.getMessage());
        }

    }

    private void doPingAction() {
        // Does nothing unless the client is started; the target joins IP and port with a colon, so
        // host with port 1234 becomes host:1234.
        if (startPanel.isClientStarted()) {
            String url = pingPanel.getIpValue() + ":" + pingPanel.getPortValue();

            try {
                // Any exception counts as a failed ping, and the return skips the success dialog.
                shinyCommproxyClient.ping(url);
            } catch (Exception e) {

                String message = String.format("Exception doing a ping to %1s \n" + e.getMessage(), url);
                LOGGER.severe(message);
                JOptionPane.showMessageDialog(this, message);
                return;
            }
            JOptionPane.showMessageDialog(this, String.format("Successfull ping to server %1s", url));
        }
    }

    private void doSendAction() {
        // first have a file chooser open up so the user can select a file to send.
        if (startPanel.isClientStarted() && nodesPanel.getLogStatus()) {
            File fileToSend = getChosenFile();
            // Cancelling the chooser yields null and ends the action.
            if (null == fileToSend) {
                return;
            }
            INodeID hostConnected2 = shinyCommproxyClient.getClientHandler().getHostConnected2();
            String sendFileMetaData = null;
            try {
                shinyCommproxyClient.sendFileToNode(hostConnected2,
                        fileToSend.getAbsolutePath(), sendFileMetaData);
            } catch (NodeCommException e) {
                LOGGER.severe(e.getMessage());
            } catch (NodeNotResponsiveException e) {
                LOGGER.severe(e.getMessage());
            }
            // The label shows the chosen file even when sending failed, since both exceptions are
            // only logged.
            sendPanel.getFileLabel().setText(fileToSend.toString());
        }
    }

    /**
     * File chooser to choose a file to send. Returns the File which was selected, else null
     * 
     * @return File
     */
    public File getChosenFile() {
        File ret = null;
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ret = fc.getSelectedFile();
        }
        return ret;
    }

    private void doManualClassAction() {
        // The login panel's IP is used both in the message and for findHost; any exception goes to
        // outPutException, which picks its message by type.
        String info = String.format("\nserver [%s]\n",
                loginPanel.getIpValue());
        try {
            shinyCommproxyClient.findHost(loginPanel.getIpValue());
            JOptionPane.showMessageDialog(this,
                    String.format("successful added class!" + info));
        } catch (Exception e) {
            outPutException(e);
        }
    }

    @Override
    public void dispose() {
        // stopClient runs before the frame's resources are released, which also covers a direct
        // dispose call that bypasses the window listener.
        stopClient();
        super.dispose();
    }

    private void stopClient() {
        if (null != shinyCommproxyClient) {
            // Logs out of the connected host first when the handler says it is logged in; a logout
            // failure is only logged, and shutdown still runs.
            if (shinyCommproxyClient.getClientHandler().isLoggedIn()) {
                try {
                    shinyCommproxyClient.logout(shinyCommproxyClient.getClientHandler().getHostConnected2());
                } catch (Exception e) {
                    LOGGER.severe("Exception in logout()" + e.getMessage());
                }
            }
            shinyCommproxyClient.shutdown();
        }
    }

    private void outPutException(Exception exception) {
        // Result codes map to messages: -1 means no licences, -2 wrong credentials, anything else
        // unknown; for example, result -2 shows the exception class name above the
        // wrong-credentials text.
        if (exception instanceof ClientLoginException) {
            ClientLoginException innerException = (ClientLoginException) exception;
            LOGGER.severe(innerException.getMessage());
            String errMsg = (innerException.getResult() == -1) ? "No login licenses availables!"
                    : (innerException.getResult() == -2) ? "You used the wrong credentials!"
                            : "An unkown error arrived!";
            JOptionPane.showMessageDialog(this, String.format(" %1$s\n %2$s", innerException.getClass()
                    .getName(), errMsg));

        } else if (exception instanceof NodeCommException) {
            LOGGER.severe(exception.getMessage());

            JOptionPane.showMessageDialog(this,
                    String.format(" %1$s\n %2$s", exception.getClass().getName(), exception.getMessage()));
        } else if (exception instanceof NodeNotResponsiveException) {
            LOGGER.severe(exception.getMessage());
            JOptionPane.showMessageDialog(this,
                    String.format(" %1$s\n %2$s\n", exception.getClass().getName(),
                            exception.getMessage()));
        } else {
            // Reached by exceptions of none of the three types, such as those findHost throws in
            // doManualClassAction.
            LOGGER.severe("Reporting an unkown error" + exception.getMessage());
            JOptionPane.showMessageDialog(this, String.format("Unkown exception cause arrives to Client:\n%s \n%s",
                    exception.getClass().getName(), exception.getMessage()));
        }
    }

    private void doLogoutUIAction() {
        // Shared by manual logout, the class ended event and doStopClientUIAction, so it resets
        // everything tied to a session: node controls, status, handler, live presenter server,
        // events list and send panel.
        nodesPanel.setLogStatus(false);
        nodesPanel.getLoginLogoutButton().setText("Login");
        // enable the node panel components again.
        nodesPanel.enableComponents(true);
        nodesPanel.enableListComponent(true);
        statusLabel.setText(LOGGED_OUT_STATE);
        // ensure we are using our not logged in handler.
        if (null != shinyCommproxyClient) {
            shinyCommproxyClient.setClientHandler(notLoggedInClientHandler);
        }

        VNCLivePresenterServer.stop();

        // clear the events list
        eventsPanel.getEventsListModel().clear();

        sendPanel.enableComponents(false);

    }

    private void doLoginUIAction() {
        /* update test cases panel */
        nodesPanel.setLogStatus(true);
        nodesPanel.getLoginLogoutButton().setText("Logout");
        // The logout path reads the selected node, so locking the list keeps the selection on the
        // node that was logged into.
        nodesPanel.enableComponents(false);
        nodesPanel.enableListComponent(false);
        statusLabel.setText(LOGGED_IN_STATE);
        sendPanel.enableComponents(true);
    }

    private void doStopClientUIAction() {
        // Mirrors doStartClientUIAction; clearing the started flag makes the next button press
        // build a new client.
        statusLabel.setText(NO_STATE);
        configPanel.enableComponents(true);
        commConfigPanel.enableComponents(true);
        pingPanel.enableComponents(false);
        loginPanel.enableComponents(false);
        startPanel.setClientStarted(false);
        startPanel.getStartButton().setText("Start");
        // The logout reset runs here as well, so stopping also clears the events list and disables
        // sending.
        doLogoutUIAction();
        // The node list is emptied after the logout reset, while classMap keeps its entries.
        nodesPanel.getNodeListModel().removeAllElements();
        doEnableTabComponents(false);
    }

    private void doStartClientUIAction() {
        // Config panels are locked while the client runs because it has already read their values.
        configPanel.enableComponents(false);
        commConfigPanel.enableComponents(false);
        pingPanel.enableComponents(true);
        loginPanel.enableComponents(true);
        /* enable node list box */
        nodesPanel.enableListComponent(true);
        doEnableTabComponents(true);
        // Moves to the Class Test Cases tab, where found sessions appear.
        changeToSecondTab();
        statusLabel.setText(NO_STATE);
    }

    private void doDisconnectedUIAction() {
        // Only the status label changes; the panels still show the session as logged in.
        statusLabel.setText(CLASS_LOST_STATE);
    }

    private void doReconnectedUIAction() {
        statusLabel.setText(LOGGED_IN_STATE);
    }

    private void doEnableTabComponents(boolean set) {
        // indexOfComponent finds each tab by its panel, so the order of the addTab calls does not
        // matter; the starting tab is never disabled here.
        if (null != tabbedPane) {
            tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(classTestCasesPanel), set);
            tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(utilityTestCasesPanel), set);
            tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(eventsTabPanel), set);
        }
    }

    private void changeToSecondTab() {
        if (null != tabbedPane) {
            tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(classTestCasesPanel));
        }
    }

}
