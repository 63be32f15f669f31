/*
 * Runs the help chat against a local BackendServer that the JVM's HTTP proxy properties point to,
 * with a fixed ANDROID_ID and stored chat user details. The send test types a message and clicks
 * send. It then polls the main looper until the adapter reports a data change, and checks the
 * stored row, the today header and the outgoing item. Next it delivers the admin's reply through
 * GcmBroadcastReceiver and polls until a third adapter item appears. The blank test checks that
 * whitespace alone adds nothing and creates no admin table.
 */
package com.valteno.universalmarketingmockup.print.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DataSetObserver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.gcm.GcmBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ChatConfig;
import unnamed.AppUtils2;
import unnamed.ChatDatabase;
import unnamed.ChatMessageItem;
import unnamed.HeaderItem;
import unnamed.PrefsManager;

/** The help chat: a message sent is stored, shown under today's header and handed to the push service (the backend
 * stand-in here), which answers; the admin's answer arrives by push. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private Application app;
    private BackendServer server;

    @Before
    public void knownUser() throws Exception {
        // Created with 0; the port it actually listens on is read back through port() for the
        // proxy setting.
        server = new BackendServer(0);
        server.start();
        // Plain HTTP from the app is routed to the local server through the standard proxy
        // properties. stopBackend clears them, so later tests do not inherit the route.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        // This ANDROID_ID is what the test expects as the stored sender and as the push receiver.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Nulling the static instance means getInstance below does not hand back a PrefsManager
        // left over from an earlier test.
        PrefsManager.instance = null;
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setChatUserName("Asha");
        prefs.setChatUserEmail("asha@example.com");
        prefs.setChatUserMobile("+91 9876500000");
        // The app keeps one database for the whole run: each test starts without the admin chat.
        ChatDatabase.getInstance().database.execSQL("DROP TABLE IF EXISTS \"" + ChatDatabase.friendTableName(ChatActivity.adminId) + "\"");
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void sendsAMessageAndShowsTheAnswer() throws Exception {
        // The home screen's chat button starts the chat with a plain intent.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)).setup().get();

        chat.messageInput.setText("Do you print on mugs?");
        chat.sendButton.performClick();
        // Runs the main-thread work posted by the click before the observer is registered.
        shadowOf(Looper.getMainLooper()).idle();
        // The push service's answer to the send refreshes the list.
        boolean[] answered = {false};
        chat.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        // Polls for up to 250 x 20 ms = 5 s of real time, idling the main looper each round so
        // work posted by the answer can run. The loop ends early once onChanged fires.
        for (int i = 0; i < 250 && !answered[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor stored = ChatDatabase.getInstance().selectAllMessages(ChatActivity.adminId);
        // Exactly one stored row: the sent message, with this device as sender and the sent
        // status.
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals("Do you print on mugs?", stored.getString(stored.getColumnIndex("content_value")));
        assertEquals("device-1", stored.getString(stored.getColumnIndex("sender_id")));
        assertEquals(ChatConfig.sentStatus, stored.getString(stored.getColumnIndex("isdelivered")));
        stored.close();
        // Adapter position 0 is the date header, so the first message sits at position 1.
        assertEquals(chat.getString(R.string.today), ((HeaderItem) chat.adapter.getItem(0)).text);
        assertFalse(((ChatMessageItem) chat.adapter.getItem(1)).incoming);

        // The admin's answer comes as a push message for this device.
        Bundle push = new Bundle();
        push.putString("messagetype", ChatConfig.CHAT_MESSAGE);
        push.putString("message_id", "a1");
        push.putString("date_time", AppUtils2.currentTimestamp());
        push.putString("sender_id", ChatActivity.adminId);
        push.putString("receiver_id", "device-1");
        push.putString("content_value", "Yes, on white and magic mugs.");
        // The receive intent's extras carry the push fields; calling onReceive directly delivers
        // them without a system broadcast.
        new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push));
        // Waits up to 200 x 20 ms = 4 s for a third adapter item: header, sent message, answer.
        for (int i = 0; i < 200 && chat.adapter.getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ChatMessageItem answer = (ChatMessageItem) chat.adapter.getItem(2);
        assertTrue(answer.incoming);
        assertEquals("Yes, on white and magic mugs.", answer.messageText);
        // Both the sent message and the received answer are counted in the admin's table.
        assertEquals(2, ChatDatabase.getInstance().countMessages(ChatActivity.adminId));
    }

    @Test
    public void blankMessageIsNotSent() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)).setup().get();
        chat.messageInput.setText("   ");
        // Calls onClick with the send button directly. A blank input must leave the adapter empty
        // and the admin table absent, which setUp guarantees at the start by dropping it.
        chat.onClick(chat.sendButton);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, chat.adapter.getCount());
        assertFalse(ChatDatabase.getInstance().tableExists(ChatActivity.adminId));
    }
}
