/*
 * Decodes replies that carry a required status and a list of user profiles, and forwards them to
 * the handler. dispatch reads the envelope: field 2 is decoded inline and reported through
 * onProfiles, field 4 goes to dispatchSearch and field 6 to dispatchCancel. send wraps outgoing
 * payloads in one envelope field for the transport.
 */
package unnamed;

public final class EventRouter implements FrameHandler
{
	private VipListener handler;
	private MessageRouter transport;

	public EventRouter(MessageRouter transport, VipListener handler)
	{
		this.handler = handler;
		this.transport = transport;
	}

    /**
     * Encodes data as a single length-delimited field numbered field and hands it to the
     * transport, with this router as the sender.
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
			int field = tag >>> 3;
			if (field == 2)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						VipStatusResponse status = null;
						int statusMask = 0;
						// Profiles are kept in arrival order and may be empty. The status check
						// runs only after they are all decoded, so a missing status still costs
						// the full decode.
						java.util.Vector profilesVector = new java.util.Vector();
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								status = new VipStatusResponse();
								byte[] statusBytes = innerReader.readByteArray();
								status.mergeFrom(statusBytes);
								statusMask = 1;
							}
							else if (innerField == 2)
							{
								UserProfile profile = new UserProfile();
								byte[] profileBytes = innerReader.readByteArray();
								profile.mergeFrom(profileBytes);
								profilesVector.addElement(profile);
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						UserProfile[] profiles = new UserProfile[profilesVector.size()];
						for (int i = 0; i < profilesVector.size(); i++)
						{
							profiles[i] = (UserProfile)profilesVector.elementAt(i);
						}
						// Check required fields
						if (statusMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.handler.onProfiles(status, profiles);
					}
				}
			}
			else if (field == 4)
			{
				dispatchSearch(reader.readByteArray());
			}
			else if (field == 6)
			{
				dispatchCancel(reader.readByteArray());
			}
			else
			{
				// Unknown reply kinds are skipped with no callback.
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
    }

    /**
     * Extends the field-2 layout with two optional boxed integers and a repeated int list.
     * firstValue and secondValue stay null when absent, and each field-6 occurrence appends one
     * element; entries 7, 7, 9 give values {7, 7, 9}, duplicates kept. A missing field 1 throws
     * only after every array is built.
     */
    private void dispatchSearch(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		VipStatusResponse status = null;
		int statusMask = 0;
		java.util.Vector profilesVector = new java.util.Vector();
		Integer firstValue = null;
		Integer secondValue = null;
		java.util.Vector valuesVector = new java.util.Vector();
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				status = new VipStatusResponse();
				byte[] statusBytes = reader.readByteArray();
				status.mergeFrom(statusBytes);
				statusMask = 1;
			}
			else if (field == 2)
			{
				UserProfile profile = new UserProfile();
				byte[] profileBytes = reader.readByteArray();
				profile.mergeFrom(profileBytes);
				profilesVector.addElement(profile);
			}
			else if (field == 4)
			{
				firstValue = new Integer(reader.readInt32());
			}
			else if (field == 5)
			{
				secondValue = new Integer(reader.readInt32());
			}
			else if (field == 6)
			{
				int value = reader.readInt32();
				valuesVector.addElement(new Integer(value));
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		UserProfile[] profiles = new UserProfile[profilesVector.size()];
		for (int i = 0; i < profilesVector.size(); i++)
		{
			profiles[i] = (UserProfile)profilesVector.elementAt(i);
		}
		// The boxed Integers are unboxed into a primitive array so the handler receives an int[].
		int[] values = new int[valuesVector.size()];
		for (int i = 0; i < valuesVector.size(); i++)
		{
			values[i] = ((Integer)valuesVector.elementAt(i)).intValue();
		}
		// Check required fields
		if (statusMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.handler.onSearchResult(status, profiles, firstValue, secondValue, values);
    }

    /**
     * Reports only the required status through onCancel; every field other than 1 is skipped.
     */
    private void dispatchCancel(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		VipStatusResponse status = null;
		int statusMask = 0;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				status = new VipStatusResponse();
				byte[] statusBytes = reader.readBytes();
				status.mergeFrom(statusBytes);
				statusMask = 1;
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		// Check required fields
		if (statusMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.handler.onCancel(status);
    }
}
