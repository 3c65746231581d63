/*
 * Launches and stops one external VNC server process, held in static state and set up for
 * view-only sessions. A caller must first store a license key with setVNCServerLicenseKey.
 * startServer then checks the port and password, builds the command line from a location given by
 * a system property or the default "lib" directory, and points COMSPEC at a command interpreter.
 * It then starts the process and spawns two threads that copy its output and error streams into
 * loggers. Every read and write of process happens under the processObject lock, so repeated start
 * calls return the running process, and stop clears it so a later start launches a new one.
 */
package com.ti.education.nav.shinycommproxy.client.testapp.lp.vnc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VNCLivePresenterServer {

    public static final String VNC_SERVER_LOC_PROPERTY = "vnc.server.location";

    private static final Logger LOGGER = Logger.getLogger(VNCLivePresenterServer.class.getName());

    /**
     * The running server, or null before the first start and after stop; a non-null value makes
     * startServer skip launching.
     */
    private static Process process;
    /**
     * Monitor that keeps a concurrent start and stop from interleaving on process.
     */
    private static Object processObject = new Object();
    private static String vncServeLicenseKey;

    /**
     * Rejects only null, so an empty key is accepted; the key stays set for every later start.
     */
    public static void setVNCServerLicenseKey(final String licenseKey) {
        if (null == licenseKey) {
            throw new IllegalArgumentException("licenseKey cannot be null...");
        }
        VNCLivePresenterServer.vncServeLicenseKey = licenseKey;
    }

    /**
     * Stops the VNC Server process.
     */
    public static void stop() {
        synchronized (processObject) {
            if (process != null) {
                // The reference is dropped right after destroy so the next startServer launches a
                // new process instead of returning the ended handle.
                process.destroy();
                process = null;
            }
        }
    }

    /**
     * Adds only COMSPEC to the child's environment; the other variables ProcessBuilder inherited
     * are left as they are.
     */
    private static void setupEnv(ProcessBuilder pb) {

        // Set the Windows COMSPEC envvar: search for the ComSpec envvar, then the
        // system32 dir property, with a hardcoded path as fallback
        Map e = pb.environment();
        String k = "ComSpec";
        String v = System.getenv().get(k);
        // Fallback order: this JVM's ComSpec variable, then the user.sys32Dir property with
        // cmd.exe appended, then a fixed Windows path.
        if (v == null) {
            v = System.getProperty("user.sys32Dir");
            if (v != null) {
                v += "\\cmd.exe";
                LOGGER.log(Level.INFO, "Cmd.exe path loaded from CSIDL : CSIDL_SYSTEM");
            } else {
                v = "C:\\WINDOWS\\system32\\cmd.exe";
                LOGGER.log(Level.INFO, "Cmd.exe path loaded hardcoded value");
            }
        } else {
            LOGGER.log(Level.INFO, "Cmd.exe path loaded from env var : " + k);
        }
        LOGGER.log(Level.INFO, "Cmd.exe path\t: " + v);
        e.put("COMSPEC", v);
    }

    private static boolean isMac() {
        String os = System.getProperty("os.name");
        // Exact match only, so any other os.name value gets the Windows-style executable path.
        return "Mac OS X".equals(os);
    }

    public static Process startServer(int port, String password, String acceptedUserName,
            String allowedConnector) throws IOException {
        synchronized (processObject) {
            if (VNCLivePresenterServer.process == null) {
                // The key check runs before the argument checks, so a missing key is reported even
                // when the arguments are also bad.
                if (null == vncServeLicenseKey) {
                    throw new RuntimeException("VNC Key has not been set first...");
                }

                // Accepts 1025 through 65535: 1024 and 65536 throw, 5900 passes.
                if (port <= 1024 || port > 65535) {
                    throw new IllegalArgumentException(
                            "port number must be in range 1025-65535; port=" + port);
                }
                if (password == null || "".equals(password)) {
                    throw new IllegalArgumentException("password must be supplied");
                }

                // allowedConnector is not validated; it is concatenated as is into the Hosts=+
                // argument.
                LOGGER.info("VNC only accepting connections from " + allowedConnector);

                String vncServerLoc = "lib";

                final String vncServerLocProperty = System.getProperty(VNC_SERVER_LOC_PROPERTY);
                if (null != vncServerLocProperty) {
                    vncServerLoc = vncServerLocProperty;
                }

                // For location "lib" this gives lib\vncserver.exe by default, or lib/vncserver on
                // a Mac.
                String vncServerExe = vncServerLoc + "\\vncserver.exe";

                if (isMac()) {
                    vncServerExe = vncServerLoc + "/vncserver";
                }

                String[] cmd1 = new String[] { vncServerExe };

                // Only the license key, password, port and allowed host vary between starts; the
                // last four options are fixed.
                String[] cmd2 = new String[] { "-licensekey="
                        + VNCLivePresenterServer.vncServeLicenseKey, "-serverpassword=" + password,
                        "-portnumber=" + port, "Hosts=+" + allowedConnector, "DisableTrayIcon=2",
                        "AcceptKeyEvents=0", "AcceptPointerEvents=0", "ConnNotifyTimeout=0" };

                // The executable goes first because ProcessBuilder treats element 0 as the program
                // and the rest as its arguments.
                String[] cmdMerged = new String[cmd1.length + cmd2.length];
                System.arraycopy(cmd1, 0, cmdMerged, 0, cmd1.length);
                System.arraycopy(cmd2, 0, cmdMerged, cmd1.length, cmd2.length);

                final ProcessBuilder pb = new ProcessBuilder(cmdMerged);

                // The environment must be set before pb.start, which reads it at launch.
                setupEnv(pb);
                // Start VNC RealVNC OEM Server
                LOGGER.log(Level.INFO, "Starting " + vncServerExe + " process with args = port:"
                        + port + ", Hosts=+" + allowedConnector);
                VNCLivePresenterServer.process = pb.start();
                // Both streams are drained on their own threads; otherwise a child that writes
                // enough output could block once its pipe buffer fills.
                new LoggingReader("RealVncOut", VNCLivePresenterServer.process.getInputStream(),
                        Level.INFO);
                new LoggingReader("RealVncErr", VNCLivePresenterServer.process.getErrorStream(),
                        Level.SEVERE);

                // sleep for 100 ms
                try {
                    // The lock is still held here, so a concurrent stop waits out the pause; an
                    // interrupt is only logged and the process is still returned.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOGGER.severe(e.getMessage());
                }
            }
            // Returned whether freshly launched or already running, so callers cannot tell the two
            // cases apart.
            return VNCLivePresenterServer.process;
        }
    }

    /**
     * Copies one stream line by line into a logger named after the stream, until end of stream or
     * a read error.
     */
    private static class LoggingReader {
        private final Thread thread;

        private LoggingReader(final String name, final InputStream in, final Level level) {
            this.thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger logger = Logger.getLogger(name);
                    BufferedReader r = new BufferedReader(new InputStreamReader(in));
                    while (true) {
                        String line;
                        try {
                            line = r.readLine();
                            if (line == null) {
                                break;
                            }
                            // Each line is logged at the level passed in, so error-stream lines
                            // appear as SEVERE.
                            logger.log(level, line);
                        } catch (IOException e) {
                            // A read error ends the loop after this one message, logged at the
                            // same level.
                            logger.log(level, "stream terminated");
                            break;
                        }
                    }
                }
            });
            this.thread.start();
        }
    }

    public static final String MAC_DOCK_NAME_PROPERTY = "livePresenter.dock.name";
    public static final String MAC_DOCK_ICON_PROPERTY = "livePresenter.dock.icon";

}
