/*
 * Runs a static window manager for a 240x320 MIDP screen, where a stack of windows, each wrapping
 * a widget tree, is stepped, laid out, painted and fed input. Key and pointer events are queued as
 * pooled objects under their own monitors. processEvents drains them once per update and routes
 * each through the active window, the top window's focused widget and the top window itself; it
 * then advances window animations and retires closed windows. render, run under the shared lock,
 * merges the dirty rectangles into one screen-clipped box and repaints the windows back to front,
 * dimming what lies under the top window. Widget trees are walked by traverseTree with a numbered
 * operation code, used for attaching, detaching, focusing, searching and resetting.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * All state is static, so there is one window manager per program; init must run first, or the
 * display methods return -1 or throw.
 */
public final class FrameManager {

    /**
     * Holds Rects from regionPool (invalidateAll adds a fresh one); render sorts, deduplicates and
     * merges them into at most one entry, then returns them all to the pool before drawing.
     */
    private static ObjectVector dirtyRegions = new ObjectVector(); //array of invalidated rects
    /**
     * Index 0 is painted first and the last index is searched first for the top window, so later
     * entries appear above earlier ones; pushWindow inserts at index 0 and bringToFront moves a
     * window to the end.
     */
    private static ObjectVector windows = new ObjectVector(); //z-ordered list of displayables (widget + add. params)
    /**
     * Removed windows stay here, still stepped and painted, until their animation ends;
     * processEvents then detaches their widget trees and drops them.
     */
    private static ObjectVector closingWindows = new ObjectVector(); //list of currently closing/fading widgets
    /**
     * Gets the first try at every input event and is painted again after both lists so it stays on
     * top; removeWindow clears it when its window goes.
     */
    private static WindowAnimator activeWindow = null; //pointer to current active widget
    /**
     * Window holding the offscreen ViewGroup from getOffscreenBuffer; painted last of all, after
     * activeWindow.
     */
    private static WindowAnimator pendingWindow;
    /**
     * Together with repaintRequested decides whether processEvents turns a queued action 4 pointer
     * event into action 5.
     */
    private static boolean running = true;
    /**
     * Set by requestRepaint, cleared by cancelRepaintRequest or when processEvents converts one
     * pointer event.
     */
    private static boolean repaintRequested;
    /**
     * When set, the shading step draws this image over the whole screen instead of the dimmed
     * fill.
     */
    private static TiledImage background = null;
    private static GameLog logger;
    /**
     * Zero means no key repeats; it is cleared on release of the same key or when the key is no
     * longer in heldKeys.
     */
    private static int focusedKey; //the most recently pressed key
    /**
     * Countdown until the next repeat of focusedKey; pressKey sets 500 and each queued repeat adds
     * 100.
     */
    private static int keyRepeatTimer;
    /**
     * Guards the window list and dirty regions in render, pushWindow, invalidateAll and
     * removeStaleWindows; the key and mouse queues use their own monitors instead.
     */
    private static Object lock = new Object();
    private static PropertyStore persistStorage;

    //Mouse-related fields
    private static ObjectVector mouseEvents = new ObjectVector();
    /**
     * Recycles MouseEvent objects: postMouseAction takes from it and processEvents returns each
     * event after handling.
     */
    private static ObjectPool mouseEventPool = new ObjectPool(MouseEvent.class, (byte) 0);

    //Keyboard-related fields
    private static ObjectVector keyEvents = new ObjectVector();
    /**
     * Keys currently down, each kept as the KeyEvent of its first press; processKeys uses it to
     * drop duplicate presses and unmatched releases, and to stop repeats.
     */
    private static ObjectVector heldKeys = new ObjectVector();
    private static ObjectPool keyEventPool = new ObjectPool(KeyEvent.class, (byte) 0);

    //Misc. clipping
    private static ObjectVector clipRegions = new ObjectVector();
    /**
     * Parallel to clipRegions: entry i is the widget pushClip asked to repaint with region i;
     * renderWindow drains both after each window.
     */
    private static ObjectVector clipTargets = new ObjectVector();
    private static ObjectPool clipRegionPool = new ObjectPool(Rect.class, (byte) 0);
    /**
     * Counts render calls that found nothing to redraw.
     */
    private static int idleFrames = 0;
    private static int renderedFrames = 0; //total number of frames that were actually rendered
    /**
     * Shading state of the previous render; a change forces a full-screen invalidation because the
     * dim layer spans the whole 240x320 screen.
     */
    private static boolean hadShading = false;
    private static int updateCount = 0; //total number of frames executed, rendered+unrendered
    private static ObjectPool regionPool = new ObjectPool(Rect.class, (byte) 0);
    /**
     * Grows to the largest count of dirty regions seen and is never shrunk.
     */
    private static Rect[] regionArray = new Rect[0]; //tempory array for sorting invalidated regions
    /**
     * Ordering passed to MathUtil.sort before the containment pass, which only drops rects that
     * lie inside one sorted before them.
     */
    private static final AuthListener regionComparator = new ReverseComparator();
    /**
     * Counts invalidateArea calls.
     */
    private static int invalidateCount = 0;
    /**
     * Set by each traverseTree call and read by traverseGroup at every level: true visits a group
     * before its children, false after them. Because it is static, a traverseTree call made from
     * inside an operation changes the order for the rest of the outer walk.
     */
    private static boolean traverseAll = true;
    private static Displayable displayable = null; //the Displayable we're associated with
    private static MIDlet midlet = null;
    /**
     * Only ever set, by postMouseAction.
     */
    private static boolean hasPointerEvents = false; //pointer events enabled (true after the very 1st mouse action in game session)

    /**
     * Cached Display.numColors result; -1 until isTrueColor first asks.
     */
    private static int colorCount = -1;
    /**
     * Nesting depth while dumpGroup recurses; each level indents by two spaces.
     */
    private static int indentLevel = 0;
    /**
     * Bit set choosing which fields describe prints; dumpTree sets it to 32, the id bit.
     */
    private static int dumpFlags = 0;
    /**
     * Reused by describe, which empties it before and after each widget.
     */
    private static StringBuffer dumpBuffer = new StringBuffer();

    //---------------------------------------------------------------------------------------------------------
    /**
     * Adds a given window to the stack, using the specified parameters and returns true if successful.
     */
    public static final boolean pushWindow(Widget widget, int slot, int animationFlags) {
        boolean retVal = false;
        synchronized (lock) {
            WindowAnimator win1;
            // A widget already in the requested slot is not pushed again, but a different widget
            // in the same slot is pushed, so slots may repeat and findWindowById then returns the
            // one nearest index 0.
            if ((win1 = FrameManager.findWindowById(slot)) == null || widget != win1.widget) {
                if (widget != null) {
                    // Maps animationFlags to the window's construction parameter: 1 gives 6, 2
                    // gives -2147483646, 3 gives 1073741826, anything else 2.
                    int params = 2;
                    if (animationFlags == 1) {
                        params = 6;
                    } else if (animationFlags == 2) {
                        params = -2147483646;
                    } else if (animationFlags == 3) {
                        params = 1073741826;
                    }

                    WindowAnimator win2 = new WindowAnimator(widget, slot, params);
                    // Index 0 is the bottom of the paint order, so a new window starts beneath
                    // existing ones until bringToFront moves it.
                    FrameManager.windows.insertElementAt(win2, 0);
                    win2.widget.activate();
                    // Operation 12 calls onAttached on the window's widget and, for groups, on
                    // every descendant, parents first.
                    FrameManager.traverseTree(win2.widget, 12, win2.focusList, true);
                    retVal = true;
                }
            }
        }

        // False for a null widget or when that widget already occupies the slot.
        return retVal;
    }

    /**
     * Moves the window to closingWindows rather than dropping it, so its closing animation keeps
     * being stepped and drawn; processEvents detaches and forgets it once animating ends. Returns
     * false for null.
     */
    private static boolean removeWindow(WindowAnimator win) {
        if (win != null) {
            FrameManager.closingWindows.addElement(win);
            FrameManager.windows.removeElement(win);
            // Clearing these keeps input and the final paint passes from treating a closing window
            // as active or offscreen.
            if (activeWindow == win) {
                activeWindow = null;
            }

            if (pendingWindow == win) {
                pendingWindow = null;
            }
        }
        return win != null;
    }

    /**
     * Returns false when the widget is not the root of any window.
     */
    public static final boolean removeDisplayable(Widget widget) {
        return removeWindow(findWindow(widget));
    }

