/*
 * Unwraps an incoming envelope whose field number selects one of nine reply kinds, decodes that
 * reply's nested fields, and hands the results to the sink through a matching callback. Small
 * replies are decoded inline in dispatch, and the rest go to private helpers that each wrap their
 * own reader over the nested bytes. Outgoing payloads go the other way through send, which wraps
 * them in an envelope for the transport. The envelope loop handles every field in order, so one
 * buffer can trigger several callbacks.
 */
package unnamed;

public final class MessageRouter2 implements FrameHandler
{
	private AccountListener sink;
	private MessageRouter transport;

	public MessageRouter2(MessageRouter transport, AccountListener sink)
	{
		this.sink = sink;
		this.transport = transport;
	}

    /**
     * Wraps data as the single length-delimited field numbered field and passes the encoded bytes
     * to the transport, with this router as the sender.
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
			// Only the field number above the tag's low three bits selects the branch; for
			// example, tag 18 gives 18 >>> 3 = 2.
			int field = tag >>> 3;
			if (field == 2)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						// The nested message gets its own reader, so its field numbers are
						// independent of the envelope's and its end is the end of bytes0.
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						int status = 0;
						int statusMask = 0;
						// session stays null unless field 1 appears. If field 1 repeats, the
						// earlier session is replaced by a freshly decoded one.
						ProfileData session = null;
						int sessionMask = 0;
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								session = new ProfileData();
								byte[] sessionBytes = innerReader.readBytes();
								session.mergeFrom(sessionBytes);
								sessionMask = 1;
							}
							else if (innerField == 2)
							{
								status = innerReader.readRawVarint32();
								statusMask = 1;
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						// Check required fields
						if (statusMask == 0 && sessionMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.sink.onSessionResult(session, status);
					}
				}
			}
			else if (field == 4)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						// code defaults to 0, but a message without field 1 is rejected before the
						// sink sees it, so onResultCode never receives the default.
						int code = 0;
						int codeMask = 0;
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								code = innerReader.readRawVarint32();
								codeMask = 1;
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						// Check required fields
						if (codeMask == 0)
						{
							throw ProtocolException.requiredFieldMissing();
						}
						this.sink.onResultCode(code);
					}
				}
			}
			else if (field == 6)
			{
				{
					byte[] bytes0 = reader.readBytes();
					{
						MessageReader innerReader = MessageReader.wrap(bytes0);
						int innerTag = innerReader.readTag();
						// Names and entries are collected separately and in arrival order. The two
						// arrays built after the loop need not match in length, and a message with
						// neither field gives two zero-length arrays rather than nulls.
						java.util.Vector namesVector = new java.util.Vector();
						java.util.Vector entriesVector = new java.util.Vector();
						while (innerTag != 0)
						{
							int innerField = innerTag >>> 3;
							if (innerField == 1)
							{
								String name = innerReader.readString();
								namesVector.addElement(name);
							}
							else if (innerField == 2)
							{
								UserEntry2 entry = new UserEntry2();
								byte[] entryBytes = innerReader.readByteArray();
								entry.mergeFrom(entryBytes);
								entriesVector.addElement(entry);
							}
							else
							{
								innerReader.skipField(innerTag);
							}
							innerTag = innerReader.readTag();
						}
						UserEntry2[] entries = new UserEntry2[entriesVector.size()];
						for (int i = 0; i < entriesVector.size(); i++)
						{
							entries[i] = (UserEntry2)entriesVector.elementAt(i);
						}
						String[] names = new String[namesVector.size()];
						for (int i = 0; i < namesVector.size(); i++)
						{
							names[i] = (String)namesVector.elementAt(i);
						}
						this.sink.onEntries(names, entries);
					}
				}
			}
			else if (field == 7)
			{
				// The remaining reply kinds are decoded by helpers. readByteArray extracts the
				// nested bytes here, so each helper starts at the beginning of its own message.
				dispatchAck(reader.readByteArray());
			}
			else if (field == 10)
			{
				dispatchList(reader.readByteArray());
			}
			else if (field == 12)
			{
				dispatchFlush(reader.readByteArray());
			}
			else if (field == 14)
			{
				dispatchTables(reader.readByteArray());
			}
			else if (field == 15)
			{
				dispatchEntry(reader.readByteArray());
			}
			else if (field == 17)
			{
				dispatchOpen(reader.readByteArray());
			}
			else
			{
				// Unknown envelope fields are skipped, so an unrecognised reply kind produces
				// neither a callback nor an error.
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
    }

    /**
     * Decodes an acknowledgement made of two varints and an optional boxed extra, then passes them
     * to onAck. extra stays null when field 3 is absent, and a missing first or second arrives as
     * 0.
     */
    private void dispatchAck(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		int second = 0;
		int secondMask = 0;
		Integer extra = null;
		int first = 0;
		int firstMask = 0;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				first = reader.readRawVarint32();
				firstMask = 1;
			}
			else if (field == 2)
			{
				second = reader.readRawVarint32();
				secondMask = 1;
			}
			else if (field == 3)
			{
				extra = new Integer(reader.readInt32());
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		// Check required fields
		if (secondMask == 0 && firstMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.sink.onAck(first, second, extra);
    }

    /**
     * Collects every field-3 notice, each decoded by NoticeValue.mergeFrom, and reports them in
     * arrival order through onNotices. A message without field 3 reports a zero-length array.
     */
    private void dispatchList(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		java.util.Vector noticesVector = new java.util.Vector();
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 3)
			{
				NoticeValue notice = new NoticeValue();
				byte[] noticeBytes = reader.readByteArray();
				notice.mergeFrom(noticeBytes);
				noticesVector.addElement(notice);
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		NoticeValue[] notices = new NoticeValue[noticesVector.size()];
		for (int i = 0; i < noticesVector.size(); i++)
		{
			notices[i] = (NoticeValue)noticesVector.elementAt(i);
		}
		this.sink.onNotices(notices);
    }

    /**
     * Field 1 must be present, but its value is discarded: the varint is read only to step past it
     * and to set valueMask, and onFlush takes no arguments.
     */
    private void dispatchFlush(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		int valueMask = 0;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				reader.readRawVarint32();
				valueMask = 1;
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		// Check required fields
		if (valueMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.sink.onFlush();
    }

    /**
     * Follows the same collection pattern as dispatchList, but for repeated field-1 segment
     * records passed to onSegments.
     */
    private void dispatchTables(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		java.util.Vector segmentsVector = new java.util.Vector();
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				Rating segment = new Rating();
				byte[] segmentBytes = reader.readByteArray();
				segment.mergeFrom(segmentBytes);
				segmentsVector.addElement(segment);
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		Rating[] segments = new Rating[segmentsVector.size()];
		for (int i = 0; i < segmentsVector.size(); i++)
		{
			segments[i] = (Rating)segmentsVector.elementAt(i);
		}
		this.sink.onSegments(segments);
    }

    /**
     * Reports a single segment through onSegment. Nothing is required, so an empty message reports
     * null, and when field 1 repeats only the last segment is passed on.
     */
    private void dispatchEntry(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		Rating segment = null;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				segment = new Rating();
				byte[] segmentBytes = reader.readBytes();
				segment.mergeFrom(segmentBytes);
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		this.sink.onSegment(segment);
    }

    /**
     * Only the code is required here; session, text and extra each stay null when their field is
     * missing. The check runs after every field is read, so any nested session decode has already
     * happened when it throws.
     */
    private void dispatchOpen(byte[] bytes) throws ProtocolException
    {
		MessageReader reader = MessageReader.wrap(bytes);
		int tag = reader.readTag();
		ProfileData session = null;
		String text = null;
		int code = 0;
		int codeMask = 0;
		Integer extra = null;
		while (tag != 0)
		{
			int field = tag >>> 3;
			if (field == 1)
			{
				code = reader.readRawVarint32();
				codeMask = 1;
			}
			else if (field == 2)
			{
				session = new ProfileData();
				byte[] sessionBytes = reader.readBytes();
				session.mergeFrom(sessionBytes);
			}
			else if (field == 3)
			{
				text = reader.readString();
			}
			else if (field == 4)
			{
				extra = new Integer(reader.readInt32());
			}
			else
			{
				reader.skipField(tag);
			}
			tag = reader.readTag();
		}
		// Check required fields
		if (codeMask == 0)
		{
			throw ProtocolException.requiredFieldMissing();
		}
		this.sink.onOpen(code, session, text, extra);
    }
}
