/*
 * Singleton client for network service 4, which handles profiles, user search, account balances
 * and ratings. Each request method registers a callback with addHandler under a role class, writes
 * numbered fields with MessageWriter and sends them with a message code through the MessageRouter2
 * handler; if addHandler refuses, nothing is sent. Each reply callback then takes the handler for
 * the same role through getPendingHandler, which removes it, and passes the result on or writes it
 * into UserSession. The role classes are resolved lazily by loadClass. When the service becomes
 * ready it requests balances, notices and ratings, and a locale change is pushed to the server.
 */
package unnamed;

public final class ServerRequestSender extends BaseService implements AccountListener, UserPropertyListener {

	/**
	 * One shared instance serves as the handler for every fire-and-forget request.
	 */
	private static final NoOpListener listener = new NoOpListener();
	private static ServerRequestSender instance;

	private static Class profileClass;
	private static Class rankClass;
	private static Class filterClass;
	private static Class noopClass;
	private static Class completionClass;
	private static Class emptyClass;
	private static Class markerClass;

	private static Class resultClass;

	private ServerRequestSender() {
		super(4, true);
		UserSession.addUserPropertiesListener(this);
	}

	public static ServerRequestSender getInstance() {
		if (instance == null) {
			instance = new ServerRequestSender();
		}
		return instance;
	}

	protected final boolean canActivate() {
		return true;
	}

	protected final AuthListener createHandler() {
		return new MessageRouter2(NetworkManager.getMessageRouter(), this);
	}

	public static void fetchProfile(String value, ProfileUpdateListener callback) {
		// Code 1 request: field 1 is the queried value and field 2 is the locale, sent only when
		// one is known.
		if (getInstance().addHandler((profileClass == null ? (profileClass = loadClass("nc")) : profileClass),
				callback, true, false)) {
			MessageRouter2 channel = (MessageRouter2) getInstance().handler;
			String locale = UserSession.getLocale();
			MessageWriter writer;
			(writer = MessageWriter.newInstance()).writeString(1, value);
			if (locale != null) {
				writer.writeString(2, locale);
			}
			channel.send(1, writer.toByteArray());
		}
	}

	/**
	 * Answers fetchProfile; the registered callback is consumed and then receives the profile and
	 * result code.
	 */
	public final void onSessionResult(ProfileData profile, int result) {
		ProfileUpdateListener cb;
		if ((cb = (ProfileUpdateListener) getPendingHandler(
				profileClass == null ? (profileClass = loadClass("nc")) : profileClass)) != null) {
			cb.onProfileSaved(profile, result);
		}
	}

	/**
	 * Code 3 request: the whole profile is nested as field 1, and only its non-null fields are
	 * written (gender only when non-zero). Field number 3 is not used.
	 */
	public static void updateProfile(ProfileData profile, RankListener callback) {
		if (getInstance().addHandler((rankClass == null ? (rankClass = loadClass("mz")) : rankClass), callback,
				true)) {
			MessageRouter2 channel = (MessageRouter2) getInstance().handler;
			MessageWriter writer = MessageWriter.newInstance();
			MessageWriter profileWriter = MessageWriter.newInstance();
			if (profile.login != null) {
				profileWriter.writeString(1, profile.login);
			}
			if (profile.name != null) {
				profileWriter.writeString(2, profile.name);
			}
			if (profile.birthDate != null) {
				profileWriter.writeInt64(4, profile.birthDate.longValue());
			}
			if (profile.gender != 0) {
				profileWriter.writeInt32(5, profile.gender);
			}
			if (profile.city != null) {
				profileWriter.writeString(6, profile.city);
			}
			if (profile.country != null) {
				profileWriter.writeString(7, profile.country);
			}
			if (profile.about != null) {
				profileWriter.writeString(8, profile.about);
			}
			if (profile.status != null) {
				profileWriter.writeString(9, profile.status);
			}
			if (profile.registeredTime != null) {
				profileWriter.writeInt64(10, profile.registeredTime.longValue());
			}
			if (profile.lastVisitTime != null) {
				profileWriter.writeInt64(11, profile.lastVisitTime.longValue());
			}
			if (profile.online != null) {
				profileWriter.writeBoolean(12, profile.online);
			}
			if (profile.avatarUrl != null) {
				profileWriter.writeString(13, profile.avatarUrl);
			}
			if (profile.nick != null) {
				profileWriter.writeString(14, profile.nick);
			}
			if (profile.ratings != null) {
				// each rating is written as a nested message under field 15
				for (int i = 0; i < profile.ratings.length; i++) {
					Rating rating = profile.ratings[i];
					MessageWriter ratingWriter = MessageWriter.newInstance();
					if (rating.id != null) {
						ratingWriter.writeInteger(1, rating.id);
					}
					if (rating.score != null) {
						ratingWriter.writeInteger(2, rating.score);
					}
					if (rating.label != null) {
						ratingWriter.writeString(3, rating.label);
					}
					if (rating.place != null) {
						ratingWriter.writeInteger(4, rating.place);
					}
					profileWriter.writeBytes(15, ratingWriter.toByteArray());
				}
			}
			if (profile.level != null) {
				profileWriter.writeInteger(16, profile.level);
			}
			if (profile.title != null) {
				profileWriter.writeString(17, profile.title);
			}
			if (profile.language != null) {
				profileWriter.writeString(18, profile.language);
			}
			if (profile.points != null) {
				profileWriter.writeInteger(19, profile.points);
			}
			if (profile.motto != null) {
				profileWriter.writeString(20, profile.motto);
			}
			if (profile.wins != null) {
				profileWriter.writeInteger(21, profile.wins);
			}
			if (profile.timezoneId != null) {
				profileWriter.writeString(22, profile.timezoneId);
			}
			if (profile.phoneModel != null) {
				profileWriter.writeString(23, profile.phoneModel);
			}
			if (profile.cityId != null) {
				profileWriter.writeInteger(24, profile.cityId);
			}
			writer.writeBytes(1, profileWriter.toByteArray());
			channel.send(3, writer.toByteArray());
		}
	}

