/*
 * Stand-in (stubs/) for the teacher's software: one class session that the shiny commproxy clients
 * find, log into, fetch events from and send files to. Not the real host; see the README.
 *
 * Usage: ClassSessionHost <port> <service> <className> <licences> <user:password>...
 * Console commands: end, pause, resume.
 */
package com.ti.et.education.commproxy.host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

public class ClassSessionHost {

	private final String service;
	private final String className;
	private final int licences;
	private final Map<String, String> passwords;
	/* logged-in user -> the events queued for it */
	private final Map<String, Queue<String>> loggedIn = new LinkedHashMap<String, Queue<String>>();
	private final ServerSocket serverSocket;
	private final Thread thread;
	private boolean ended;
	private volatile boolean paused;

	public ClassSessionHost(final int port, final String service, final String className, final int licences,
			final Map<String, String> passwords) throws IOException {
		this.service = service;
		this.className = className;
		this.licences = licences;
		this.passwords = passwords;
		this.serverSocket = new ServerSocket(port);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "class session host " + port);
		thread.start();
	}

	public static void main(final String[] args) throws IOException {
		if (args.length < 4) {
			System.out.println("Usage: ClassSessionHost <port> <service> <className> <licences> <user:password>...");
			System.exit(1);
		}
		final Map<String, String> passwords = new HashMap<String, String>();
		for (final String user : Arrays.copyOfRange(args, 4, args.length)) {
			final int colon = user.indexOf(':');
			passwords.put(user.substring(0, colon), user.substring(colon + 1));
		}
		final ClassSessionHost host = new ClassSessionHost(Integer.parseInt(args[0]), args[1], args[2],
				Integer.parseInt(args[3]), passwords);
		System.out.println(String.format("Class [%s] of service [%s] on port %s; commands: end, pause, resume",
				args[2], args[1], args[0]));
		final BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String command;
		while (null != (command = console.readLine())) {
			if ("end".equals(command.trim())) {
				host.end();
			} else if ("pause".equals(command.trim())) {
				host.pause();
			} else if ("resume".equals(command.trim())) {
				host.resume();
			} else {
				System.out.println("Commands: end, pause, resume");
			}
		}
	}

	/**
	 * Ends the class: each logged-in user gets ClassEndedEvent, and FIND answers NONE from now on.
	 */
	public synchronized void end() {
		ended = true;
		for (final Queue<String> events : loggedIn.values()) {
			events.add("ClassEndedEvent");
		}
		System.out.println("Class ended");
	}

	public void pause() {
		paused = true;
		System.out.println("Paused: not answering");
	}

	public void resume() {
		paused = false;
		System.out.println("Resumed");
	}

	/**
	 * Stops serving and waits until the port is free.
	 */
	public void close() throws IOException, InterruptedException {
		serverSocket.close();
		thread.join();
	}

	private void serve() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				if (!paused) {
					socket.setSoTimeout(5000);
					final DataInputStream in = new DataInputStream(socket.getInputStream());
					final String[] request = readLine(in).split("\t");
					final String reply = answer(request, in);
					System.out.println(String.join(" ", Arrays.copyOf(request, Math.min(request.length, 5)))
							+ " -> " + reply.replace('\t', ' '));
					socket.getOutputStream().write((reply + "\n").getBytes(StandardCharsets.UTF_8));
				}
			} catch (final IOException | RuntimeException e) {
				if (!serverSocket.isClosed()) {
					System.out.println("Request failed: " + e);
				}
			}
		}
	}

	private synchronized String answer(final String[] request, final DataInputStream in) throws IOException {
		switch (request[0]) {
		case "PING":
			return "PONG";
		case "FIND":
			return !ended && service.equals(request[1]) ? "CLASS\t" + service + "\t" + className : "NONE";
		case "LOGIN":
			final String user = request[4];
			if (!request[5].equals(passwords.get(user))) {
				return "ERROR\t-2";
			}
			if (ended || !service.equals(request[1])) {
				return "ERROR\t-3";
			}
			if (!loggedIn.containsKey(user)) {
				if (loggedIn.size() >= licences) {
					return "ERROR\t-1";
				}
				loggedIn.put(user, new ArrayDeque<String>());
			}
			return "OK";
		case "LOGOUT":
			return null != loggedIn.remove(request[1]) ? "OK" : "ERROR\t-3";
		case "EVENT":
			final Queue<String> events = loggedIn.get(request[1]);
			final String event = null == events || events.isEmpty() ? "NullShinyEvent" : events.poll();
			if ("ClassEndedEvent".equals(event)) {
				loggedIn.remove(request[1]);
			}
			return "EVENT\t" + event;
		case "FILE":
			if (!loggedIn.containsKey(request[1])) {
				return "ERROR\t-3";
			}
			final byte[] data = new byte[Integer.parseInt(request[3])];
			in.readFully(data);
			final File folder = new File("received", request[1]);
			folder.mkdirs();
			Files.write(new File(folder, request[2]).toPath(), data);
			return "OK";
		default:
			return "ERROR\t-3";
		}
	}

	private static String readLine(final InputStream in) throws IOException {
		final ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			line.write(b);
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

}
