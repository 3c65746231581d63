/*
 * Drives the client test app's Swing windows end to end against real class session hosts on local
 * ports, one host with a single licence on 42126 per test. Each test opens a window through the
 * shared factory and then either clicks buttons and reads back the message dialog through
 * pressForMessage, or polls the window's state with waitFor, because the client answers from
 * background threads. The @After method disposes every window except the factory and closes every
 * host, so a test's dialogs and ports don't leak into the next one. find, fields and showing
 * search the component tree by type and by visible text or border title.
 */
package com.ti.education.nav.shinycommproxy.client.testapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.education.nav.shinycommproxy.client.testapp.lp.vnc.VNCLivePresenterServer;
import com.ti.et.education.commproxy.host.ClassSessionHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives client windows against a class session host on 127.0.0.1:42126 (and 42127).
 */
public class ShinyCommproxyClientTestAppTest {

    /**
     * Service type given to every host; the login and logout messages are expected to echo it as
     * "[shinycommproxy]".
     */
    private static final String SERVICE = "shinycommproxy";

    /**
     * Created once for the whole class and never disposed; closeAll and showing skip it by
     * identity, so it survives from test to test.
     */
    private static ShinyCommproxyClientFactory factory;

    /**
     * Hosts started by the current test; closeAll closes each one so its port is free for the next
     * test.
     */
    private final List<ClassSessionHost> hosts = new ArrayList<ClassSessionHost>();

