package unnamed;

import java.util.NoSuchElementException;

/**
* Simplified implementation of {@link java.util.Vector}.
*/
public final class ObjectVector {
  private Object[] elements;
  int elementCount;
  private int capacityIncrement = 1;
  
  /**
  * Constructs empty object-vector.
  * This constructor doesn't allocate <code>elements</code> array.
  */
  public ObjectVector() {
    this(0, (byte) 0);
  }

  /**
  * Constructor which only sets capacity of an array inside. (size is set to 0)
  *
  * @param capacity initial capacity; zero won't allocate any data
  * @param dummy unused
  */
  public ObjectVector(int capacity, byte dummy) {
    this(capacity);
  }

  private ObjectVector(int capacity) {
    if (capacity < 0) {
      throw new IllegalArgumentException("Illegal Capacity: " + capacity);
    }
    elements = capacity == 0 ? null : new Object[capacity];
    capacityIncrement = 1;
  }

  /**
   * Appends specified object to end of list.
   * Increases <code>size</code>.
   */
  public final synchronized void addElement(Object v) {
    ensureCapacity(elementCount + 1);
    elements[elementCount++] = v;
  }
  
  /**
  * Returns number of slots available without size increase.
   * Note that if <code>elements</code> array hasn't been allocated, will return 0.
  */
  private synchronized int capacity() {
    return elements != null ? elements.length : 0;
  }

  /**
   * Searches in vector for specified object. Uses linear search.
   * Comparison is made using <code>Object.equals()</code>.
   *
   * @param object object which is compared to each element (or <code>null</code>)
   * @return <code>true</code> if object was found in the vector or <code>false</code>.
   */
  public final boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  /**
   * Copies components from this vector to container array.
   * Only valid part of array is copied to user-provided array.
   *
   * @param anArray array instance where elements from this array will be copied
   */
  public final synchronized void copyInto(Object[] anArray) {
    if (elementCount > 0) {
      System.arraycopy(elements, 0, anArray, 0, elementCount);
    }
  }
  
  /**
  * Returns element at specified index.
  *
  * @param index zero-based index (must be in range [0, size) )
  * @return element at index in vector.
  * @exception ArrayIndexOutOfBoundsException when index is not less than size
  */
  public final synchronized Object elementAt(int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    return elements[index];
  }

  /**
   * Returns first element of this vector.
   */
  public final synchronized Object firstElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elements[0];
  }
  
  /**
   * Searches the vector from its start. Comparison is made using <code>Object.equals()</code>, a <code>null</code>
   * object matches <code>null</code> elements.
   *
   * @param o matched object
   * @return index of first matching element or <code>-1</code> in case item isn't in the list.
   */
  public final synchronized int indexOf(final Object o) {
    if (elements != null) {
      if (o == null) {
        for (int i = 0; i < elementCount; i++) {
          if (elements[i] == null) {
            return i;
          }
        }
      } else {
        for (int i = 0; i < elementCount; i++) {
          if (o.equals(elements[i])) {
            return i;
          }
        }
      }
    }
    return -1;
  }

  /**
   * Inserts object into vector at specified index. This shifts all elements from <var>index</var> one place
   * further and performs linear-complexity operation.
   *
   * @param object refrence to object (no <code>null</code>-check is made)
   * @param index zero-based index
   * @exception ArrayIndexOutOfBoundsException when <var>index</var> is negative or greater than size
   */
  public final synchronized void insertElementAt(Object object, int index) {
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    if (index > elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " > " + elementCount);
    }
    ensureCapacity(elementCount + 1);
    System.arraycopy(elements, index, elements, index + 1, elementCount - index);
    elements[index] = object;
    ++elementCount;
  }

  /**
   * Checks whether vector is empty.
   *
   * @return <code>true</code> if no elements are in vector.
   */
  public final synchronized boolean isEmpty() {
    return elementCount == 0;
  }

  /**
   * Returns last element of the vector array.
   */
  public final synchronized Object lastElement() {
    if (elementCount == 0) {
      throw new NoSuchElementException();
    }
    return elements[elementCount - 1];
  }

  /**
   * Clears vector, dereferencing all elements. After calling this function size of Vector will be 0.
   */
  public final synchronized void removeAllElements() {
    // Dereference all elements, so GC will be able to garbage-collect them.
    for (int i = 0; i < elementCount; i++) {
      elements[i] = null;
    }
    elementCount = 0;
  }

  /**
   * Searches vector for object and removes first found object from vector.
   * All subsequent elements are shifted one place back.
   */
  public final synchronized boolean removeElement(Object obj) {
    int i = indexOf(obj);
    if (i != -1) {
      removeElementAt(i);
      return true;
    }
    return false;
  }
  
  /**
   * Removes element at specified index and shifts all subsequent elements one index behind.
   * This function strictly checks range of passed index and throws exception when outside of [0, size - 1].
   *
   * @param index zero-based index (must be in range [0, size) )
   */
  public final synchronized void removeElementAt(final int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(index);
    }
    final int copies = elementCount - (index + 1);
    if (copies > 0) {
      System.arraycopy(elements, index + 1, elements, index, copies);
    }
    // Set removed (last valid item) to null explicitly, so garbage collector can clean element memory.
    elements[--elementCount] = null;
  }

  /**
   * Sets object instance at <var>index</var> from collection. Throws exception when index is out of range.
   *
   * @param obj object reference
   * @param index index in elements array, must be less than size
   */
  public final synchronized void setElementAt(Object obj, int index) {
    if (index >= elementCount) {
      throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
    }
    elements[index] = obj;
  }

  /**
   * Increases capacity of the vector by specified increments until required
   * minimum is reached. If current capacity is sufficient this function returns
   * immediately.
   *
   * @param minCapacity minimal capacity which must be reached.
   */
  private void ensureCapacity(int minCapacity) {
    if (minCapacity <= capacity()) {
      return;
    }
    // Compute number of increments needed.
    final int granuleCount = (minCapacity + capacityIncrement - 1) / capacityIncrement;
    final int newCapacity = granuleCount * capacityIncrement;
    
    Object[] newImages = new Object[newCapacity];
    if (elementCount > 0) {
      System.arraycopy(elements, 0, newImages, 0, elementCount);
    }
    elements = newImages;
  }

  /**
  * Tries to set the size of this vector to the specified <code>size</code>.
  * If the new size is smaller than the current size, all elements at index <code>newSize</code> and greater are
  * discarded.
  * If the new size is larger than the current size, null elements are added until the new size is reached.
  *
  * @param newSize the new size of this vector
  */
  public final synchronized void setSize(final int newSize) {
    if (elementCount != newSize) {
      if (newSize > elementCount) {
        ensureCapacity(newSize);
      } else { // Clear discarded elements.
        for (int i = newSize; i < elementCount; i++) {
          elements[i] = null;
        }
      }
      elementCount = newSize;
    }
  }

  /**
   * Returns count of elements in container.
   *
   * @return size of vector.
   */
  public final synchronized int size() {
    return elementCount;
  }
}
