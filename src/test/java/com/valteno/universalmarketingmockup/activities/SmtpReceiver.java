/*
 * Accepts a single SMTP conversation on a background thread and records the recipients and the
 * message body it sees, while the mail.* system properties point at its port. The constructor
 * opens the socket and starts the thread before it sets the properties, so a client that reads
 * them finds a listener. stop() clears the properties and closes the socket. Tests poll the
 * volatile received flag and then read data.
 */
package com.valteno.universalmarketingmockup.activities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: takes one mail on a free loopback port, speaking just enough SMTP, and points the
 * app's mail setting (the mail.* system properties) at it.
 */
class SmtpReceiver {
    /**
     * Kept in the same order as the values array in the constructor; stop() clears exactly these
     * keys.
     */
    private static final String[] KEYS = {"mail.host", "mail.smtp.port", "mail.smtp.ssl.enable",
            "mail.smtp.starttls.enable", "mail.smtp.starttls.required"};
    private final ServerSocket smtp;
    final List<String> recipients = new ArrayList<>();
    final StringBuilder data = new StringBuilder();
    /**
     * Volatile so that the polling test thread sees the receiver thread's write; because data is
     * filled before received is set, a test that reads true also sees the whole body.
     */
    volatile boolean received;

    SmtpReceiver() throws Exception {
        // Port 0 lets the system pick a free port, a backlog of 1 matches the single accepted
        // connection, and binding to loopback keeps the socket local.
        smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::receiveOne);
        thread.setDaemon(true);
        thread.start();
        String[] values = {"127.0.0.1", String.valueOf(smtp.getLocalPort()), "false", "false", "false"};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty(KEYS[i], values[i]);
        }
    }

    void stop() throws Exception {
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        // Closing the socket while accept() still waits makes accept() throw, which ends the
        // thread through the catch in receiveOne.
        smtp.close();
    }

    /**
     * Greets with 220 and answers every command with 250, except QUIT, which gets 221. For DATA it
     * replies 354, collects body lines up to the lone "." line, then acknowledges with 250.
     */
    private void receiveOne() {
        try (Socket socket = smtp.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            out.print("220 localhost\r\n");
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
                // Only the copy used for matching is upper-cased, so stored recipients keep their
                // original case.
                String command = line.toUpperCase();
                if (command.startsWith("RCPT TO:")) {
                    recipients.add(line.substring(8).replaceAll("[<> ]", ""));
                }
                if (command.equals("DATA")) {
                    out.print("354 go ahead\r\n");
                    out.flush();
                    while (!(line = in.readLine()).equals(".")) {
                        data.append(line).append('\n');
                    }
                    received = true;
                }
                out.print(command.equals("QUIT") ? "221 bye\r\n" : "250 OK\r\n");
                out.flush();
                if (command.equals("QUIT")) {
                    break;
                }
            }
        } catch (Exception ignored) {
            // the receiver closes with the test
        }
    }
}
