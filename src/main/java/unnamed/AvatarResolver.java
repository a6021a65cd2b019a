/*
 * Callers ask for an avatar by nickname through request or requestPriority. load answers at once
 * from the small or large cache, or else joins the listener to a queue entry. processNext then
 * sends one server request for the head entry, taking the priority queue first. Replies come back
 * through deliver, which may first ask for a default avatar answered by deliverDefault, then
 * caches the image, notifies every listener of the entry, recycles the entry to the pool and
 * starts the next one. The caches, the queues and current are read and changed only while holding
 * FrameManager.getLock().
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Keeps a cache of loaded avatars and loads missing ones from two request
 * queues, with at most one avatar request in progress at a time.
 */
class AvatarResolver implements OperationHandler {
    /**
     * Large-size cache mapping a lower-cased nickname, or a key from defaultAvatarKey, to a
     * CacheEntry; putCache caps it at 20 entries.
     */
    Hashtable largeAvatars = new Hashtable();
    /**
     * Small-size counterpart of largeAvatars; putCache caps it at one entry, so each newly stored
     * small avatar evicts the previous one.
     */
    Hashtable smallAvatars = new Hashtable();

    /**
     * Sizes written as field 2 of avatar and default-avatar requests, chosen per entry by
     * QueueEntry.getDefaultKey.
     */
    static Integer largeSize = new Integer(140);
    static Integer smallSize = new Integer(32);

    /**
     * Reuses QueueEntry objects; the class handed to the pool is resolved once through
     * AvatarManager.loadClass and kept in AvatarManager.meClass. recycle empties an entry's
     * handlers before returning it here.
     */
    private ObjectPool entryPool = new ObjectPool(AvatarManager.meClass == null ? (AvatarManager.meClass = AvatarManager.loadClass("mg")) : AvatarManager.meClass);
    /**
     * Entries with large false wait here and entries with large true wait in priorityQueue;
     * removeFromQueue relies on that pairing to find an entry.
     */
    private ObjectVector normalQueue = new ObjectVector();
    private ObjectVector priorityQueue = new ObjectVector();
    /**
     * Entry whose request is in flight, or null when idle; processNext starts work only while this
     * is null, and deliver or onOperationCancelled reset it.
     */
    private QueueEntry current = null;

    /**
     * Small avatars: since load picks the queue from large, these always go to normalQueue.
     */
    public final void request(String nick, final AuthListener la, final boolean ignoreCache) {
        load(nick, false, la, ignoreCache);
    }

    /**
     * Large avatars: queued in priorityQueue and so served before any waiting small one.
     */
    public final void requestPriority(String nick, final AuthListener la, boolean ignoreCache) {
        load(nick, true, la, ignoreCache);
    }

    /**
     * The nickname is lower-cased to match the key load stored; both queues are searched since one
     * listener may wait for a small and a large avatar. The entry already in progress is not
     * touched.
     */
    public final void cancel(final String nick, final AuthListener la) {
        final String key = nick.toLowerCase();
        synchronized (FrameManager.getLock()) {
            removeHandlerFrom(normalQueue, key, la);
            removeHandlerFrom(priorityQueue, key, la);
        }
    }

