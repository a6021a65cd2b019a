/*
 * Watchdog for a StreamTransport. About once a second while the transport runs, it calls the
 * listener's onTimeout if nothing has been read for longer than idleTimeout, and queues one zero
 * byte if nothing has been written for longer than pingInterval.
 */
package unnamed;

final class TimeoutThread extends Thread {
    private final StreamTransport transport;

    TimeoutThread(StreamTransport transport) {
        this.transport = transport;
    }

    public final void run() {
        try {
            StreamTransport transport = this.transport;
            byte[] ping = new byte[1];

            while(transport.isRunning()) {
                synchronized(transport) {
                    try {
                        // Waits on the transport's monitor, so close wakes it at once.
                        transport.wait(1000L);
                    } catch (InterruptedException e) {
                    }

                    // onTimeout fires again on each pass until a read refreshes lastReadTime.
                    if(transport.idleTimeout > 0L && System.currentTimeMillis() - transport.lastReadTime > transport.idleTimeout) {
                        transport.listener.onTimeout(transport);
                    }

                    if(transport.pingInterval > 0L && System.currentTimeMillis() - transport.lastWriteTime > transport.pingInterval) {
                        // The writer sends this zero byte without a length prefix and refreshes
                        // lastWriteTime once it is out.
                        transport.write(ping);
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
