/*
 * Runs the receive loop of a StreamTransport. Each frame is a varint length of one to three bytes
 * followed by that many payload bytes, which are read in full and passed to the listener's
 * onMessage. End of stream closes the transport, other failures go to onError, and the loop
 * repeats while the transport runs.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

final class ReaderThread extends Thread {
    private final StreamTransport transport;

    ReaderThread(StreamTransport transport) {
        this.transport = transport;
    }

    public final void run() {
        try {
            StreamTransport transport = this.transport;
            boolean sizeRead = false;

            do {
                try {
                    int size = 0;
                    byte next;
                    if(!sizeRead) {
                        if((next = transport.readByte()) >= 0) {
                            // Example: header bytes 0x96 0x01 give 0x16 | 1<<7 = 150 payload
                            // bytes.
                            size = next;
                            sizeRead = true;
                        } else {
                            size = next & 127;
                            if((next = transport.readByte()) >= 0) {
                                size |= next << 7;
                                sizeRead = true;
                            } else {
                                size |= (next & 127) << 7;
                                // A third byte with its high bit set would mean a length over 21
                                // bits, more than the three-byte header WriterThread can produce,
                                // so the frame fails through onError.
                                if((next = transport.readByte()) < 0) {
                                    throw new IOException("Size of message is wrong");
                                }

                                size |= next << 14;
                                sizeRead = true;
                            }
                        }
                    }

                    if(sizeRead) {
                        sizeRead = false;
                        // A zero length carries no payload and is skipped; this also covers a lone
                        // zero keep-alive byte from the peer.
                        if(size > 0) {
                            byte[] message = new byte[size];
                            transport.readFully(message);
                            transport.listener.onMessage(message);
                        }
                    }
                } catch (EOFException e) {
                    e.toString();
                    // Closing sets running to false, so isRunning fails and the loop ends after
                    // this pass.
                    transport.close();
                } catch (Exception e) {
                    // Other errors are reported and reading goes on, as long as the transport
                    // still runs.
                    transport.listener.onError(e);
                }
            } while(transport.isRunning());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