    /**
     * Hides the previous active window and shows the one in slot theId; activating the same window
     * again hides and re-shows it.
     */
    public static final boolean activateWindow(int theId) {
        WindowAnimator found;

        if ((found = findWindowById(theId)) != null) {
            if (activeWindow != null) {
                activeWindow.widget.setVisible(false);
            }

            activeWindow = found;
            activeWindow.widget.setVisible(true);
            // While size holds Integer.MIN_VALUE, removeStaleWindows may remove the window, and
            // because that value shares a bit with the 0xC0000001 mask the window is left out of
            // the shading test and renderList.
            activeWindow.size = Integer.MIN_VALUE;
        }
        return found != null;
    }

    /**
     * Does nothing when no window is active.
     */
    public static final void dispatchEvent(AuthListener kl) {
        if (activeWindow != null) {
            activeWindow.widget.setKeyListener(kl);
        }
    }

    /**
     * Null when no window uses that slot.
     */
    public static Widget getDisplayable(int id) {
        WindowAnimator fr;
        if ((fr = findWindowById(id)) != null) {
            return fr.widget;
        }
        return null;
    }

    /**
     * Matches only a window's root widget, by identity; callers such as requestFocus reach it from
     * nested widgets through getRoot.
     */
    public static WindowAnimator findWindow(Widget widget) {
        WindowAnimator fr;
        for (int i = 0; i < FrameManager.windows.size(); i++) {
            if ((fr = (WindowAnimator) FrameManager.windows.elementAt(i)).widget == widget) {
                return fr;
            }
        }
        return null;
    }

    /**
     * Linear scan from index 0, so with duplicate slots the earliest entry wins.
     */
    private static WindowAnimator findWindowById(int windowId) {
        WindowAnimator fr;
        for (int i = 0; i < FrameManager.windows.size(); i++) {
            if ((fr = (WindowAnimator) FrameManager.windows.elementAt(i)).slot == windowId) {
                return fr;
            }
        }
        return null;
    }

