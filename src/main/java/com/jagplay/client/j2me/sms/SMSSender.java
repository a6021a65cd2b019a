/*
 * The SMS helper the program's SMS classes import (it stands in its own package because the
 * import names it). It waits for an incoming SMS on a port (the registration password) through
 * the JSR-120 API and reports a timeout through the fallback thread.
 * On the emulator the JSR-120 API is the device stand-in in stubs/java/javax/wireless/messaging.
 */
package com.jagplay.client.j2me.sms;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;

import unnamed.SmsMessageListener;
import unnamed.SmsReceiveFallbackThread;
import unnamed.SmsReceiver;
import unnamed.SmsTimeoutTask;

public final class SMSSender {
    private SMSSender() {
    }

    /**
     * Listens for one SMS on the port for at most timeoutMs; the receiver hears of the message,
     * or of the failure when none came or the port cannot be opened.
     */
    public static void receive(String port, long timeoutMs, SmsReceiver receiver) {
        boolean[] done = new boolean[1];
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://:" + port);
            Timer timer = new Timer();
            connection.setMessageListener(new SmsMessageListener(connection, done, receiver, timer));
            timer.schedule(new SmsTimeoutTask(done, connection, receiver), timeoutMs);
        } catch (IOException e) {
            notifyReceiveFailed(receiver);
        } catch (RuntimeException e) {
            notifyReceiveFailed(receiver);
        }
    }

    /** No SMS came in time: the receiver is told on its own thread. */
    public static void notifyReceiveFailed(SmsReceiver receiver) {
        new SmsReceiveFallbackThread(receiver).start();
    }
}
