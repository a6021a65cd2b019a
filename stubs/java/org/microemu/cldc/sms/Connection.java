/*
 * Device stand-in: the sms:// protocol for the emulator (MicroEmulator 2.0.4 has no JSR-120), the
 * MessageConnection that Connector.open("sms://...") gives. Incoming SMS are files in the folder of
 * the system property sms.inbox: one UTF-8 file per message whose whole content is the text; the
 * lowest-named file is the next message and is deleted when it is read (the stand-in game server
 * writes them with --sms DIR). A listening connection polls the folder and tells its listener.
 * Sent messages go, one file each, to the folder of sms.outbox.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private static final long POLL_MS = 500L;

    private String address;
    private volatile boolean open;
    private volatile MessageListener listener;
    private Thread poller;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        open = true;
        return this;
    }

    public Message newMessage(String type) {
        TextSms message = new TextSms(null, null, null);
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        String folder = System.getProperty("sms.outbox");
        if (folder == null) {
            throw new IOException("no SMS outbox (system property sms.outbox)");
        }
        String text = message instanceof TextMessage ? ((TextMessage) message).getPayloadText() : "";
        File file = new File(folder, System.currentTimeMillis() + "-" + System.nanoTime() + ".sms");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(((message.getAddress() == null ? "" : message.getAddress()) + "\n" + text).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The next incoming message; waits until one is there or the connection closes. */
    public Message receive() throws IOException {
        while (open) {
            Message message = take();
            if (message != null) {
                return message;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                throw new IOException("interrupted");
            }
        }
        throw new IOException("connection closed");
    }

    public synchronized void setMessageListener(MessageListener l) throws IOException {
        listener = l;
        if (l != null && poller == null) {
            poller = new Thread("sms inbox") {
                public void run() {
                    while (open && listener != null) {
                        MessageListener current = listener;
                        if (next() != null && current != null) {
                            current.notifyIncomingMessage(Connection.this);
                            // the listener reads the message; wait until it is taken
                            while (open && listener == current && next() != null) {
                                pause();
                            }
                        }
                        pause();
                    }
                }
            };
            poller.setDaemon(true);
            poller.start();
        }
    }

    public void close() throws IOException {
        open = false;
        listener = null;
    }

    private static void pause() {
        try {
            Thread.sleep(POLL_MS);
        } catch (InterruptedException e) {
            // stop waiting
        }
    }

    /** The file of the next incoming message, or null. */
    private static File next() {
        String folder = System.getProperty("sms.inbox");
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                return files[i];
            }
        }
        return null;
    }

    private synchronized Message take() throws IOException {
        File file = next();
        if (file == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        Date received = new Date(file.lastModified());
        file.delete();
        return new TextSms("sms://server", new String(bytes.toByteArray(), "UTF-8"), received);
    }

    private static final class TextSms implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp;

        TextSms(String address, String text, Date timestamp) {
            this.address = address;
            this.text = text;
            this.timestamp = timestamp;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
