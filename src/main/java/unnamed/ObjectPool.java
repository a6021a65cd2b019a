package unnamed;

public final class ObjectPool {
    private ObjectVector pool;
    private final Class type;

    /**
     * Create a new object pool
     *
     * @param type    The class of the objects in the pool
     * @param secret  ignored
     */
    public ObjectPool(Class type, byte secret) {
        this(type);
    }

    /**
     * Create a new object pool
     *
     * @param type The class of the objects in the pool
     */

    public ObjectPool(Class type) {
        this.type = type;
    }

    /**
     * Create or retrieve a new object for use
     *
     * @return A new object for use
     */

    public final synchronized Object obtain() {
        Object obj;
        if (pool != null && !pool.isEmpty()) {
            int lastIndex = pool.size() - 1;
            obj = pool.elementAt(lastIndex);
            pool.removeElementAt(lastIndex);
        } else {
            try {
                obj = type.newInstance();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
                obj = null;
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
                obj = null;
            }
            if (obj == null) {
                FrameManager.getLogger().onError("Can't allocate new object of class: " + type);
            }
        }
        return obj;
    }

    /**
     * Return a object back to the pool
     *
     * @param obj The object to return to the pool
     */

    public final synchronized void release(Object obj) {
        if (type.isInstance(obj)) {
            if (pool == null) {
                pool = new ObjectVector();
            }
            if (pool.size() < 100 && !pool.contains(obj)) {
                pool.addElement(obj);
            }
        }
    }

    /**
     * Return multiple objects back to the pool
     *
     * @param objs The array of objects to be released
     */

    public final synchronized void releaseAll(ObjectVector objs) {
        if (objs == null || objs.isEmpty()) {
            return;
        }
        for (int i = 0; i < objs.size(); ++i) {
            release(objs.elementAt(i));
        }
        objs.removeAllElements();
    }
}