    /**
     * Returns true when something was drawn. It lays out every window, works out shading, reduces
     * the dirty rectangles to one box clipped to the screen, then fills that clip and paints the
     * windows back to front inside it.
     */
    public static final boolean render(Graphics graphics) {
        boolean retVal = false;
        synchronized (lock) {

            // Layout runs on every call, even when nothing ends up being drawn.
            FrameManager.updateAll(windows); //lay out all windows
            FrameManager.updateAll(closingWindows);

            //compute if shading is needed
            WindowAnimator activeWindow = FrameManager.getTopVisibleWindow();

            // Shading is needed when any window other than the top visible one is visible, not
            // animating, and has none of the 0xC0000001 bits in size; activeWindow above is a
            // local holding the top visible window, not the field.
            boolean shadingNeeded = false;
            WindowAnimator win;
            for (int i = 0; i < FrameManager.windows.size(); ++i) {
                if ((win = (WindowAnimator) FrameManager.windows.elementAt(i)) != activeWindow
                        && (win.size & (int) 0xC0000001) == 0
                        && win.widget.isVisible() && (win.animating == false)) {
                    shadingNeeded = true;
                    break;
                }

            }
            boolean isShadingNeeded = shadingNeeded;
            // A change in shading alters the whole screen, so everything is invalidated and then
            // merged below.
            if (isShadingNeeded != hadShading) {
                hadShading = isShadingNeeded;
                FrameManager.invalidateAll();
                FrameManager.getLogger().onData("shading needed flag changed - requesting full repaint");
            }

            // ,---------------------------------------------------------------------------------
            // | make up the invalidated rect by computing an AABB from all rects in array
            int numrects = dirtyRegions.size();

            // There is nothing to do with no dirty regions; a single region skips straight to
            // screen clipping.
            if (numrects != 0) {
                if (numrects > 1) {
                    if (regionArray.length < numrects) {
                        regionArray = new Rect[numrects]; //Expand the temp array if it's too small, otherwise just reuse it
                    }
                    // The list is copied out and cleared so the survivors can be written back in
                    // compacted order.
                    dirtyRegions.copyInto(regionArray);
                    MathUtil.sort(regionArray, regionComparator, numrects);
                    FrameManager.dirtyRegions.removeAllElements(); //clear the array, so we can repopulate it
                    //drop every rect that is contained in an earlier one
                    for (int i = 0; i < numrects; ++i) {
                        // Containment pass: a later rect whose union with fe1 equals fe1 lies
                        // inside fe1 and is released. Example: fe1 spans 0..9 on both axes and fe2
                        // spans 2..5; every min and max equals fe1's edge, so fe2 is dropped.
                        Rect fe1 = regionArray[i];
                        if (fe1 != null) {
                            for (int j = i + 1; j < numrects; ++j) {
                                Rect fe2 = regionArray[j];
                                if (fe2 != null) {
                                    Rect fe3 = fe2;
                                    Rect fe4 = fe1;
                                    int left = Math.min(fe1.getLeft(), fe3.getLeft());
                                    int right = Math.max(fe4.getRight(), fe3.getRight());
                                    int top = Math.min(fe4.getTop(), fe3.getTop());
                                    int bottom = Math.max(fe4.getBottom(), fe3.getBottom());

                                    boolean invalidate = left == fe4.getLeft() && right == fe4.getRight() && top == fe4.getTop() && bottom == fe4.getBottom();
                                    if (invalidate) {
                                        regionPool.release(fe2);
                                        regionArray[j] = null;
                                    }
                                }
                            }
                        }
                    }

                    //merge rects that are adjacent and share a full edge
                    while (true) {
                        // Merging repeats until a full sweep merges nothing, because a grown rect
                        // can become mergeable with one it skipped earlier.
                        boolean removed = false;
                        for (int i = 0; i < numrects; ++i) {
                            Rect fe1 = regionArray[i];
                            if (fe1 != null) {
                                int left1 = fe1.getLeft(),
                                        top1 = fe1.getTop(),
                                        right1 = fe1.getRight(),
                                        bottom1 = fe1.getBottom();
                                for (int j = 0; j < numrects; ++j) {
                                    Rect fe2 = regionArray[j];
                                    if (fe2 != null && fe1 != fe2) {
                                        int left2 = fe2.getLeft(),
                                                top2 = fe2.getTop(),
                                                right2 = fe2.getRight(),
                                                bottom2 = fe2.getBottom();
                                        // Two rects merge when they share both vertical edges and
                                        // their vertical spans touch or overlap, or when they
                                        // share both horizontal edges and their horizontal spans
                                        // do. Example: left 0, right 9, top 0, bottom 9 and left
                                        // 0, right 9, top 10, bottom 19 give 9 + 1 >= 10 and -1 <=
                                        // 19, so they become one rect from top 0 to bottom 19.
                                        if ((left1 == left2 && right1 == right2 && bottom1 + 1 >= top2 && top1 - 1 <= bottom2)
                                                || (top1 == top2 && bottom1 == bottom2 && right1 + 1 >= left2 && left1 - 1 <= right2)) {
                                            // fe1 grows in place and fe2 goes back to the pool;
                                            // its slot is nulled so later scans skip it.
                                            fe1.union(fe2);
                                            regionPool.release(fe2);
                                            regionArray[j] = null;
                                            removed = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (!removed) {
                            break;
                        }
                    }
                    // Writes the surviving rects back into dirtyRegions in sorted order with the
                    // gaps closed.
                    int activeCount = 0;
                    for (int i = 0; i < numrects; i++) {
                        if (regionArray[i] != null) {
                            ++activeCount;
                        }
                    }
                    dirtyRegions.setSize(activeCount);
                    for (int i = 0, j = 0; i < numrects; i++) {
                        Rect fe = regionArray[i];
                        if (fe != null) {
                            dirtyRegions.setElementAt(fe, j++);
                        }
                    }
                }

                // Whatever survives is folded into the first rect, so one bounding box covers all
                // dirty areas, including any clean space between them.
                Rect rect = (Rect) dirtyRegions.elementAt(0);
                //by union with other rects, expand best rect into the AABB of all rects
                if (dirtyRegions.size() > 1) {
                    for (int i = 1; i < dirtyRegions.size(); i++) {
                        Rect candidate = (Rect) FrameManager.dirtyRegions.elementAt(i);
                        rect.union(candidate);
                        FrameManager.regionPool.release(candidate);
                    }
                    dirtyRegions.removeAllElements();
                    dirtyRegions.addElement(rect);
                }

                // Temporary 240 by 320 screen rect from the pool; the dirty box is intersected
                // with it in place.
                Rect fe1;
                (fe1 = (Rect) regionPool.obtain()).set(0, 0, 240, 320);

                boolean intersect = Rect.intersect(rect, fe1, rect);
                // A box lying fully off screen empties dirtyRegions, so this frame counts as idle.
                if (!intersect) {
                    FrameManager.regionPool.releaseAll(FrameManager.dirtyRegions);
                }
                FrameManager.regionPool.release(fe1);
            }


            //|-----------------------------------------------------------------------------------
            if (!dirtyRegions.isEmpty()) {

                // dirtyRegions is emptied before painting, so anything invalidated during the
                // paint calls is left for the next frame.
                retVal = true;
                Rect invalidatedRect = (Rect) dirtyRegions.firstElement();

                Graphics gr2 = graphics;

                // The whole frame is clipped to the merged box; windows outside it are still
                // painted, but the clip keeps that off the screen.
                ClipUtil.setClip(gr2, invalidatedRect);
                FrameManager.regionPool.releaseAll(FrameManager.dirtyRegions);

                ++renderedFrames;
                //---------------------the rendering block-----------------
                if (!FrameManager.renderWindow(gr2, (WindowAnimator) null)) {
                    // renderWindow with a null window paints nothing and returns false, so the
                    // clip is always filled with this value first; the call also resets
                    // translation and empties the pushClip lists.
                    ClipUtil.fillClip(gr2, invalidatedRect, -11771289);
                }

                // Open windows are drawn first, then closing ones over them, then the active
                // window and the offscreen window again on top.
                FrameManager.renderList(gr2, FrameManager.windows);
                FrameManager.renderList(gr2, FrameManager.closingWindows);
                FrameManager.renderWindow(gr2, FrameManager.activeWindow);
                FrameManager.renderWindow(gr2, FrameManager.pendingWindow);

                //---------------------end of major rendering block--------
                if (!dirtyRegions.isEmpty()) {
                    // A non-empty list here means something invalidated an area while painting; it
                    // is only logged and waits for the next render.
                    FrameManager.getLogger().onData(">>>FrameMgr.Render() BUG!!! fix this invalidation");
                }
            } else {
                // Counts frames where nothing needed repainting.
                ++idleFrames;
            }
        }

        return retVal;
    }

    /**
     * Paints the given list from index 0 upward. Just before the top visible window, it covers the
     * full screen with the background image, or a dimmed fill, if an earlier drawn window was
     * visible and not animating. Windows with any 0xC0000001 bit in size are skipped and do not
     * count toward shading.
     */
    private static void renderList(Graphics gr2, ObjectVector windows) {
        WindowAnimator fr; //Render to screen

        // The top window is looked up in windows even when closingWindows is drawn, so shading
        // only triggers in the list that actually holds that window.
        WindowAnimator topWindow = FrameManager.getTopVisibleWindow();
        boolean needShading = false;

        for (int j = 0; j < windows.size(); ++j) {
            if ((fr = (WindowAnimator) windows.elementAt(j)) == topWindow && needShading) {
                if (background != null) {
                    ClipUtil.drawBackground(gr2, 0, 0, 240, 320, background);
                } else {
                    ClipUtil.setDimmed(true);
                    ClipUtil.fillRect(gr2, 0, 0, 240, 320, 1342177280);
                    ClipUtil.setDimmed(false);
                }

            }

            if ((fr.size & (int) 0xc0000001) == 0) {
                // Only windows drawn before the top one can set this; it stays set afterwards but
                // is only read at the top window.
                needShading |= fr.widget.isVisible() && (!fr.animating);
                FrameManager.renderWindow(gr2, fr);
            }
        }
    }

    /**
     * Paints one visible window, clipped to its widget's bounds, then repaints each widget that
     * registered through pushClip during that paint under its saved clip and translation. Returns
     * whether a window was given, not whether it was drawn.
     */
    private static boolean renderWindow(Graphics graphics, WindowAnimator fr) {
        // Cancels any translation left by earlier painting, so bounds are applied from the screen
        // origin.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        if (fr != null && fr.widget != null && fr.widget.isVisible()) {
            ClipUtil.pushState(graphics);
            try {
                // Clip state was saved just before and is restored in finally, even if a paint
                // throws.
                ClipUtil.clipTo(graphics, fr.widget.getBounds());

                if (fr.widget.hasOwner()) {
                    ((WidgetPainter) fr.widget.getOwner()).paint(fr.widget, graphics);
                } else {
                    fr.widget.onPaint(graphics);
                }

                // Size is read each pass, so a widget that calls pushClip during this deferred
                // paint is also drawn in the same loop.
                for (int i = 0; i < FrameManager.clipTargets.size(); ++i) {
                    Rect usedClipRegion = (Rect) FrameManager.clipRegions.elementAt(i);
                    ClipUtil.setClip(graphics, usedClipRegion);
                    graphics.translate(usedClipRegion.offsetX, usedClipRegion.offsetY);
                    Widget target;
                    if ((target = (Widget) FrameManager.clipTargets.elementAt(i)).hasOwner()) {
                        ((WidgetPainter) target.getOwner()).paint(target, graphics);
                    } else {
                        target.onPaint(graphics);
                    }

                    graphics.translate(-usedClipRegion.offsetX, -usedClipRegion.offsetY);
                }
            } finally {
                ClipUtil.popState(graphics);
            }
        }

        // Runs on every call, including null or hidden windows, so registrations never carry over
        // to another window.
        clipRegionPool.releaseAll(clipRegions); //Recycle all clip regions used during rendering
        clipTargets.removeAllElements();

        return fr != null;
    }

    /**
     * Delivers an event to a window: pointer events go to its focused widget first when that widget
     * belongs to the top window, then to the window's own widget.
     *
     * @param fr    window to deliver to
     * @param event event to report
     * @return true if event was handled
     */
    private static boolean deliverToWindow(WindowAnimator fr, InputEvent event) {
        if (fr != null) {
            // Only actions 3 and 6 are offered to the focused widget; other actions go straight to
            // the window widget.
            if (event.action == 3 || event.action == 6) {
                WindowAnimator activeRegion;
                Widget focused;
                if ((activeRegion = FrameManager.getTopVisibleWindow()) != null && activeRegion == fr
                        && (focused = fr.focused) != null && focused.isSelectable()) {

                    MouseEvent me = (MouseEvent) event;
                    int offx = focused.getAbsoluteX();
                    int offy = focused.getAbsoluteY();
                    // The event is shifted by the focused widget's absolute position for the hit
                    // test and delivery, then shifted back in finally so the window widget
                    // receives it unchanged.
                    me.translate(offx, offy);
                    try {
                        // A focused widget that is not dirty gets the event without a hit test, a
                        // dirty one only when the point lies inside it; if it does not handle the
                        // event, the window widget gets it.
                        if ((!focused.isDirty() || focused.containsPoint(me.translatedX, me.translatedY))
                                && deliverEvent(fr.focused, event)) {
                            return true;
                        }
                    } finally {
                        me.translate(-offx, -offy);
                    }
                }
            }
            return deliverEvent(fr.widget, event);
        }
        return false;
    }

    /**
     * Maps event.action to a widget handler: 0 to 2 are key press, release and repeat; 3 to 6 are
     * pointer actions that also notify the widget's view listeners with the result; 7 resets state
     * and always counts as handled. Unknown actions return false.
     */
    private static boolean deliverEvent(Widget widget, InputEvent event) {
        boolean ret = false;
        switch (event.action) {
            case 0:
                ret = widget.handleKeyPressed(((KeyEvent) event).keyCode);
                break;
            case 1:
                ret = widget.handleKeyReleased(((KeyEvent) event).keyCode);
                break;
            case 2:
                ret = widget.handleKeyRepeated2(((KeyEvent) event).keyCode);
                break;
            case 3: {
                MouseEvent me = (MouseEvent) event;
                ret = widget.intersects(me);
                notifyMouseListeners(widget, widget, me, ret);
                break;
            }
            case 4: {
                MouseEvent me = (MouseEvent) event;
                ret = widget.onPointerPressed(me);
                notifyMouseListeners(widget, widget, me, ret);
                break;
            }
            case 5: {
                MouseEvent me = (MouseEvent) event;
                // Action 5 ignores the handler's outcome, so listeners see false and the method
                // returns false.
                widget.onPointerReleased(me);
                notifyMouseListeners(widget, widget, me, false);
                break;
            }
            case 6: {
                MouseEvent me = (MouseEvent) event;
                ret = widget.onPointerDragged(me);
                notifyMouseListeners(widget, widget, me, ret);
                break;
            }
            case 7:
                widget.onStateReset();
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Handles a polled input event in two phases: first the modal window, then the top visible window.
     *
     * @param event input event to handle.
     */
    private static void handleEvent(InputEvent event) {
        boolean handled = false;
        // Drag events get their offset recomputed from MouseEvent.prevTranslatedX/Y, replacing the
        // zeros postMouseAction stored.
        if (event.action == 6) {
            MouseEvent me = (MouseEvent) event;
            me.set(me.x, me.y, me.x - MouseEvent.prevTranslatedX, me.y - MouseEvent.prevTranslatedY, me.action, me.timestamp);
        }
        //modal targeting first
        if (FrameManager.activeWindow != null && FrameManager.activeWindow.widget.isVisible() && deliverToWindow(FrameManager.activeWindow, event)) {
            handled = true;
        }

        WindowAnimator topregion;
        // The top window gets the event only when the active window is absent, hidden or did not
        // handle it; if both are the same window, it sees the event twice.
        if (!handled && (topregion = FrameManager.getTopVisibleWindow()) != null && topregion.widget.isVisible()) {
            deliverToWindow(topregion, event);
        }
    }

    /**
     * Queues action 3, which deliverEvent passes to the widget's intersects test and processEvents
     * records as MouseEvent's last and offset position.
     */
    public static final void postPointerPressed(int x, int y) {
        postMouseAction(3, x, y);
    }

    /**
     * Queues action 4, which processEvents delivers as action 5 while running and repaintRequested
     * are both set.
     */
    public static final void postPointerReleased(int x, int y) {
        postMouseAction(4, x, y);
    }

    public static final void postPointerDragged(int x, int y) {
        postMouseAction(6, x, y);
    }

    /**
     * Queues action 5 at position 0,0.
     */
    public static final void pointerCancelled() {
        postMouseAction(5, 0, 0);
    }

    /**
     * Operation 7 calls onStateReset on every widget of every open window, parents first; closing
     * windows are left alone.
     */
    public static void resetAllWindows() {
        for (int j = 0; j < windows.size(); ++j) {
            FrameManager.traverseTree(((WindowAnimator) windows.elementAt(j)).widget, 7, null, false);
        }
    }

    private static boolean anyWindowAnimating(ObjectVector windows) {
        for (int i = 0; i < windows.size(); ++i) {
            if (((WindowAnimator) windows.elementAt(i)).animating) {
                return true;
            }
        }
        return false;
    }

    /**
     * While this is true, processEvents and processKeys throw away queued input instead of
     * delivering it.
     */
    public static boolean isAnimating() {
        return FrameManager.anyWindowAnimating(FrameManager.windows) || FrameManager.anyWindowAnimating(FrameManager.closingWindows);
    }

    /**
     * Runs one update tick: it drains queued pointer events, then keys, posts repeats for the held
     * key, steps window animations and retires finished closing windows. delta is subtracted from
     * the repeat timer and passed to every step call.
     */
    public static void processEvents(int delta) {
        try {
            MouseEvent mouse;
            do {
                mouse = null;
                // Events are taken one at a time under the queue's monitor, so posting can
                // continue while each is handled outside it.
                synchronized (mouseEvents) {
                    // During any window animation the whole buffer is discarded, so no taps reach
                    // a moving window.
                    if (isAnimating()) {
                        clearMouseBuffer();
                    } else if (!mouseEvents.isEmpty()) {
                        mouse = (MouseEvent) mouseEvents.firstElement();
                        mouseEvents.removeElement(mouse);
                    }
                }

                if (mouse != null) {
                    try {
                        final MouseEvent ge = mouse;
                        if (mouse.action == 3) {
                            MouseEvent.offsetX = MouseEvent.lastX = ge.x;
                            MouseEvent.offsetY = MouseEvent.lastY = ge.y;
                        }

                        switch (mouse.action) {
                            case 3:
                                FrameManager.handleEvent(mouse);
                                break;
                            case 4:
                                // With repaintRequested set, the event is delivered as action 5
                                // and the flag is consumed, so only one event is converted per
                                // request.
                                if (running && repaintRequested) {
                                    mouse.action = 5; //convert click to release
                                    FrameManager.handleEvent(mouse);
                                    repaintRequested = false;
                                } else {
                                    FrameManager.handleEvent(mouse);
                                }
                                break;
                            case 5:
                                FrameManager.handleEvent(mouse);
                                break;
                            case 6:
                                FrameManager.handleEvent(mouse);
                                break;
                            default:
                                break;
                        }
                    } finally {
                        // Each event returns to the pool even when handling throws; the exception
                        // then reaches the outer catch, which also empties the queue.
                        mouse.updatePosition();
                        mouseEventPool.release(mouse);
                    }
                }
            } while (mouse != null);
        } catch (Throwable t) {
            FrameManager.getLogger().onError(new StringBuffer().append("FrameMgr: Error during handling mouse events: ").append(t.toString()).toString());
            t.printStackTrace();
            clearMouseBuffer();
        }

        processKeys();

        // The timer counts down by delta, and one repeat is queued for each 100 it falls below
        // zero. Example: timer 50 and delta 250 give -200, then two repeats, and the timer ends at
        // 0; pressKey's 500 delays the first repeat.
        if (focusedKey != 0) {
            keyRepeatTimer -= delta;
            boolean repeated = false;
            while (keyRepeatTimer < 0) {
                keyRepeatTimer += 100;
                synchronized (keyEvents) {
                    repeated = true;
                    postKeyAction(focusedKey, (byte) 2);
                }
            }

            // Repeats are queued after the first key drain, so a second drain delivers them in the
            // same tick.
            if (repeated) {
                processKeys();
            }
        }

        for (int i = 0; i < windows.size(); ++i) {
            WindowAnimator win = (WindowAnimator) windows.elementAt(i);
            // Hidden windows are still stepped while animating or while size bit 4 is set.
            if (win.widget.isVisible() || (win.size & 4) == 4 || win.animating) {
                win.step(delta);
            }
        }
        int i = 0;
        // i only advances when the current window stays, because a removal shifts the next window
        // into index i.
        while (i < closingWindows.size()) {
            WindowAnimator win = (WindowAnimator) closingWindows.elementAt(i);
            if (win.animating) {
                win.step(delta);
            }
            if (!win.animating) {
                // Operation 11 calls onDetached on every attached widget of the closed tree.
                FrameManager.traverseTree(win.widget, 11, win.focusList, true);
                closingWindows.removeElement(win);
            } else {
                ++i;
            }
        }
        ++updateCount; //incremented per update, i.e. frame on end device
    }

    /**
     * Lays out all windows in the list; used before rendering.
     */
    private static void updateAll(ObjectVector windows) {
        for (int i = 0; i < windows.size(); i++) {
            WindowAnimator win = (WindowAnimator) windows.elementAt(i);
            win.layout();
        }
    }

    /**
     * Looks the top window up again by slot, so when slots repeat the returned widget belongs to
     * the window nearest index 0.
     */
    public static Widget getActiveDisplayable() {
        WindowAnimator win;
        if ((win = FrameManager.getTopVisibleWindow()) != null) {
            return FrameManager.getDisplayable(win.slot);
        }
        return null;
    }

    /**
     * Searches from the end of windows, the last painted, for a visible widget whose window has
     * size bit 2 set.
     */
    private static WindowAnimator getTopVisibleWindow() {
        WindowAnimator win;
        for (int i = FrameManager.windows.size() - 1; i >= 0; --i) {
            if ((win = (WindowAnimator) FrameManager.windows.elementAt(i)).widget.isVisible() && (win.size & 2) == 2) {
                return win;
            }
        }
        return null;
    }

    /**
     * A null widget counts as not handled, so callers fall through to the next target.
     */
    private static boolean dispatchKey(Widget widget, KeyEvent ev) {
        if (widget != null) {
            return FrameManager.deliverEvent(widget, (InputEvent) ev);
        }
        return false;
    }

    /**
     * These four methods call the top window's slideTo with a direction flag, an optional widget
     * and true; processKeys makes the same call for keys 1 and 6, passing false instead of true
     * for repeats.
     */
    public static void activateTop() {

        WindowAnimator top;
        if ((top = FrameManager.getTopVisibleWindow()) != null) {
            top.slideTo(true, null, true);
        }
    }

    public static void deactivateTop() {
        WindowAnimator top;
        if ((top = FrameManager.getTopVisibleWindow()) != null) {
            top.slideTo(false, null, true);
        }
    }

    public static void showWindow(Widget widget) {

        WindowAnimator top;
        if ((top = FrameManager.getTopVisibleWindow()) != null) {
            top.slideTo(true, widget, true);
        }

    }

    public static void hideWindow(Widget widget) {
        WindowAnimator top;
        if ((top = getTopVisibleWindow()) != null) {
            top.slideTo(false, widget, true);
        }
    }

    /**
     * Matches on keyCode only and returns the stored press event.
     */
    private static KeyEvent findKeyAction(int keyCode) {
        KeyEvent ev;
        for (int i = 0; i < heldKeys.size(); i++) {
            if ((ev = (KeyEvent) heldKeys.elementAt(i)).keyCode == keyCode) {
                return ev;
            }
        }
        return null;
    }

    /**
     * Returns queued and held key events to the pool and stops repeats; held keys are forgotten,
     * so a later release of one is dropped by processKeys.
     */
    public static void clearKeyBuffers() {
        synchronized (keyEvents) {
            keyEventPool.releaseAll(heldKeys);
            keyEventPool.releaseAll(keyEvents);
            focusedKey = 0;
        }
    }

    /**
     * Each pending event first records its position through updateLastPosition, then all of them
     * go back to the pool.
     */
    private static void clearMouseBuffer() {
        synchronized (mouseEvents) {
            for (int i = 0; i < mouseEvents.size(); ++i) {
                ((MouseEvent) mouseEvents.elementAt(i)).updateLastPosition();
            }
            mouseEventPool.releaseAll(mouseEvents);
        }
    }

    // ,---------------------------------------------
    // | polling key events - iterates over the key event buffer and dispatches
    // | to the modal window, the focused widget and then the top window
    private static void processKeys() {

        try {
            KeyEvent ev;
            do {
                ev = null;
                synchronized (keyEvents) {
                    if (isAnimating()) {
                        clearKeyBuffers();
                    } else if (!keyEvents.isEmpty()) {
                        // The event is only peeked here and removed in finally, so a handler that
                        // posts more keys appends them behind it.
                        ev = (KeyEvent) keyEvents.firstElement();
                    }
                }
                if (ev != null) {
                    try {
                        WindowAnimator win;
                        // With no top visible window, the event is discarded without being
                        // delivered.
                        if ((win = FrameManager.getTopVisibleWindow()) != null) {
                            KeyEvent storedEv = findKeyAction(ev.keyCode);
                            boolean isHeld = storedEv != null;
                            // opt-out early when dealing w/ invalid events
                            boolean allowed = (ev.action != 1) || isHeld;
                            if (ev.action == 0 && isHeld) {
                                allowed = false;
                            }

                            // Delivery order is active window widget, top window's focused widget,
                            // then top window widget; the first handler returning true ends it.
                            if (allowed && (activeWindow == null || !FrameManager.dispatchKey(activeWindow.widget, ev))
                                    && (win == null || !FrameManager.dispatchKey(win.focused, ev))) { // dispatch to widget
                                final WindowAnimator activeRegion = win;
                                // If nobody handled a press or repeat, key 1 slides the top window
                                // one way and key 6 the other; the last argument is true for a
                                // press and false for a repeat.
                                if (win != null && !FrameManager.dispatchKey(activeRegion.widget, ev) && (ev.action == 0 || ev.action == 2)) { //dispatch to window manager
                                    switch (ev.keyCode) {
                                        case 1:
                                            activeRegion.slideTo(false, null, ev.action != 2);
                                            break;
                                        case 6:
                                            activeRegion.slideTo(true, null, ev.action != 2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            // The queue still holds ev here unless a handler cleared the buffers,
                            // in which case ev is already pooled and this bookkeeping is skipped.
                            if (!keyEvents.isEmpty()) {
                                // A first press, or a repeat of an unheld key, is kept in heldKeys
                                // as that key's stored event instead of going back to the pool.
                                if (ev.action != 1 && !isHeld) {//quick add
                                    heldKeys.addElement(ev);
                                } else {
                                    // A matching release frees both the stored press and itself; a
                                    // duplicate press, or a repeat of a held key, is simply
                                    // pooled.
                                    if (ev.action == 1 && isHeld) {
                                        //quick remove
                                        keyEventPool.release(storedEv);
                                        heldKeys.removeElement(storedEv);
                                    }
                                    keyEventPool.release(ev);
                                }
                            }
                        }
                    } finally {
                        synchronized (keyEvents) {
                            keyEvents.removeElement(ev);
                        }
                    }
                }
            } while (ev != null);
        } catch (Throwable t) {
            FrameManager.getLogger().onError(new StringBuffer().append("FrameMgr: Error during handling keys: ").append(t.toString()).toString());
            FrameManager.getLogger().onError(new StringBuffer().append("m_keys_actions_buf.size()= ").append(FrameManager.keyEvents.size()).toString());
            t.printStackTrace();
            FrameManager.clearKeyBuffers();
        }

        // Stops repeats once the repeating key is no longer held, for example after
        // clearKeyBuffers.
        if (focusedKey != 0) {
            //Check if the focused key wasn't released/removed
            if (FrameManager.findKeyAction(focusedKey) == null) {
                focusedKey = 0;
            }
        }
    }

    /**
     * Obtained under the same queue monitor that guards releases into this pool.
     */
    private static final KeyEvent pollKeyAction() {
        synchronized (keyEvents) {
            return (KeyEvent) keyEventPool.obtain();
        }
    }

    private static final MouseEvent pollMouseAction() {
        synchronized (mouseEvents) {
            return (MouseEvent) mouseEventPool.obtain();
        }
    }

    /**
     * Called by pressKey, releaseKey and the repeat loop; the action codes are 0 press, 1 release
     * and 2 repeat.
     */
    private static final void postKeyAction(int keyCode, byte actionCode) {
        synchronized (keyEvents) {
            KeyEvent ev = pollKeyAction();
            ev.keyCode = keyCode;
            ev.action = actionCode;
            keyEvents.addElement(ev);
        }
    }

    /**
     * Stamps the event with System.currentTimeMillis and zero offsets; handleEvent fills in drag
     * offsets later.
     */
    private static void postMouseAction(int action, int x, int y) {
        hasPointerEvents = true;
        synchronized (mouseEvents) {
            MouseEvent me;
            (me = pollMouseAction()).set(x, y, 0, 0, action, System.currentTimeMillis());
            mouseEvents.addElement(me);
        }
    }

    /**
     * Restarts the repeat countdown at 500 for the new key, replacing any key that was repeating.
     */
    public static final void pressKey(int theKey) {
        FrameManager.focusedKey = theKey;
        keyRepeatTimer = 500;
        postKeyAction(theKey, (byte) 0);

    }

    /**
     * Releasing a different key leaves the current repeat running.
     */
    public static final void releaseKey(int theKey) {
        if (theKey == focusedKey) {
            focusedKey = 0;
        }
        postKeyAction(theKey, (byte) 1);
    }

    /**
     * Only a focusable widget inside a window's tree can take focus; the window is found through
     * the widget's root.
     */
    public static boolean requestFocus(Widget widget) {
        WindowAnimator win;
        if ((win = findWindow(widget.getRoot())) != null) {
            if (widget.isFocusable()) {
                win.setFocused(widget);
                return true;
            }
            return false;
        }
        return false;
    }

    public static Widget getFocusedChild() {
        WindowAnimator win;
        if ((win = getTopVisibleWindow()) != null) {
            return win.focused;
        }
        return null;
    }

    /**
     * content must be a window's root widget; a nested widget gives null.
     */
    public static Widget getFocusedWidgetOf(Widget content) {
        WindowAnimator win;
        if ((win = findWindow((Widget) content)) != null) {
            return win.focused;
        }
        return null;
    }

    /**
     * Adds a fresh full-screen rect; render's containment pass then drops regions lying inside it.
     */
    public static void invalidateAll() {
        synchronized (lock) {
            dirtyRegions.addElement(new Rect(0, 0, 240, 320));
        }
    }

    /**
     * Shifts the rect by dx, dy before queuing a pooled copy; the rect passed in is not kept.
     */
    public static void invalidateRect(Rect rect, int dx, int dy) {
        invalidateArea(rect.getLeft() + dx, rect.getTop() + dy, rect.width, rect.height);
    }

    /**
     * The region comes from regionPool and is returned there by render.
     */
    public static void invalidateArea(int x, int y, int width, int height) {
        Rect rect;
        (rect = (Rect) regionPool.obtain()).set(x, y, width, height);
        dirtyRegions.addElement(rect);
        invalidateCount++;
    }

    /**
     * Applies one traversal operation to a single widget.
     *
     * @return 0 to stop the traversal, 1 to continue, 2 to end it successfully
     */
    private static int applyOperation(Widget widget, int operation, ObjectVector list) {
        switch (operation) {
            // 0 focuses the first focusable widget that is visible up to a window root; stopping
            // signals success to focusIfPossible.
            case 0:
                if (widget.isFocusable() && isVisibleInHierarchy(widget) && requestFocus(widget)) {
                    return 0;
                }
                return 1;
            case 1:
                // 1 collects the first focusable widget and stops.
                if (widget.isFocusable()) {
                    list.addElement(widget);
                    return 0;
                }
                return 1;
            // 2, 3, 4 and 6 collect every widget, every focusable one, every focusable visible one
            // and every visible one, and never stop.
            case 2:
                list.addElement(widget);
                return 1;
            case 3:
                if (widget.isFocusable()) {
                    list.addElement(widget);
                }
                return 1;
            case 4:
                if (widget.isFocusable() && isVisibleInHierarchy(widget)) {
                    list.addElement(widget);
                }
                return 1;
            case 5:
                // 5 needs the target in slot 0: focusable visible widgets are collected until the
                // target itself is reached, which is added and ends the walk with 2.
                if (widget == list.firstElement() || widget.isFocusable() && isVisibleInHierarchy(widget)) {
                    list.addElement(widget);
                }
                if (widget != list.firstElement()) {
                    return 1;
                }
                return 2;
            case 6:
                if (widget.isVisible()) {
                    list.addElement(widget);
                }
                return 1;
            case 7:
                widget.onStateReset();
                return 1;
            case 8:
                // 8 collects the first widget that is both focusable and focused.
                if (widget.isFocusable() && widget.isFocused()) {
                    list.addElement(widget);
                    return 0;
                }
                return 1;
            case 9:
                // 9 stops on reaching the widget in slot 0; an empty list never stops.
                if (!list.isEmpty() && widget == list.firstElement()) {
                    return 0;
                }
                return 1;
            case 10:
                // 10 needs a list of at least four slots with slot 0 non-null. Slot 1 tracks the
                // latest focusable widget seen; meeting the widget in slot 2 nulls slot 0, and the
                // next focusable widget is then stored in slot 3 and stops the walk.
                if (widget.isFocusable()) {
                    if (list.firstElement() == null) {
                        list.setElementAt(widget, 3);
                        return 0;
                    }
                    if (widget == list.elementAt(2)) {
                        list.setElementAt(null, 0);
                    } else {
                        list.setElementAt(widget, 1);
                    }
                }
                return 1;
            case 11:
                // 11 and 12 call onDetached on attached widgets and onAttached on every widget.
                if (widget.isAttached()) {
                    widget.onDetached();
                }
                return 1;
            case 12:
                widget.onAttached();
                return 1;
            case 13:
                // 13 refreshes RefreshableWidget instances.
                if (widget instanceof RefreshableWidget) {
                    ((RefreshableWidget) widget).refresh();
                }
                return 1;
            case 14:
                // 14 needs a Class in slot 0; the first instance found replaces the list contents
                // and stops.
                if (!list.isEmpty() && ((Class) list.firstElement()).isInstance(widget)) {
                    list.removeAllElements();
                    list.addElement(widget);
                    return 0;
                }
                return 1;
            default:
                // Unknown codes stop at the first widget.
                return 0;
        }
    }

    /**
     * Returns true if the widget and all its ancestors are visible and the root belongs to a window.
     */
    public static boolean isVisibleInHierarchy(Widget widget) {
        if (widget == null) {
            return false;
        }
        // A visible tree that has not been pushed as a window counts as not visible.
        Widget current = widget;
        while (current.isVisible()) {
            Widget last = current;
            if ((current = current.getParent()) == null) {
                return findWindow(last) != null;
            }
        }
        return false;
    }

    /**
     * Applies an operation to widget and, for a ChildrenView, to all descendants. Returns false
     * when an operation stopped the walk with 0, and true otherwise, including when it ended with
     * 2.
     */
    public static boolean traverseTree(Widget widget, int operation, ObjectVector list, boolean traverseAll) {
        if (widget != null) {
            FrameManager.traverseAll = traverseAll;
            if (widget instanceof ChildrenView) {
                return traverseGroup((ChildrenView) widget, operation, list);
            }
            return applyOperation(widget, operation, list) != 0;
        }
        return false;
    }

    /**
     * Returns false as soon as any widget gives 0; in pre-order, a 2 from the group's own
     * operation returns true before its children are visited.
     */
    private static boolean traverseGroup(ChildrenView group, int operation, ObjectVector list) {
        //parent before children when traverseAll is set, after them otherwise
        if (traverseAll) {
            switch (applyOperation((Widget) group, operation, list)) {
                case 0:
                    return false;
                case 2:
                    return true;
                default:
                    break;
            }
        }
        boolean result = true;
        for (int i = 0; i < group.getChildCount(); i++) {
            Widget child;
            if ((child = group.getChild(i)) instanceof ChildrenView) {
                // A nested group that ends with 2 returns true, which only ends that subtree; this
                // loop continues with the next child.
                if (!traverseGroup((ChildrenView) child, operation, list)) {
                    result = false;
                    break;
                }
            } else if (applyOperation(child, operation, list) == 0) {
                result = false;
                break;
            }
        }
        // In post-order the group's own operation still runs after a child stopped the walk, and a
        // 2 from it turns the result into true.
        if (!traverseAll) {
            switch (applyOperation((Widget) group, operation, list)) {
                case 0:
                    return false;
                case 2:
                    return true;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * -1 until init supplies a Displayable.
     */
    public static int getScreenWidth() {
        if (displayable != null) {
            return displayable.getWidth();
        }
        return -1;
    }

    /** A screen narrower than the 240 pixels the screens are laid out for (Device.isSmallScreen). */
    public static boolean isSmallScreen() {
        // The -1 returned before init counts as not small.
        int width = getScreenWidth();
        return width > 0 && width < 240;
    }

    public static int getScreenHeight() {
        if (displayable != null) {
            return displayable.getHeight();
        }
        return -1;
    }

    /**
     * Must run before isTrueColor, setDisplayable and restoreDisplayable, which throw without a
     * MIDlet; a null logger is replaced by a console logger on first use.
     */
    public static void init(Displayable displayable, MIDlet midlet, TiledImage background, GameLog logger,
            PropertyStore persistStorage, AuthListener config) {
        FrameManager.displayable = displayable;
        FrameManager.midlet = midlet;
        FrameManager.background = background;
        FrameManager.logger = logger;
        FrameManager.persistStorage = persistStorage;
    }

    public static boolean isTrueColor() {
        if (midlet != null) {
            if (colorCount < 0) {
                // numColors is read once and cached; 16777216 is 2 to the 24th, so only displays
                // reporting at least that many colors count as true color.
                colorCount = Display.getDisplay(midlet).numColors();
            }
            return colorCount >= 16777216;
        }
        throw new RuntimeException("Num colors is not defined yet");
    }

    public static boolean hasPointerEvents() {
        return hasPointerEvents;
    }

    /**
     * Shows another Displayable and drops queued and held keys so none stay pressed while it is
     * up.
     */
    public static void setDisplayable(Displayable external) {
        if (midlet != null) {
            Display.getDisplay(midlet).setCurrent(external);
            clearKeyBuffers();
            return;
        }
        throw new RuntimeException("FrameMgr is not initialized");
    }

    /**
     * Invalidates the whole screen so the first frame back redraws everything.
     */
    public static void restoreDisplayable() {
        if (midlet != null && displayable != null) {
            Display.getDisplay(midlet).setCurrent(displayable);
            invalidateAll();
            return;
        }
        throw new RuntimeException("FrameMgr is not initialized");
    }

    /**
     * True when a different Displayable, such as one set through setDisplayable, is current.
     */
    public static boolean isObscured() {
        return displayable != null && displayable != Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Moves the window to the end of windows, the top of the paint order and the first place
     * getTopVisibleWindow looks.
     */
    public static void bringToFront(Widget widget) {
        WindowAnimator win;
        if ((win = findWindow(widget)) != null) {
            windows.removeElement(win);
            windows.addElement(win);
        }
    }

    /**
     * enabled keeps a second call from restarting the show animation.
     */
    public static void setWindowVisible(Widget widget, int animationType, boolean instant) {
        WindowAnimator win;
        if ((win = findWindow(widget)) != null) {
            if (!win.enabled) {
                win.animate(animationType, true, instant);
            }
            win.enabled = true;
        }
    }

    /**
     * If the window is already disabled but still animating and instant is false, the remaining
     * time is stepped at once. Example: duration 300 and elapsed 120 step by 180, finishing the
     * animation now.
     */
    public static void clearWindowState(Widget widget, int animationType, boolean instant) {
        WindowAnimator win;
        if ((win = findWindow(widget)) != null) {
            if (win.enabled) {
                win.animate(animationType, false, instant);
            } else if (!instant && win.animating) {
                win.step(win.xAnim.duration - win.xAnim.elapsed);
            }
            win.enabled = false;
        }
    }

    /**
     * Remembers the current clip and translation so the widget is painted again on top of its window.
     */
    public static void pushClip(Widget widget, Graphics graphics) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        int translateX = graphics.getTranslateX();
        int translateY = graphics.getTranslateY();
        Rect region;
        (region = (Rect) clipRegionPool.obtain()).set(clipX, clipY, clipWidth, clipHeight);
        // The translation is kept with the region so renderWindow can reapply it around the
        // widget's paint.
        region.setPosition(translateX, translateY);
        clipRegions.addElement(region);
        clipTargets.addElement(widget);
    }

    /**
     * The three dispatchers differ only in the Interceptor method called: onPress, onRelease or
     * onRepeat. The first listener returning true stops the loop and makes the result true.
     */
    public static boolean dispatchListeners(Widget source, Widget target, int value) {
        return notifyWidgetListeners(source, target, 0, value);
    }

    public static boolean dispatchListenersBefore(Widget source, Widget target, int value) {
        return notifyWidgetListeners(source, target, 1, value);
    }

    public static boolean dispatchListenersAfter(Widget source, Widget target, int value) {
        return notifyWidgetListeners(source, target, 2, value);
    }

    private static boolean notifyWidgetListeners(Widget source, Widget target, int kind, int value) {
        ObjectVector listeners;
        if (source != null && (listeners = source.getListeners()) != null) {
            for (int i = 0; i < listeners.size(); i++) {
                Interceptor listener = (Interceptor) listeners.elementAt(i);
                boolean handled = false;
                switch (kind) {
                    case 0:
                        handled = listener.onPress(target, value);
                        break;
                    case 1:
                        handled = listener.onRelease(target, value);
                        break;
                    case 2:
                        handled = listener.onRepeat(target, value);
                        break;
                    default:
                        break;
                }
                if (handled) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The four fire methods forward to the same notification; the Before and After variants behave
     * exactly like fireMouseEvent, and fireMouseEventSimple passes false as handled.
     */
    public static void fireMouseEvent(Widget source, Widget target, MouseEvent event, boolean handled) {
        notifyMouseListeners(source, target, event, handled);
    }

    public static void fireMouseEventBefore(Widget source, Widget target, MouseEvent event, boolean handled) {
        notifyMouseListeners(source, target, event, handled);
    }

    public static void fireMouseEventAfter(Widget source, Widget target, MouseEvent event, boolean handled) {
        notifyMouseListeners(source, target, event, handled);
    }

    public static void fireMouseEventSimple(Widget source, Widget target, MouseEvent event) {
        notifyMouseListeners(source, target, event, false);
    }

    /**
     * Every view listener is told, with no early stop; action 3 also passes handled, and actions
     * outside 3 to 6 notify no one.
     */
    private static void notifyMouseListeners(Widget source, Widget target, MouseEvent event, boolean handled) {
        ObjectVector listeners;
        if (source != null && (listeners = source.getViewListeners()) != null) {
            for (int i = 0; i < listeners.size(); i++) {
                PointerListener listener = (PointerListener) listeners.elementAt(i);
                switch (event.action) {
                    case 3:
                        listener.onPress(target, event, handled);
                        break;
                    case 4:
                        listener.onRelease(target, event);
                        break;
                    case 5:
                        listener.onCancel(target);
                        break;
                    case 6:
                        listener.onDrag(target, event);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * True exactly when some widget in the tree took focus, because operation 0 stops the walk
     * only on success.
     */
    public static boolean focusIfPossible(Widget widget) {
        return !traverseTree(widget, 0, null, true);
    }

    /**
     * A widget that is itself focusable and focused is returned directly; otherwise the result is
     * the first such descendant of a group, or null.
     */
    public static Widget findFocusable(Widget widget) {
        if (widget.isFocusable() && widget.isFocused()) {
            return widget;
        }
        if (widget instanceof ChildrenView) {
            ObjectVector found = new ObjectVector();
            traverseTree(widget, 8, found, true);
            if (found.isEmpty()) {
                return null;
            }
            return (Widget) found.firstElement();
        }
        return null;
    }

    /**
     * Tries to focus the first focusable widget in the tree and returns whether that worked; false
     * when there is none.
     */
    public static boolean isUnhandled(Widget widget) {
        ObjectVector found = new ObjectVector();
        traverseTree(widget, 1, found, true);
        if (!found.isEmpty()) {
            return requestFocus((Widget) found.firstElement());
        }
        return false;
    }

    /**
     * traverseTree returns false only when operation 14 found a match, which by then is the list's
     * sole element.
     */
    public static Widget findByClass(Widget widget, Class type) {
        if (widget != null) {
            ObjectVector found;
            (found = new ObjectVector()).addElement(type);
            if (!traverseTree(widget, 14, found, true)) {
                return (Widget) found.firstElement();
            }
        }
        return null;
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Makes the next action 4 pointer event be delivered as action 5.
     */
    protected static void requestRepaint() {
        repaintRequested = true;
    }

    public static void cancelRepaintRequest() {
        repaintRequested = false;
    }

    public static boolean isRepaintRequested() {
        return repaintRequested;
    }

    /**
     * Falls back to a ConsoleLogger when init supplied none.
     */
    public static GameLog getLogger() {
        if (logger == null) {
            logger = new ConsoleLogger();
        }
        return logger;
    }

    /**
     * Prints only ids, since dumpFlags becomes 32; a root that is not a ChildrenView prints its
     * class name alone. Example: a ViewGroup with id 5 holding one leaf with id 7 gives "ViewGroup
     * elmsCnt=1 id=5", then the leaf's simple class name indented two spaces followed by " id=7".
     */
    public static String dumpTree(Widget widget) {
        Widget root = widget;
        indentLevel = 0;
        dumpFlags = 32;
        if (root instanceof ChildrenView) {
            return dumpGroup((ChildrenView) root, null);
        }
        return new StringBuffer().append(simpleClassName(root)).append("\n").toString();
    }

    /**
     * Two spaces per level; level 0 gives an empty string.
     */
    private static String indent(int level) {
        int length = level << 1;
        StringBuffer buffer;
        (buffer = new StringBuffer(length)).setLength(length);
        for (int i = 0; i < buffer.length(); i++) {
            buffer.setCharAt(i, ' ');
        }
        return buffer.toString();
    }

    /**
     * Strips the package prefix; a class name without a dot is returned whole.
     */
    private static String simpleClassName(Widget widget) {
        String name;
        int lastIndexOf;
        if ((lastIndexOf = (name = widget.getClass().getName()).lastIndexOf('.')) < 0) {
            return name;
        }
        return name.substring(lastIndexOf + 1);
    }

    /**
     * Appends one field for each set bit of dumpFlags, in a fixed order; the 0x8000 bit adds the
     * measured size, in brackets after WH when bit 1 is also set.
     */
    private static String describe(Widget widget) {
        dumpBuffer.setLength(0);
        if ((dumpFlags & 0x20) == 32) {
            dumpBuffer.append(" id=");
            dumpBuffer.append(widget.getId());
        }
        if ((dumpFlags & 0x100) == 256) {
            dumpBuffer.append(" lo=");
            dumpBuffer.append(widget.isLayoutValid() ? 1 : 0);
        }
        if ((dumpFlags & 4) == 4) {
            dumpBuffer.append(" focusable=");
            dumpBuffer.append(widget.isFocusable());
        }
        if ((dumpFlags & 8) == 8) {
            dumpBuffer.append(" focused=");
            dumpBuffer.append(widget.isFocused());
        }
        if ((dumpFlags & 0x80) == 128) {
            dumpBuffer.append(" vis=");
            dumpBuffer.append(widget.isVisible() ? 1 : 0);
            dumpBuffer.append("(");
            dumpBuffer.append(isVisibleInHierarchy(widget) ? 1 : 0);
            dumpBuffer.append(")");
        }
        if ((dumpFlags & 0x10) == 16) {
            dumpBuffer.append(" extWH=");
            if (widget.getLayoutParams() != null) {
                dumpBuffer.append(widget.isWidthMatchParent() ? 1 : 0);
                dumpBuffer.append(widget.isHeightMatchParent() ? 1 : 0);
            } else {
                dumpBuffer.append("??");
            }
        }
        if ((dumpFlags & 1) == 1) {
            dumpBuffer.append(" WH=");
            dumpBuffer.append(widget.getWidth());
            dumpBuffer.append('x');
            dumpBuffer.append(widget.getHeight());
            if ((dumpFlags & 0x8000) == 32768) {
                dumpBuffer.append('(');
                dumpBuffer.append(widget.getMeasuredWidth());
                dumpBuffer.append('x');
                dumpBuffer.append(widget.getMeasuredHeight());
                dumpBuffer.append(')');
            }
        } else if ((dumpFlags & 0x8000) == 32768) {
            dumpBuffer.append(" measuredWH=");
            dumpBuffer.append(widget.getMeasuredWidth());
            dumpBuffer.append('x');
            dumpBuffer.append(widget.getMeasuredHeight());
        }
        if ((dumpFlags & 0x40) == 64) {
            dumpBuffer.append(" oXY=(");
            dumpBuffer.append(widget.getBounds().getLeft());
            dumpBuffer.append(',');
            dumpBuffer.append(widget.getBounds().getTop());
            dumpBuffer.append(')');
        }
        if ((dumpFlags & 0x200) == 512) {
            dumpBuffer.append(" loF=");
            dumpBuffer.append(widget.getAlign());
        }
        if ((dumpFlags & 0x400) == 1024) {
            dumpBuffer.append(" loR=");
            dumpBuffer.append(widget.isLayoutDirty());
        }
        if ((dumpFlags & 0x800) == 2048) {
            dumpBuffer.append(" i(");
            dumpBuffer.append(widget.getPaddingLeft());
            dumpBuffer.append(",");
            dumpBuffer.append(widget.getPaddingTop());
            dumpBuffer.append(",");
            dumpBuffer.append(widget.getPaddingRight());
            dumpBuffer.append(",");
            dumpBuffer.append(widget.getPaddingBottom());
            dumpBuffer.append("|");
            dumpBuffer.append(widget.getHorizontalPadding());
            dumpBuffer.append("|");
            dumpBuffer.append(widget.getVerticalPadding());
            dumpBuffer.append(")");
        }
        if ((dumpFlags & 0x2000) == 8192) {
            dumpBuffer.append(" lp(");
            dumpBuffer.append(widget.getLayoutParams());
            dumpBuffer.append(")");
        }
        if ((dumpFlags & 0x4000) == 16384) {
            dumpBuffer.append(" g(");
            // Single-bit values print a name; any other value lists horizontal then vertical parts
            // around a dash. Example: 0x14 has bits 4 and 0x10 and prints L-T.
            switch (widget.getAlign()) {
                case 3:
                    dumpBuffer.append("CENTER");
                    break;
                case 4:
                    dumpBuffer.append("LEFT");
                    break;
                case 8:
                    dumpBuffer.append("RIGHT");
                    break;
                case 16:
                    dumpBuffer.append("TOP");
                    break;
                case 32:
                    dumpBuffer.append("BOTTOM");
                    break;
                default:
                    if ((widget.getAlign() & 4) != 0) {
                        dumpBuffer.append('L');
                    }
                    if ((widget.getAlign() & 1) != 0) {
                        dumpBuffer.append("HC");
                    }
                    if ((widget.getAlign() & 8) != 0) {
                        dumpBuffer.append("R");
                    }
                    dumpBuffer.append('-');
                    if ((widget.getAlign() & 0x10) != 0) {
                        dumpBuffer.append('T');
                    }
                    if ((widget.getAlign() & 2) != 0) {
                        dumpBuffer.append("VC");
                    }
                    if ((widget.getAlign() & 0x20) != 0) {
                        dumpBuffer.append("B");
                    }
                    break;
            }
            dumpBuffer.append(")");
        }
        if ((dumpFlags & 0x1000) == 4096) {
            dumpBuffer.append(" @");
            dumpBuffer.append(Integer.toHexString(widget.hashCode()));
        }
        String result = dumpBuffer.toString();
        dumpBuffer.setLength(0);
        return result;
    }

    /**
     * Each group line carries its child count, and the marked widget, when given, is wrapped in
     * >>>>> and <<<<< lines. indentLevel goes up for the children and back down before returning.
     */
    private static String dumpGroup(ChildrenView group, Widget marked) {
        String groupIndent = indent(indentLevel++);
        String childIndent = indent(indentLevel);
        String result = new StringBuffer().append(groupIndent).append(simpleClassName((Widget) group)).append(" elmsCnt=")
                .append(group.getChildCount()).append(describe((Widget) group)).append("\n").toString();
        if (group == marked) {
            result = new StringBuffer().append(">>>>>\n").append(result).append("<<<<<\n").toString();
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            Widget child;
            if ((child = group.getChild(i)) instanceof ChildrenView) {
                result = new StringBuffer().append(result).append(dumpGroup((ChildrenView) child, marked)).toString();
            } else {
                String line = new StringBuffer().append(childIndent).append(simpleClassName(child)).append(describe(child))
                        .append("\n").toString();
                if (child == marked) {
                    line = new StringBuffer().append(">>>>>\n").append(line).append("<<<<<\n").toString();
                }
                result = new StringBuffer().append(result).append(line).toString();
            }
        }
        indentLevel--;
        return result;
    }

    /**
     * Walks parents from descendant; a widget is not its own descendant, and reaching a null
     * parent gives false.
     */
    public static boolean isDescendant(Widget ancestor, Widget descendant) {
        if (descendant == null || ancestor == null) {
            return false;
        }
        Widget descendantWidget = descendant;
        while (true) {
            if (descendantWidget == null) {
                return false;
            }

            if ((descendantWidget = descendantWidget.getParent()) == ancestor) {
                return true;
            }
        }
    }

    /**
     * Exposes the monitor render and pushWindow use, so callers can hold it across several window
     * changes.
     */
    public static Object getLock() {
        return lock;
    }

    /**
     * Removes every window whose size is Integer.MIN_VALUE, the marker activateWindow sets, except
     * the one in slot excludedId; it walks backwards because each removal shifts later entries.
     */
    public static void removeStaleWindows(int excludedId) {
        synchronized (lock) {
            WindowAnimator win;

            for (int i = FrameManager.windows.size() - 1; i >= 0; --i) {
                if ((win = (WindowAnimator) FrameManager.windows.elementAt(i)).size == Integer.MIN_VALUE
                        && excludedId != win.slot) {
                    removeWindow(win);
                }
            }
        }
    }

    /**
     * Logs when unavailable but still returns null, so callers must check.
     */
    public static PropertyStore getPersistStorage() {
        if (persistStorage == null) {
            getLogger().onData("PersistStorage is not available");
        }

        return persistStorage;
    }

    /**
     * Deactivates and forgets the focused widget of the window holding this widget's root; when
     * that root is not a window, it only logs.
     */
    public static void dropFocus(Widget widget) {
        WindowAnimator fr;
        if ((fr = findWindow(widget.getRoot())) != null) {
            if (fr.focused != null) {
                fr.focused.setActive(false);
            }
            fr.focused = null;
        } else {
            getLogger().onData(">>>FrameMgr.dropFocus() can't drop focus");
        }

    }

    /**
     * Vibrates for 10 ms when tactile feedback is on and a MIDlet is known.
     */
    public static void vibrate2() {
        if (Config.isTactileFeedbackEnabled() && midlet != null) {
            Display.getDisplay(midlet).vibrate(10);
        }
    }

    /**
     * Creates the 240 by 320 offscreen ViewGroup once and pushes it into slot 0 with animation
     * flag 3. Because pushWindow inserts at index 0 and findWindowById scans from index 0, the
     * lookup returns this new window even if another window already uses slot 0.
     */
    public static ViewGroup getOffscreenBuffer() {
        if (pendingWindow == null) {
            ViewGroup ovg = new ViewGroup();
            ovg.setSize2(240, 320);
            FrameManager.pushWindow(ovg, 0, 3);
            pendingWindow = findWindowById(0);
        }

        return (ViewGroup) pendingWindow.widget;
    }
}
