/*
 * Routes payloads for AuthListener objects over a StreamTransport. handlers maps each listener to
 * an Integer id, and handlerIds is keyed by that id. send wraps the payload with the listener's id
 * in a two-field message and writes it to the transport.
 */
package unnamed;

import java.util.Hashtable;
import java.util.NoSuchElementException;

public final class MessageRouter {
	private StreamTransport writer;
	public Hashtable handlers;
	public Hashtable handlerIds;

	/**
	 * Both maps are updated together, and an unknown listener is ignored.
	 */
	public final void unregister(AuthListener listener) {
		Integer handlerId = (Integer) this.handlers.get(listener);
		if (handlerId != null) {
			this.handlerIds.remove(handlerId);
			this.handlers.remove(listener);
		}
	}

	public final void send(AuthListener listener, byte[] payload) {
		Integer handlerId = (Integer) this.handlers.get(listener);
		// Sending for a listener with no id fails with NoSuchElementException before anything is
		// written.
		if (handlerId == null) {
			throw new NoSuchElementException("Message handler not registered");
		}

		HandlerMessage message = new HandlerMessage(handlerId.intValue(), payload);

		StreamTransport writer = this.writer;
		HandlerMessage msg = message;
		MessageWriter output = MessageWriter.newInstance();
		output.writeInt32(1, msg.code);

		byte[] nested = msg.data;
		output.writeBytes(2, nested);

		byte[] data = output.toByteArray();
		writer.write(data);
	}

	public MessageRouter(StreamTransport writer) {
		this.writer = writer;
		this.handlers = new Hashtable();
		this.handlerIds = new Hashtable();
	}
}
