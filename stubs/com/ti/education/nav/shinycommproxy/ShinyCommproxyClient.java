/*
 * Stand-in (stubs/) for the shiny commproxy client library: a small working replacement that talks
 * to the teacher's host (or its stand-in ClassSessionHost) over TCP, one line per request.
 */
package com.ti.education.nav.shinycommproxy;

import com.ti.education.nav.shiny.events.HostBackEvent;
import com.ti.education.nav.shiny.events.HostLostEvent;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.NodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ShinyCommproxyClient {

	private static final Logger LOGGER = Logger.getLogger(ShinyCommproxyClient.class.getName());

	public static final int DEFAULT_PORT = 42126;

	private static final Pattern ADDRESS = Pattern.compile("([^:\\s]+)(?::(\\d{1,5}))?");

	private final String clientName;
	private final String serviceType;
	private final boolean useLocalhost;
	private final int findNetIntervalTime;
	private final int connectionTimeOut;
	private final boolean identifyHost;
	private final boolean useIP;

	private final List<ICommClassSessionListener> listeners = new CopyOnWriteArrayList<ICommClassSessionListener>();
	/* addresses given to findHost */
	private final Set<String> candidates = new CopyOnWriteArraySet<String>();
	/* address asked -> the class session found there */
	private final Map<String, NodeID> found = new ConcurrentHashMap<String, NodeID>();
	/* node -> user logged into it */
	private final Map<INodeID, String> users = new ConcurrentHashMap<INodeID, String>();

	private volatile IShinyCommproxyClientHandler clientHandler;
	private volatile Thread thread;
	private boolean hostLost;

	public ShinyCommproxyClient(final String clientName, final String serviceType, final boolean useLocalhost,
			final int findNetIntervalTime, final int connectionTimeOut, final boolean identifyHost,
			final boolean useIP) {
		this.clientName = clientName;
		this.serviceType = serviceType;
		this.useLocalhost = useLocalhost;
		this.findNetIntervalTime = findNetIntervalTime;
		this.connectionTimeOut = connectionTimeOut;
		this.identifyHost = identifyHost;
		this.useIP = useIP;
	}

	/**
	 * @return the device code sent with each login
	 */
	public abstract byte getDeviceCodeByte();

	public void addClassSessionListener(final ICommClassSessionListener listener) {
		listeners.add(listener);
	}

	public void setClientHandler(final IShinyCommproxyClientHandler clientHandler) {
		this.clientHandler = clientHandler;
	}

	public IShinyCommproxyClientHandler getClientHandler() {
		return clientHandler;
	}

	/**
	 * Starts the thread that looks for class sessions and fetches the events of the logged-in user.
	 */
	public void start() throws ShinyCommProxyInitException {
		if (findNetIntervalTime <= 0 || connectionTimeOut <= 0) {
			throw new ShinyCommProxyInitException("Find-net interval and connection timeout must be positive");
		}
		final Thread findNet = new Thread(new Runnable() {
			@Override
			public void run() {
				while (thread == Thread.currentThread()) {
					findNet();
					fetchEvent();
					try {
						Thread.sleep(findNetIntervalTime);
					} catch (final InterruptedException e) {
						return;
					}
				}
			}
		}, "find-net " + clientName);
		findNet.setDaemon(true);
		thread = findNet;
		findNet.start();
	}

	public void shutdown() {
		final Thread findNet = thread;
		thread = null;
		if (null != findNet) {
			findNet.interrupt();
		}
	}

	/**
	 * Asks "host[:port]" for a class at once and keeps asking it from then on.
	 */
	public void findHost(final String address) throws NodeCommException, NodeNotResponsiveException {
		find(address);
		candidates.add(address);
	}

	public void ping(final String address) throws NodeCommException, NodeNotResponsiveException {
		final InetSocketAddress server = parse(address);
		final String[] reply = request(server.getHostString(), server.getPort(), null, "PING");
		if (!"PONG".equals(reply[0])) {
			throw new NodeCommException("Unexpected answer to ping from " + address);
		}
	}

	public void login(final INodeID nodeId, final String service, final String user, final String password)
			throws ClientLoginException, NodeCommException, NodeNotResponsiveException {
		call(nodeId, null, "LOGIN", service, String.valueOf(getDeviceCodeByte()), clientName, user, password);
		users.put(nodeId, user);
	}

	public void logout(final INodeID nodeId) throws ClientLoginException, NodeCommException,
			NodeNotResponsiveException {
		call(nodeId, null, "LOGOUT", users.remove(nodeId));
	}

	public void sendFileToNode(final INodeID nodeId, final String path, final String metaData)
			throws NodeCommException, NodeNotResponsiveException {
		final File file = new File(path);
		final byte[] data;
		try {
			data = Files.readAllBytes(file.toPath());
		} catch (final IOException e) {
			throw new NodeCommException("Can't read " + path + ": " + e.getMessage());
		}
		call(nodeId, data, "FILE", users.get(nodeId), file.getName(), String.valueOf(data.length),
				String.valueOf(metaData));
	}

	private void findNet() {
		final List<String> addresses = new ArrayList<String>(candidates);
		if (useLocalhost) {
			addresses.add(0, "localhost:" + DEFAULT_PORT);
		}
		for (final String address : addresses) {
			try {
				find(address);
			} catch (final Exception e) {
				final NodeID node = found.remove(address);
				if (null != node) {
					for (final ICommClassSessionListener listener : listeners) {
						listener.classSessionLost(serviceType, node.getClassName(), node);
					}
				}
			}
		}
	}

	private void find(final String address) throws NodeCommException, NodeNotResponsiveException {
		final InetSocketAddress server = parse(address);
		String host = server.getHostString();
		if (useIP) {
			try {
				host = InetAddress.getByName(host).getHostAddress();
			} catch (final UnknownHostException e) {
				throw new NodeCommException("Unknown host " + host);
			}
		}
		final String[] reply = request(host, server.getPort(), null, "FIND", serviceType);
		if (!"CLASS".equals(reply[0])) {
			throw new NodeCommException("No class of service type " + serviceType + " at " + address);
		}
		final NodeID node = new NodeID(host, server.getPort(), reply[2], identifyHost);
		if (null == found.putIfAbsent(address, node)) {
			for (final ICommClassSessionListener listener : listeners) {
				listener.classSessionFound(reply[1], reply[2], node);
			}
		}
	}

	private void fetchEvent() {
		final IShinyCommproxyClientHandler handler = clientHandler;
		if (null == handler || !handler.isLoggedIn()) {
			return;
		}
		final INodeID node = handler.getHostConnected2();
		try {
			final String[] reply = call(node, null, "EVENT", users.get(node));
			final IShinyEvent event = (IShinyEvent) Class.forName(
					HostLostEvent.class.getPackage().getName() + "." + reply[1]).newInstance();
			if (hostLost) {
				hostLost = false;
				handler.processEvent(new HostBackEvent(), node);
			}
			handler.processEvent(event, node);
		} catch (final NodeNotResponsiveException e) {
			if (!hostLost) {
				hostLost = true;
				handler.processEvent(new HostLostEvent(), node);
			}
		} catch (final Exception e) {
			LOGGER.log(Level.WARNING, "Can't fetch the event from " + node, e);
		}
	}

	private static InetSocketAddress parse(final String address) throws NodeCommException {
		final Matcher matcher = ADDRESS.matcher(null == address ? "" : address.trim());
		if (!matcher.matches()) {
			throw new NodeCommException("Malformed address [" + address + "], expected address:port");
		}
		return InetSocketAddress.createUnresolved(matcher.group(1),
				null == matcher.group(2) ? DEFAULT_PORT : Integer.parseInt(matcher.group(2)));
	}

	/**
	 * Sends one request to the node; an ERROR answer is thrown, as {@link ClientLoginException} for LOGIN
	 * and LOGOUT.
	 */
	private String[] call(final INodeID nodeId, final byte[] data, final String... fields)
			throws NodeCommException, NodeNotResponsiveException {
		final String[] reply = request(nodeId.getHost(), nodeId.getPort(), data, fields);
		if ("ERROR".equals(reply[0])) {
			final String message = String.format("%s refused by %s: %s", fields[0], nodeId, reply[1]);
			if ("LOGIN".equals(fields[0]) || "LOGOUT".equals(fields[0])) {
				throw new ClientLoginException(message, Integer.parseInt(reply[1]));
			}
			throw new NodeCommException(message);
		}
		return reply;
	}

	private String[] request(final String host, final int port, final byte[] data, final String... fields)
			throws NodeNotResponsiveException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), connectionTimeOut);
			socket.setSoTimeout(connectionTimeOut);
			final OutputStream out = socket.getOutputStream();
			out.write((String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8));
			if (null != data) {
				out.write(data);
			}
			out.flush();
			final String line = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.UTF_8)).readLine();
			if (null == line) {
				throw new IOException("connection closed");
			}
			return line.split("\t");
		} catch (final IOException e) {
			throw new NodeNotResponsiveException(String.format("No answer from %s:%d: %s", host, port,
					e.getMessage()));
		}
	}

}
