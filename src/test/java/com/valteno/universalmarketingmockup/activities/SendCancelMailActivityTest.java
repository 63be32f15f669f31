package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valteno.universalmarketingmockup.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import unnamed.CartResponse;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/**
 * The order inquiry form mails the shop and the user over the stored mail settings; a small SMTP
 * receiver on a free loopback port takes the mail (setting: mail.* system properties).
 */
@RunWith(RobolectricTestRunner.class)
public class SendCancelMailActivityTest {
    private ServerSocket smtp;
    private final List<String> recipients = new ArrayList<>();
    private final StringBuilder data = new StringBuilder();
    private volatile boolean received;

    @Before
    public void startReceiver() throws Exception {
        smtp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::receiveOne);
        thread.setDaemon(true);
        thread.start();
        System.setProperty("mail.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
        System.setProperty("mail.smtp.ssl.enable", "false");
        System.setProperty("mail.smtp.starttls.enable", "false");
        System.setProperty("mail.smtp.starttls.required", "false");
    }

    @After
    public void stopReceiver() throws Exception {
        for (String key : new String[]{"mail.host", "mail.smtp.port", "mail.smtp.ssl.enable",
                "mail.smtp.starttls.enable", "mail.smtp.starttls.required"}) {
            System.clearProperty(key);
        }
        smtp.close();
    }

    /** Speaks just enough SMTP to take one message. */
    private void receiveOne() {
        try (Socket socket = smtp.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            out.print("220 localhost\r\n");
            out.flush();
            String line;
            while ((line = in.readLine()) != null) {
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

    @Test
    public void refundInquiryIsMailedToShopAndUser() throws Exception {
        CartResponse settings = new CartResponse();
        settings.adminEmail = "orders@shop.example";
        settings.userEmail = "app@shop.example";
        settings.userPassword = "secret";
        settings.host = "mail.shop.example";
        settings.port = "465";
        settings.securityType = "0";
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setSettingModel(new Gson().toJson(settings), 0);
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");

        // As SendCancelMailActivity.launch(activity, "101-T100", true, false) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCancelMailActivity.class);
        intent.putExtra("orderid", "101-T100");
        intent.putExtra("isrefunded", true);
        intent.putExtra("isfromofferscalling", false);
        SendCancelMailActivity activity = Robolectric.buildActivity(SendCancelMailActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("Test User");
        ((EditText) activity.findViewById(R.id.email)).setText("user@shop.example");
        ((EditText) activity.findViewById(R.id.message)).setText("Please refund the mug");
        activity.findViewById(R.id.button_sendmessage).performClick();

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(received);
        assertEquals(List.of("orders@shop.example", "user@shop.example"), recipients);
        String expectedSubject = String.format(activity.getString(R.string.order_inquery_sub),
                activity.getString(R.string.refund_req), "101-T100");
        assertTrue(data.toString().contains("Subject: " + expectedSubject));
        assertTrue(data.toString().replace("=\n", "").contains("Please refund the mug"));
        assertEquals(Intent.ACTION_SENDTO, next.getAction());
    }
}