    /**
     * Drops the listener from each entry with this key; an entry left without listeners is removed
     * from its queue and recycled, and i-- makes the loop re-check the index the next element
     * shifted into.
     */
    private void removeHandlerFrom(ObjectVector queue, String nick,
            AuthListener la) {
        synchronized (FrameManager.getLock()) {
            for (int i = 0; i < queue.size(); i++) {
                final QueueEntry entry = (QueueEntry) queue.elementAt(i);
                if (entry.key.equals(nick) && entry.handlers.indexOf(la) != -1) {
                    entry.handlers.removeElement(la);
                    if (entry.handlers.isEmpty()) {
                        this.removeFromQueue(entry);
                        // no more consumers interested
                        recycle(entry);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Clearing handlers before release keeps pooled entries empty, which load checks when it
     * obtains one.
     */
    private void recycle(QueueEntry entry) {
        synchronized (FrameManager.getLock()) {
            entry.handlers.removeAllElements();
            entryPool.release(entry);
        }
    }

    /**
     * On a cache hit the listener gets onImage synchronously and lastUsed is refreshed for
     * eviction. On a miss it gets onAttach and joins the single entry for this key in its queue,
     * so callers asking for 'Bob' and 'bob' share one request. processNext is then tried.
     */
    private void load(String nick,  boolean large, AuthListener la,
        boolean ignoreCache) {
        final Hashtable avatars = large ? largeAvatars : smallAvatars;
        final String key = nick.toLowerCase();
        synchronized (FrameManager.getLock()) {
            CacheEntry cached = null;
            if (ignoreCache) {
                // Dropping the cached entry forces a miss, so a fresh request is queued even when
                // the avatar was cached.
                avatars.remove(key);
            } else {
                cached = (CacheEntry) avatars.get(key);
            }

            if (cached == null) {
                ((AvatarListener) la).onAttach();
                synchronized (FrameManager.getLock()) {
                    final ObjectVector queue = large ? priorityQueue : normalQueue;
                    QueueEntry entry = findEntry(key, queue);
                    if (entry == null) {
                        entry = (QueueEntry) entryPool.obtain();
                        entry.key = key;
                        entry.large = large;
                        if (!entry.handlers.isEmpty()) {
                            Shell.getLogger().debug(
                                    "[AvatarResolver] the list of handlers is not empty upon allocating QueueEntity!");
                        }
                        entry.handlers.addElement(la);
                        queue.addElement(entry);
                    } else {
                        // A listener registered twice for the same entry is kept once and so gets
                        // onImage once.
                        if (entry.handlers.indexOf(la) == -1) {
                            // the listener hasn't been yet added to the queue
                            entry.handlers.addElement(la);
                        }
                    }
                    // Tried on every miss; it does nothing while another entry is in progress, so
                    // the new entry waits its turn.
                    processNext();
                }
            } else {
                cached.lastUsed = System.currentTimeMillis();
                ((AvatarListener) la).onImage(cached.image);
            }
        }
    }

    /**
     * Linear search by key; returns the first entry whose key equals nick, or null.
     */
    private static QueueEntry findEntry(String nick, ObjectVector queue) {
        synchronized (FrameManager.getLock()) {
            QueueEntry entry;
            for (int i = 0, size = queue.size(); i < size; i++) {
                entry = (QueueEntry) queue.elementAt(i);
                if (nick.equals(entry.key)) {
                    return entry;
                }
            }
        }
        // nothing found
        return null;
    }

    /**
     * Evicts least recently used entries until the size drops below the cap, then stores the
     * image, reusing the last evicted CacheEntry object if any. Example: with the small cap of 1
     * and one avatar cached, the loop evicts it once and the new image takes its object.
     */
    private void putCache(String nick, Image img, boolean large) {
        // put into cache
        final Hashtable avatars = large ? largeAvatars : smallAvatars;
        final int maxCacheSize = large ? 20 : 1;
        synchronized (FrameManager.getLock()) {
            // try to free one slot up in cache first
            CacheEntry rec = null;
            final int curSize = avatars.size();
            new StringBuffer().append("maxCacheSize=").append(maxCacheSize).toString();
            while (avatars.size() >= maxCacheSize) {
                // evict the least recently used avatar
                CacheEntry old = null;
                String oldKey = null;
                for (Enumeration e = avatars.keys(); e.hasMoreElements();) {
                    String tmpKey;
                    CacheEntry tmpRec = (CacheEntry) avatars.get(tmpKey = (String) e
                            .nextElement());
                    // The first entry seeds the minimum and later ones replace it only when
                    // strictly older, so on equal lastUsed the entry enumerated first is evicted.
                    if ((old == null) ? true : tmpRec.lastUsed < old.lastUsed) {
                        old = tmpRec;
                        oldKey = tmpKey;
                    }
                }
                avatars.remove(oldKey);
                rec = old; // try to reuse the object
            }
            new StringBuffer().append("cache size before: ").append(curSize).append(" after: ")
                    .append(avatars.size()).append(" freed: ").append(curSize - avatars.size())
                    .toString();

            if (rec == null) {
                rec = new CacheEntry();
            }
            rec.image = img;
            rec.lastUsed = System.currentTimeMillis();
            // put replaces any entry already stored under this key.
            avatars.put(nick, rec);
            new StringBuffer().append("new cache size: ").append(avatars.size()).toString();
        }

    }

    /**
     * Takes the head of priorityQueue when it has one, else the head of normalQueue, and removes
     * it from its queue; null when both are empty.
     */
    private QueueEntry pollNext() {
        synchronized (FrameManager.getLock()) {
            QueueEntry next = null;
            if (!priorityQueue.isEmpty()) {
                next = (QueueEntry) priorityQueue.firstElement();
            } else if (!normalQueue.isEmpty()) {
                next = (QueueEntry) normalQueue.firstElement();
            }

            if (next != null) {
                this.removeFromQueue(next);
            }
            return next;
        }
    }

    /**
     * Picks the queue from entry.large, matching where load placed the entry; returns whether the
     * entry was found there.
     */
    private boolean removeFromQueue(QueueEntry entry) {
        synchronized (FrameManager.getLock()) {
            if (entry.large) {
                return priorityQueue.removeElement(entry);
            }
            return normalQueue.removeElement(entry);
        }
    }

    /**
     * If no entry is in progress, takes the next queued one, registers this
     * resolver as the response handler and sends the avatar request.
     */
    void processNext() {
        // Registers itself under the role class kept in AvatarManager.resolverClass; the request,
        // with the key as field 1 and the size as field 2, is sent as message 1 only when
        // addAvatarHandler returns true.
        synchronized (FrameManager.getLock()) {
            if (this.current == null) {
                final QueueEntry entry = this.pollNext();
                if (entry == null) {
					Shell
							.getLogger()
							.info(
									"[AvatarResolver] nothing to process, avatars queues are empty");
                }
                if (entry != null) {
                    this.current = entry;
                    if (AvatarManager.addAvatarHandler(AvatarManager.getInstance(), AvatarManager.resolverClass == null ? (AvatarManager.resolverClass = AvatarManager.loadClass("me")) : AvatarManager.resolverClass,
                            this)) {
                        final AvatarHandler ps = AvatarManager.getInstance().getPlayerService();
                        final Integer size = entry.getDefaultKey();
                        final MessageWriter builder = MessageWriter.newInstance();
                        builder.writeString(1, entry.key);
                        if (size != null) {
                            builder.writeInteger(2, size);
                        }
                        ps.send(1, builder.toByteArray());
                    }
                }
            }
        }
    }

    public final void onOperationStarted(Class deactivator) {}

    /**
     * Relies on an entry being in progress: it goes back to index 0 of its own queue, so the next
     * processNext retries it before any other entry waiting there.
     */
    public final void onOperationCancelled(Class hClass, boolean priorityGroup) {
        synchronized (FrameManager.getLock()) {
            // put the entry in progress back at the head of its queue
            if (current.large) {
                priorityQueue.insertElementAt(current, 0);
            } else {
                normalQueue.insertElementAt(current, 0);
            }
            current = null;
        }
    }

    /**
     * A null avatar with a positive defaultAvatarId means the player has no own avatar. The
     * default image is then taken from the cache when present; otherwise a default-avatar request
     * is sent and current stays in progress until deliverDefault. In every other case the image,
     * possibly null, goes to all listeners of current, current is recycled and cleared, and
     * processNext moves on.
     */
    final void deliver(Image avatar, int defaultAvatarId) {
        synchronized (FrameManager.getLock()) {
            if (this.current == null) {
                // go to the next avatar
                this.processNext();
                return;
            }

            boolean requested = false;

            if (avatar == null && defaultAvatarId > 0) {
                CacheEntry cached = (CacheEntry) (this.current.large ? largeAvatars
                        : smallAvatars).get(defaultAvatarKey(defaultAvatarId));
                if (cached != null) {
                    cached.lastUsed = System.currentTimeMillis();
                    avatar = cached.image;
                    // -1 marks the image as a shared default, which the caching check below uses.
                    defaultAvatarId = -1;
                } else if (AvatarManager.addDefaultAvatarHandler(AvatarManager.getInstance(), AvatarManager.resolverClass == null ? (AvatarManager.resolverClass = AvatarManager.loadClass("me")) : AvatarManager.resolverClass,
                        this)) {
                    // ask the server for the default avatar; delivery continues later
                    final AvatarHandler ps = AvatarManager.getInstance().getPlayerService();
                    final Integer size = this.current.getDefaultKey();
                    final MessageWriter builder = MessageWriter.newInstance();
                    if (defaultAvatarId != 0) {
                        builder.writeInt32(1, defaultAvatarId);
                    }
                    if (size != null) {
                        builder.writeInteger(2, size);
                    }
                    // Sent as message 5; requested keeps current in progress so the reply reaches
                    // deliverDefault with the same entry.
                    ps.send(5, builder.toByteArray());
                    requested = true;
                }
            }

            if (!requested) {
                // A large entry served by a default avatar is cached under the player key too; a
                // small one reaching here from deliverDefault with -1 stays cached only under the
                // default key.
                if (avatar != null && (this.current.large || defaultAvatarId != -1)) {
                    // a small entry served with a cached default avatar is not
                    // cached under the player's key
                    putCache(this.current.key, avatar, this.current.large);
                }

                // Listeners get onImage even with a null avatar, so each waiter learns that the
                // request has ended.
                for (int i = 0, size = this.current.handlers.size(); i < size; i++) {
                    ((AvatarListener) this.current.handlers.elementAt(i))
                            .onImage(avatar);
                }

                // service user is done
                recycle(current);
                this.current = null;
            }
            // proceeds only when no entry is in progress
            this.processNext();
        }
    }

    /** Cache key of a default avatar. */
    private static String defaultAvatarKey(int id) {
        // Example: id 7 gives default_avatar7.
        return new StringBuffer().append("default_avatar").append(id).toString();
    }

    /**
     * Reply to message 5: stores the image under defaultAvatarKey(id) in the cache chosen by the
     * entry in progress, then passes it to deliver with -1 so no second default lookup happens.
     */
    public final void deliverDefault(final Image avatar, int id) {
        synchronized (FrameManager.getLock()) {
            // cache the avatar if valid
            if (avatar != null) {
                putCache(defaultAvatarKey(id), avatar, this.current.large);
            }
            // pass over for delivery
            deliver(avatar, -1);
        }
    }
}
