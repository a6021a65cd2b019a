/*
 * Routes incoming command replies: dispatch reads an envelope whose field number picks a reply
 * kind, decodes the nested message and calls the matching handler method. Four kinds share one
 * layout, a required ErrorInfo2 plus optional text or names, and are decoded inline. Removal and
 * load replies go to private helpers. send does the reverse, wrapping an outgoing payload in one
 * envelope field for the transport.
 */
package unnamed;

public final class CommandRouter implements FrameHandler
{
	private RegistrationReplyListener handler;
	private MessageRouter transport;

	public CommandRouter(MessageRouter transport, RegistrationReplyListener handler)
	{
		this.handler = handler;
		this.transport = transport;
	}

    /**
     * Encodes data as the only field of a new message, numbered field, and passes the bytes to the
     * transport together with this router.
     */
    public final void send(int field, byte[] data)
    {
		MessageWriter writer = MessageWriter.newInstance();
		writer.writeByteArray(field, data);
		transport.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		while (tag != 0)
		{
			// The field number is the tag shifted right by three; for example, tag 34 gives field
			// 4.
			int field = tag >>> 3;
			if (field == 2)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						// info stays null, and the reply is rejected, unless field 1 appears. A
						// repeated field 1 replaces info with a newly decoded ErrorInfo2, which
						// throws by itself when its own code is missing.
						ErrorInfo2 info = null;
						int infoMask = 0;
						String text = null;
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								info = new ErrorInfo2();
								byte[] infoBytes = innerReader.readBytes();
								info.mergeFrom(infoBytes);
								infoMask = 1;
							}
							else if (innerField == 2)
							{
								text = innerReader.readString();
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						// Check required fields
						if (infoMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						// text is passed as null when field 2 is absent.
						this.handler.onCommandReply(info, text);
					}
				}
			}
			else if (field == 4)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						// Decoded exactly like the field-2 reply; only the handler method differs.
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						ErrorInfo2 info = null;
						int infoMask = 0;
						String text = null;
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								info = new ErrorInfo2();
								byte[] infoBytes = innerReader.readBytes();
								info.mergeFrom(infoBytes);
								infoMask = 1;
							}
							else if (innerField == 2)
							{
								text = innerReader.readString();
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						// Check required fields
						if (infoMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.handler.onCommandNotice(info, text);
					}
				}
			}
			else if (field == 6)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						// Same layout again, reported through onCommandUpdate.
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						ErrorInfo2 info = null;
						int infoMask = 0;
						String text = null;
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								info = new ErrorInfo2();
								byte[] infoBytes = innerReader.readBytes();
								info.mergeFrom(infoBytes);
								infoMask = 1;
							}
							else if (innerField == 2)
							{
								text = innerReader.readString();
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						// Check required fields
						if (infoMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.handler.onCommandUpdate(info, text);
					}
				}
			}
			else if (field == 8)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						ErrorInfo2 info = null;
						int infoMask = 0;
						java.util.Vector namesVector = new java.util.Vector();
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								info = new ErrorInfo2();
								byte[] infoBytes = innerReader.readByteArray();
								info.mergeFrom(infoBytes);
								infoMask = 1;
							}
							else if (innerField == 2)
							{
								String name = innerReader.readString();
								namesVector.addElement(name);
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						String[] names = new String[namesVector.size()];
						for (int i = 0; i < namesVector.size(); i++)
						{
							names[i] = (String)namesVector.elementAt(i);
						}
						// Check required fields
						if (infoMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.handler.onCommandStatus(info, names);
					}
				}
			}
			else if (field == 16)
			{
				// Field 16 is tested before 14, but each tag matches at most one branch, so the
				// order has no effect.
				dispatchRemove(reader.readByteArray());
			}
			else if (field == 14)
			{
				dispatchLoad(reader.readByteArray());
			}
			else
			{
				// Unrecognised reply kinds are skipped without a callback.
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
    }

    /**
     * Requires a nested ErrorInfo2 in field 1 and reports it through onRemove; any other field is
     * skipped.
     */
    private void dispatchRemove(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		ErrorInfo2 info = null;
		int infoMask = 0;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				info = new ErrorInfo2();
				byte[] infoBytes = reader.readBytes();
				info.mergeFrom(infoBytes);
				infoMask = 1;
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		// Check required fields
		if (infoMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.handler.onRemove(info);
    }

    /**
     * Has no required fields: payload and text are each null when absent, and onLoad is called
     * even for an empty message.
     */
    private void dispatchLoad(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		byte[] payload = null;
		String text = null;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				payload = reader.readBytes();
			}
			else if (field == 2)
			{
				text = reader.readString();
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		this.handler.onLoad(payload, text);
    }
}