	/**
	 * Answers updateProfile under the same "mz" role.
	 */
	public final void onResultCode(int rank) {
		RankListener cb;
		if ((cb = (RankListener) getPendingHandler((rankClass == null ? (rankClass = loadClass("mz"))
				: rankClass))) != null) {
			cb.onRankChanged(rank);
		}
	}

	public static void search(String name, String city, Integer gender,
			int type, Integer minAge, Integer maxAge, boolean onlineOnly, boolean withPhoto,
			FilterListener callback) {
		// Code 5 request: negative age bounds become 0, the online and photo flags are written
		// only when true, the result limit is always 25 and field 11 is always true.
		if (getInstance().addHandler((filterClass == null ? (filterClass = loadClass("mx")) : filterClass),
				callback, true, false)) {
			MessageRouter2 channel = (MessageRouter2) getInstance().handler;
			// negative bounds are sent as zero
			Integer from = minAge != null && minAge.intValue() < 0 ? new Integer(0) : minAge;
			Integer to = maxAge != null && maxAge.intValue() < 0 ? new Integer(0) : maxAge;
			Boolean onlineFlag = onlineOnly ? Boolean.TRUE : null;
			Integer limit = new Integer(25);
			Boolean photoFlag = withPhoto ? Boolean.TRUE : null;
			String locale = UserSession.getLocale();
			MessageWriter writer = MessageWriter.newInstance();
			if (name != null) {
				writer.writeString(1, name);
			}
			if (city != null) {
				writer.writeString(2, city);
			}
			if (type != 0) {
				writer.writeInt32(4, type);
			}
			if (from != null) {
				writer.writeInteger(5, from);
			}
			if (to != null) {
				writer.writeInteger(6, to);
			}
			if (onlineFlag != null) {
				writer.writeBoolean(7, onlineFlag);
			}
			writer.writeInteger(8, limit);
			if (gender != null) {
				writer.writeInteger(9, gender);
			}
			if (photoFlag != null) {
				writer.writeBoolean(10, photoFlag);
			}
			writer.writeBoolean(11, Boolean.TRUE);
			if (locale != null) {
				writer.writeString(12, locale);
			}
			channel.send(5, writer.toByteArray());
		}
	}

	public final void onEntries(String[] names, UserEntry2[] users) {
		FilterListener cb;
		if ((cb = (FilterListener) getPendingHandler(
				filterClass == null ? (filterClass = loadClass("mx")) : filterClass)) != null) {
			cb.onFilterChanged(names, users);
		}
	}

	/**
	 * The balance reply for the code 8 request made on ready. Type 1 updates jag money and type 2
	 * updates chips; the blocked amount is only stored when it is present.
	 */
	public final void onAck(int accountType, int amount, Integer blocked) {
		getPendingHandler((noopClass == null ? (noopClass = loadClass("nb")) : noopClass));
		switch (accountType) {
		case 1:
			UserSession.setTotalJm(amount);
			if (blocked != null) {
				UserSession.setBlockedJm(blocked);
			}
			Shell.getLogger().info("JM account changed: " + amount + " blocked: " + blocked);
			break;
		case 2:
			UserSession.setTotalChips(amount);
			if (blocked != null) {
				UserSession.setBlockedChips(blocked);
			}
			Shell.getLogger().info("Chips account changed: " + amount + " blocked: " + blocked);
			break;
		default:
			Shell.getLogger().error("Unknown account type: " + accountType + " stack=" + amount);
			break;
		}
	}

	/**
	 * It shares the "nd" role with onSegment, so whichever reply arrives first removes the code 9
	 * handler.
	 */
	public final void onNotices(NoticeValue[] infos) {
		getPendingHandler((completionClass == null ? (completionClass = loadClass("nd"))
				: completionClass));
		int i;
		NoticeValue entry;
		for (i = 0; i < infos.length; i++) {
			entry = infos[i];
			UserSession.setVipExpiredTime(entry.key, entry.value);
		}
	}

