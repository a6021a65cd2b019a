/*
 * Frames byte messages over a connection's streams, using three threads. The constructor first
 * runs a handshake and throws if it fails; after that the writer drains the queue, the reader
 * parses incoming frames for the listener, and the watchdog checks idle and ping timings about
 * once a second. The transport object is the monitor for the handshake wait and the watchdog,
 * while queue is the monitor shared by write, close and the writer. lastReadTime and lastWriteTime
 * are updated by the I/O threads and read by the watchdog.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public final class StreamTransport {
    InputStream in;
    TransportListener listener;
    /**
     * Milliseconds without a read before onTimeout fires; 0 turns the check off.
     */
    public long idleTimeout;
    long lastReadTime;
    private Thread writerThread;
    /**
     * Milliseconds without a write before the watchdog queues a one-byte zero ping; 0 turns it
     * off.
     */
    public long pingInterval;
    long lastWriteTime;
    private Thread readerThread;
    private boolean running;
    private Thread watchdogThread;
    OutputStream out;
    private TransportConnection connection;
    /**
     * HandshakeThread sets this to TRUE when a reply byte arrives; handshake reads it once it
     * wakes.
     */
    Boolean connected = Boolean.FALSE;
    Vector queue = new Vector();

    /**
     * Also false once close has dropped the connection, or when the connection reports it is no
     * longer alive.
     */
    public final boolean isRunning() {
        TransportConnection current = this.connection;
        return this.running && current != null && current.isAlive();
    }

    /**
     * Only enqueues the message; the writer thread frames and sends it later, so returning does
     * not mean the bytes were sent. When the transport is not running, the error is both reported
     * and thrown.
     */
    public final void write(byte[] message) {
        if(!this.isRunning()) {
            IllegalStateException e = new IllegalStateException("Transport isn't running.");
            this.listener.onError(e);
            throw e;
        } else {
            try {
                synchronized(this.queue) {
                    this.queue.addElement(message);
                    this.queue.notifyAll();
                }
            } catch (Exception e) {
                this.listener.onError(e);
                return;
            }

        }
    }

    /**
     * Only the first call while running has any effect. Waking both monitors lets the writer and
     * the watchdog leave their waits and see that isRunning is false.
     */
    public final void close() {
        if(this.running) {
            this.running = false;
            if(this.connection != null) {
                try {
                    this.connection.close();
                } catch (IOException e) {
                }

                this.connection = null;
            }

            synchronized(this.queue) {
                this.queue.notifyAll();
            }

            synchronized(this) {
                this.notifyAll();
            }
        }
    }

    public StreamTransport(TransportConnection connection, TransportListener listener) {
        this.connection = connection;
        this.in = connection.getInputStream();
        this.out = connection.getOutputStream();
        // The handshake runs before running is set and before any thread starts, so no other
        // traffic can come ahead of the probe byte.
        if(!this.handshake()) {
            RuntimeException e = new RuntimeException("Can\'t activate StreamTransport");
            throw e;
        } else {
            // Both timers start now so the checks measure from creation; the timeout and ping
            // checks stay off until a caller sets them.
            this.idleTimeout = 0L;
            this.pingInterval = 0L;
            this.lastReadTime = System.currentTimeMillis();
            this.lastWriteTime = System.currentTimeMillis();
            this.listener = listener;
            this.running = true;
            this.writerThread = new WriterThread(this);
            this.writerThread.start();
            this.readerThread = new ReaderThread(this);
            this.readerThread.start();
            this.watchdogThread = new TimeoutThread(this);
            this.watchdogThread.start();
        }
    }

    private boolean handshake() {
        Thread thread = new HandshakeThread(this);
        // The thread is started while this monitor is held, so its notifyAll cannot come before
        // wait begins, and wait releases the lock. With no reply within 60 seconds, the result
        // stays FALSE.
        synchronized(this) {
            this.connected = Boolean.FALSE;
            thread.start();

            try {
                this.wait(60000L);
            } catch (InterruptedException e) {
            }

            return this.connected.booleanValue();
        }
    }

    /**
     * Every byte received refreshes lastReadTime, so any traffic holds off the idle timeout.
     */
    final byte readByte() throws IOException {
        int read = this.in.read();
        if(read == -1) {
            EOFException e = new EOFException();
            throw e;
        } else {
            this.lastReadTime = System.currentTimeMillis();
            return (byte)read;
        }
    }

    /**
     * Loops because one read may return fewer bytes than asked for; end of stream before the
     * buffer is full throws EOFException.
     */
    final void readFully(byte[] buffer) throws IOException {
        int read = 0;
        int offset = 0;

        while((read = this.in.read(buffer, offset, buffer.length - offset)) >= 0) {
            if((offset += read) >= buffer.length) {
                break;
            }
        }

        if(read == -1) {
            EOFException e = new EOFException();
            throw e;
        } else {
            this.lastReadTime = System.currentTimeMillis();
        }
    }
}
