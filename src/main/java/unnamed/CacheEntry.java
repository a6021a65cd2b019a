/*
 * Cached avatar image with its last-use time for LRU eviction.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class CacheEntry {
    Image image;
    long lastUsed;
}