	/**
	 * Consumes the handler registered by the locale update in onPropertyChanged.
	 */
	public final void onFlush() {
		getPendingHandler(markerClass == null ? (markerClass = loadClass("mw")) : markerClass);
	}

	/**
	 * Each locale change sends a code 11 message, with the new locale as field 1 when it is
	 * non-null.
	 */
	public final void onPropertyChanged(String name, Object value) {
		if ("locale".equals(name)) {
			String locale = (String) value;
			if (getInstance().addHandler((markerClass == null ? (markerClass = loadClass("mw")) : markerClass),
					listener, false)) {
				MessageRouter2 channel = (MessageRouter2) getInstance().handler;
				MessageWriter writer = MessageWriter.newInstance();
				if (locale != null) {
					writer.writeString(1, locale);
				}
				channel.send(11, writer.toByteArray());
			}
		}
	}

	/**
	 * Only error code 3 is shown, as a profile-not-found message with the login substituted; other
	 * codes are ignored.
	 */
	public static void handleError(int code, String login, AuthListener cb) {
		if (code == 3) {
			Alerts.showMessage(MessageTemplate.format("_prflnotfound", new String[] { login }),
					cb);
		}
	}

	/**
	 * On becoming ready the service sends empty requests with codes 8, 9 and 13, then posts the
	 * default item event.
	 */
	protected final void onReadyChanged(boolean ready) {
		if (ready) {
			if (getInstance().addHandler((noopClass == null ? (noopClass = loadClass("nb")) : noopClass), listener,
					false)) {
				((MessageRouter2) getInstance().handler).send(8, MessageWriter.newInstance().toByteArray());
			}
			if (getInstance().addHandler((completionClass == null ? (completionClass = loadClass("nd"))
					: completionClass), listener, false)) {
				((MessageRouter2) getInstance().handler).send(9, MessageWriter.newInstance().toByteArray());
			}
			if (getInstance().addHandler((emptyClass == null ? (emptyClass = loadClass("my")) : emptyClass),
					listener, false)) {
				((MessageRouter2) getInstance().handler).send(13, MessageWriter.newInstance().toByteArray());
			}
			ItemEventBus.post(ItemEventBus.defaultListener);
		}
	}

	/**
	 * Stores each rating under its id; this answers the code 13 request.
	 */
	public final void onSegments(Rating[] ratings) {
		getPendingHandler((emptyClass == null ? (emptyClass = loadClass("my"))
				: emptyClass));
		int i;
		Rating entry;
		for (i = 0; i < ratings.length; i++) {
			entry = ratings[i];
			UserSession.setRating(entry.id.intValue(), entry);
		}
	}

	public final void onSegment(Rating rating) {
		getPendingHandler((completionClass == null ? (completionClass = loadClass("nd"))
				: completionClass));
		UserSession.setRating(rating.id.intValue(), rating);
	}

	/**
	 * Code 16 request, with the name as field 1 when it is non-null; the reply arrives in onOpen.
	 */
	public static void sendResultRequest(String name, ResultListener callback) {
		if (getInstance().addHandler((resultClass == null ? (resultClass = loadClass("na")) : resultClass),
				callback, true)) {
			MessageRouter2 channel = (MessageRouter2) getInstance().handler;
			MessageWriter writer = MessageWriter.newInstance();
			if (name != null) {
				writer.writeString(1, name);
			}
			channel.send(16, writer.toByteArray());
		}
	}

	public final void onOpen(int code, ProfileData profile, String message, Integer value) {
		ResultListener cb;
		if ((cb = (ResultListener) getPendingHandler(
				resultClass == null ? (resultClass = loadClass("na")) : resultClass)) != null) {
			cb.onResult(code, profile, message, value);
		}
	}

	/**
	 * Removing the handler means each registered callback receives at most one reply.
	 */
	private AuthListener getPendingHandler(Class operation) {
		return removeHandler(operation);
	}

	// resolves the listener type under which a pending request is registered
	private static Class loadClass(String name) {
		try {
			// the short names are the request handler roles of service 4
			String[] names = { "nc", "mz", "mx", "nb", "nd", "mw", "my", "na" };
			Class[] roles = { ProfileUpdateListener.class, RankListener.class, FilterListener.class, NoopListener.class,
					CompletionMarker.class, MarkerListener.class, EmptyListener.class, ResultListener.class };
			for (int i = 0; i < names.length; i++)
				if (names[i].equals(name))
					return roles[i];
			// Any other name is looked up as a class in this package, and a lookup failure becomes
			// a NoClassDefFoundError.
			return Class.forName("unnamed." + name);
		} catch (ClassNotFoundException err) {
			throw new NoClassDefFoundError(err.getMessage());
		}
	}

}