    @BeforeClass
    public static void createFactory() throws Exception {
        // Points the home directory at a fresh temp folder before any window exists, so the
        // per-window folders that opensTheWindowsOwnFolder checks are created there.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // Swing components are built on the event dispatch thread; invokeAndWait makes sure the
        // factory is assigned before any test runs.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                factory = new ShinyCommproxyClientFactory();
            }
        });
    }

    @Before
    public void startHost() throws Exception {
        // One licence only, so a second user's login is refused while the first is logged in; the
        // client is expected to find this class on localhost without adding it by hand.
        hosts.add(host(42126, 1));
    }

    @After
    public void closeAll() throws Exception {
        // Runs on the EDT and leaves the factory alone; any other window or dialog left open would
        // be matched by showing() in the next test.
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (window != factory && window.isDisplayable()) {
                    window.dispose();
                }
            }
        });
        for (ClassSessionHost host : hosts) {
            host.close();
        }
    }

    @Test
    public void factoryOpensNumberedWindowsBelowItThatWaitForStart() throws Exception {
        // Set to false so new windows wait for Start instead of starting at once; the finally
        // block clears it so later tests get the default.
        System.setProperty("shiny.client.createAndStartTestApp", "false");
        try {
            // count is the number of the last window opened, so two clicks should produce "Shiny
            // Commproxy Client n" for n = count + 1 and count + 2, e.g. 4 and 5 after three
            // earlier windows.
            int first = ShinyCommproxyClientTestApp.count + 1;
            final AbstractButton newClient = find(factory, AbstractButton.class, "New Shiny Commproxy Client");
            onEdt(newClient::doClick);
            onEdt(newClient::doClick);
            for (int n = first; n <= first + 1; n++) {
                ShinyCommproxyClientTestApp window = null;
                for (Window each : Window.getWindows()) {
                    // Matches on the exact title among showing windows; if none matches, window
                    // stays null and the next line fails with a NullPointerException.
                    if (each instanceof ShinyCommproxyClientTestApp && each.isShowing()
                            && ("Shiny Commproxy Client " + n).equals(((ShinyCommproxyClientTestApp) each).getTitle())) {
                        window = (ShinyCommproxyClientTestApp) each;
                    }
                }
                // Each window is expected to open with its top edge at the factory's height, i.e.
                // just below it.
                assertEquals(factory.getHeight(), window.getY());
                assertEquals("Start", find(window, AbstractButton.class, "Start").getText());
                assertEquals(ShinyCommproxyClientTestApp.NO_STATE, status(window));
            }
        } finally {
            System.clearProperty("shiny.client.createAndStartTestApp");
        }
    }

    @Test
    public void findsLocalClassUntilStoppedAndAfterRestartUntilHostStopsAnswering() throws Exception {
        final ShinyCommproxyClientTestApp app = open();
        final JList classes = app.getShinyCommproxyServicePanel().getNodeListComponent();
        waitFor(() -> classes.getModel().getSize() == 1);
        assertEquals("localhost:42126", classes.getModel().getElementAt(0).toString());

        // Stop is expected to empty the class list at once and disable the second tab.
        onEdt(find(app, AbstractButton.class, "Stop")::doClick);
        assertEquals(0, classes.getModel().getSize());
        JTabbedPane tabs = find(app, JTabbedPane.class, null);
        assertFalse(tabs.isEnabledAt(1));

        // an interval that doesn't parse falls back to its default
        final JTextField interval = fields(app, "Shiny client config panel")[2];
        // "soon" can't be parsed, so after Start the field is expected to read the default 1000.
        interval.setText("soon");
        onEdt(find(app, AbstractButton.class, "Start")::doClick);
        assertEquals("1000", interval.getText());
        assertTrue(tabs.isEnabledAt(1));
        waitFor(() -> classes.getModel().getSize() == 1);

        // Once the host stops answering, the next polls should drop the class from the list.
        hosts.get(0).pause();
        waitFor(() -> classes.getModel().getSize() == 0);
    }

    @Test
    public void addsClassManuallyAndReportsEmptyOrDeadAddress() throws Exception {
        // A second host on 42127 gives the manual add something to find; 42128 is left without a
        // host.
        hosts.add(host(42127, 1));
        final ShinyCommproxyClientTestApp app = open();
        JTextField address = fields(app, "Add a Class Manually")[0];
        AbstractButton add = find(app, AbstractButton.class, "Add a class");

        address.setText("127.0.0.1:42127");
        assertTrue(pressForMessage(add).startsWith("successful added class!"));
        waitFor(() -> app.getShinyCommproxyServicePanel().getNodeListModel().contains(
                new com.ti.et.education.commproxy.NodeID("127.0.0.1", 42127, null, false)));

        address.setText("");
        // An empty address is expected to fail as a NodeCommException, while a well-formed address
        // with no host behind it fails as NodeNotResponsiveException.
        assertTrue(pressForMessage(add).contains("NodeCommException"));
        address.setText("127.0.0.1:42128");
        assertTrue(pressForMessage(add).contains("NodeNotResponsiveException"));
    }

    @Test
    public void logsInAndOutAndReportsWrongCredentialsAndNoLicenceLeft() throws Exception {
        ShinyCommproxyClientTestApp first = open();
        assertEquals("Login Successfull to class [shinycommproxy].", login(first, "001", "001"));
        assertEquals(ShinyCommproxyClientTestApp.LOGGED_IN_STATE, status(first));

        ShinyCommproxyClientTestApp second = open();
        // Wrong password first, then the right one, which is still refused because the single
        // licence belongs to user 001.
        assertTrue(login(second, "002", "wrong").endsWith("You used the wrong credentials!"));
        assertTrue(login(second, "002", "002").endsWith("No login licenses availables!"));

        // Logging out user 001 frees the licence, so the same login for 002 succeeds afterwards.
        assertEquals("Logout done from class [shinycommproxy]",
                pressForMessage(first.getShinyCommproxyServicePanel().getLoginLogoutButton()));
        assertEquals(ShinyCommproxyClientTestApp.LOGGED_OUT_STATE, status(first));
        assertEquals("Login Successfull to class [shinycommproxy].", login(second, "002", "002"));
    }

    @Test
    public void eventsShowHostLostAndBackAndClassEndedLogsOut() throws Exception {
        final ShinyCommproxyClientTestApp app = open();
        login(app, "001", "001");
        // The events list is the JList inside the component titled "Events".
        final JList events = find(find(app, JComponent.class, "Events"), JList.class, null);
        hosts.get(0).pause();
        waitFor(() -> ShinyCommproxyClientTestApp.CLASS_LOST_STATE.equals(status(app)));
        // Each event is expected to add two entries, with the processed one at index 0; losing and
        // regaining the host therefore brings the count to 2 and then 4.
        waitFor(() -> events.getModel().getSize() == 2);
        assertTrue(events.getModel().getElementAt(0).toString()
                .matches(".* ProcessedEVT  From Handler LoggedInClientHandler \\d+ :  HostLostEvent - Result : processed"));

        hosts.get(0).resume();
        waitFor(() -> ShinyCommproxyClientTestApp.LOGGED_IN_STATE.equals(status(app)));
        waitFor(() -> events.getModel().getSize() == 4);
        assertTrue(events.getModel().getElementAt(0).toString().contains("HostBackEvent"));

        // Ending the class should log the client out, reset the button to "Login" and clear the
        // logged-in flag.
        hosts.get(0).end();
        waitFor(() -> ShinyCommproxyClientTestApp.LOGGED_OUT_STATE.equals(status(app)));
        assertEquals("Login", app.getShinyCommproxyServicePanel().getLoginLogoutButton().getText());
        assertFalse(app.getShinyCommproxyServicePanel().getLogStatus());
    }

    @Test
    public void pingsServerAndReportsDeadPort() throws Exception {
        ShinyCommproxyClientTestApp app = open();
        JTextField[] ipAndPort = fields(app, "Ping panel");
        AbstractButton ping = find(app, AbstractButton.class, "Doing a ping");
        ipAndPort[0].setText("127.0.0.1");
        ipAndPort[1].setText("42126");
        assertEquals("Successfull ping to server 127.0.0.1:42126", pressForMessage(ping));
        ipAndPort[1].setText("42128");
        // 42128 has no host, so the ping is expected to fail with a message naming that address.
        assertTrue(pressForMessage(ping).startsWith("Exception doing a ping to 127.0.0.1:42128"));
    }

    @Test
    public void sendsChosenFileToTeacher() throws Exception {
        ShinyCommproxyClientTestApp app = open();
        login(app, "001", "001");
        final File file = File.createTempFile("homework", ".txt");
        // Includes non-ASCII characters, so the byte comparison also checks that the file isn't
        // re-encoded on the way.
        byte[] content = "x = 42\n\u00e9t\u00e9\n".getBytes("UTF-8");
        Files.write(file.toPath(), content);
        // The copy is expected under received/<user>, relative to the working directory, and is
        // deleted when the JVM exits.
        File received = new File("received/001", file.getName());
        received.deleteOnExit();

        // invokeLater, because the click opens a modal chooser and invokeAndWait would block the
        // test thread until the chooser closed.
        SwingUtilities.invokeLater(find(app, AbstractButton.class, "Send to Teacher")::doClick);
        final JFileChooser chooser = waitFor(() -> showing(JFileChooser.class));
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor(received::exists);
        assertArrayEquals(content, Files.readAllBytes(received.toPath()));
        // After sending, the window should show the file's path in a label.
        assertEquals(file.toString(), find(app, JLabel.class, file.toString()).getText());
    }

    @Test
    public void opensTheWindowsOwnFolder() throws Exception {
        // Collects the messages the app's logger publishes while Open Folder is clicked.
        final List<String> logged = new ArrayList<String>();
        Logger logger = Logger.getLogger(ShinyCommproxyClientTestApp.class.getName());
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        ShinyCommproxyClientTestApp app = open();
        // Read after open(), so count is this window's number, e.g. home/ShinyTestApp/3 for the
        // third window.
        File folder = new File(System.getProperty("user.home"), "ShinyTestApp/" + ShinyCommproxyClientTestApp.count);
        assertTrue(folder.isDirectory());
        // The handler is attached only around the click and removed in finally, so other tests'
        // log output is not collected.
        logger.addHandler(handler);
        try {
            onEdt(find(app, AbstractButton.class, "Open Folder")::doClick);
        } finally {
            logger.removeHandler(handler);
        }
        // where no desktop can open it (as under Xvfb), the failure names the folder
        for (String message : logged) {
            // The loop passes when nothing is logged; any message that is logged must name the
            // folder or say the action is not supported.
            assertTrue(message, message.contains(folder.getPath()) || message.contains("not supported"));
        }
    }

    @Test(expected = RuntimeException.class)
    public void vncServerIsRefusedWithoutLicenceKey() throws Exception {
        // No licence key is configured, so starting the server is expected to throw.
        VNCLivePresenterServer.startServer(5901, "secret", "001", "127.0.0.1");
    }

    /**
     * Both users' passwords equal their names; licences caps how many can be logged in at once.
     */
    private static ClassSessionHost host(int port, int licences) throws Exception {
        Map<String, String> passwords = new HashMap<String, String>();
        passwords.put("001", "001");
        passwords.put("002", "002");
        return new ClassSessionHost(port, SERVICE, "Math 101", licences, passwords);
    }

    private ShinyCommproxyClientTestApp open() throws Exception {
        // Single-element array so the lambda can hand back the window built on the EDT.
        final ShinyCommproxyClientTestApp[] app = new ShinyCommproxyClientTestApp[1];
        onEdt(() -> {
            app[0] = new ShinyCommproxyClientTestApp(factory);
            app[0].setVisible(true);
        });
        return app[0];
    }

    private String login(final ShinyCommproxyClientTestApp app, String user, String password) throws Exception {
        final JList classes = app.getShinyCommproxyServicePanel().getNodeListComponent();
        app.getShinyCommproxyServicePanel().setUsernameValue(user);
        app.getShinyCommproxyServicePanel().setPasswordValue(password);
        // Login needs a selected class, so wait until the list has one and select the first entry.
        waitFor(() -> classes.getModel().getSize() > 0);
        onEdt(() -> classes.setSelectedIndex(0));
        return pressForMessage(app.getShinyCommproxyServicePanel().getLoginLogoutButton());
    }

    /** Presses the button, closes the message dialog it opens and returns the message. */
    private static String pressForMessage(AbstractButton button) throws Exception {
        // invokeLater, not onEdt: the click opens a modal dialog, and waiting for it to return
        // would deadlock with waiting for that dialog.
        SwingUtilities.invokeLater(button::doClick);
        final JOptionPane pane = waitFor(() -> showing(JOptionPane.class));
        // Setting the option pane's value makes its dialog close, just as pressing OK would.
        onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
        waitFor(() -> !pane.isShowing());
        // String.valueOf also copes with a message that isn't a String or is null.
        return String.valueOf(pane.getMessage());
    }

    /**
     * Searches only showing windows that are neither the factory nor a client window, i.e.
     * dialogs; null when none is up yet, so waitFor keeps polling.
     */
    private static <T extends Component> T showing(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window != factory && !(window instanceof ShinyCommproxyClientTestApp)) {
                T found = find(window, type, null);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String status(ShinyCommproxyClientTestApp app) {
        // Relies on the content pane's second child being the status label.
        return ((JLabel) app.getContentPane().getComponent(1)).getText();
    }

    /**
     * Collects only the text fields that are direct children of the titled component, in the order
     * they were added; a missing title makes panel null and throws.
     */
    private static JTextField[] fields(Container root, String title) {
        Container panel = find(root, JComponent.class, title);
        List<JTextField> fields = new ArrayList<JTextField>();
        for (Component component : panel.getComponents()) {
            if (component instanceof JTextField) {
                fields.add((JTextField) component);
            }
        }
        return fields.toArray(new JTextField[0]);
    }

    /** The first component of that type whose text, or border title, is the given one (any when null). */
    private static <T> T find(Component component, Class<T> type, String text) {
        // A component's own text is a button's or label's text, or else the title of a
        // TitledBorder; all other components have none and match only when text is null.
        String own = component instanceof AbstractButton ? ((AbstractButton) component).getText()
                : component instanceof JLabel ? ((JLabel) component).getText()
                : component instanceof JComponent && ((JComponent) component).getBorder() instanceof TitledBorder
                        ? ((TitledBorder) ((JComponent) component).getBorder()).getTitle() : null;
        // Checks the component itself before its children, so the search is depth-first and
        // returns the first match in tree order.
        if (type.isInstance(component) && (null == text || text.equals(own))) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void onEdt(Runnable runnable) throws Exception {
        // Runs on the EDT and blocks until done; exceptions thrown there come back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(runnable);
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls up to 200 times 50 ms, about 10 seconds; null and Boolean.FALSE mean "not yet",
        // any other value is returned.
        for (int i = 0; i < 200; i++) {
            T result = condition.call();
            if (null != result && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError, so the return below only satisfies the compiler.
        fail("Timed out");
        return null;
    }
}
