/*
 * Sends queued messages for a StreamTransport in arrival order. Each one gets a varint length
 * prefix of one to three bytes, is copied after that prefix into a reused packet buffer, written
 * in one call and flushed, and then lastWriteTime is updated. When the queue is empty, the thread
 * waits for write or close to notify it, and it stops once the transport is no longer running.
 */
package unnamed;

import java.io.IOException;

final class WriterThread extends Thread {
    private final StreamTransport transport;

    WriterThread(StreamTransport transport) {
        this.transport = transport;
    }

    public final void run() {
        try {
            StreamTransport transport = this.transport;
            byte[] header = new byte[3];
            byte[] packet = null;
            // The queue lock is held throughout the loop, including during sends, so write blocks
            // while a message goes out; only wait releases it.
            synchronized(transport.queue) {
                while(transport.isRunning()) {
                    try {
                        while(transport.queue.size() > 0) {
                            byte[] message = (byte[])transport.queue.firstElement();
                            transport.queue.removeElementAt(0);
                            int headerLength = 0;
                            // a lone zero byte (keep-alive) is sent without a length prefix
                            if(message.length != 1 || message[0] != 0) {
                                int length = message.length;
                                // Seven bits per byte, low group first, with a set high bit
                                // meaning more. Example: 150 gives 0x96 0x01. Three header bytes
                                // cap a message below 2^21 bytes; a longer one throws before
                                // anything is written, and since it has already left the queue it
                                // is dropped.
                                while((length & -128) != 0) {
                                    header[headerLength] = (byte)(length & 127 | 128);
                                    length >>>= 7;
                                    if(++headerLength >= 3) {
                                        throw new IOException("Message is to big");
                                    }
                                }

                                header[headerLength++] = (byte)length;
                            }

                            // The packet buffer only grows and is reused across messages, instead
                            // of allocating a new array each time.
                            if(packet == null || packet.length < message.length + headerLength) {
                                packet = new byte[message.length + headerLength];
                            }

                            System.arraycopy(header, 0, packet, 0, headerLength);
                            System.arraycopy(message, 0, packet, headerLength, message.length);
                            // Writes only the header plus message length, because a reused packet
                            // may be longer than that.
                            transport.out.write(packet, 0, message.length + headerLength);
                            transport.out.flush();
                            transport.lastWriteTime = System.currentTimeMillis();
                        }

                        try {
                            // Waiting releases the queue lock so write can add messages; an
                            // interrupt or spurious wake just rechecks the queue.
                            transport.queue.wait();
                        } catch (InterruptedException e) {
                        }
                    } catch (Exception e) {
                        // A failed write or an oversized message is reported, and the loop goes on
                        // while the transport runs.
                        transport.listener.onError(e);
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
