/*
 * Presents a native vector of strings as a java.util List. Each list operation forwards to a
 * SwigWrapperJNI call on the pointer in swigCPtr, so the elements live on the native side and the
 * Java object holds none of them. Methods that change the size raise AbstractList's modCount
 * before the native call, which lets AbstractList's iterators detect the change. swigCMemOwn
 * decides whether delete() frees the native vector, and after delete() swigCPtr is 0.
 */
package com.intel.realsenseid.api;

import java.util.AbstractList;
import java.util.RandomAccess;

public class StringVector extends AbstractList<String> implements RandomAccess {
  /**
   * Address of the native vector; 0 means there is none or it has already been released.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native vector in delete(); false for a pointer it only
   * borrows.
   */
  protected transient boolean swigCMemOwn;

  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null so callers can hand a possibly null wrapper straight to a native call.
   */
  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
   * second call, or finalize after an explicit delete, finds swigCPtr 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector(String[] initialElements) {
    this();
    // Reserves the full length before adding, so a 3-element array gets capacity for 3 before the
    // three single adds run.
    reserve(initialElements.length);

    for (String element : initialElements) {
        add(element);
    }
  }

  public StringVector(Iterable<String> initialElements) {
    this();
    for (String element : initialElements) {
        add(element);
    }
  }

  public String get(int index) {
    return doGet(index);
  }

  public String set(int index, String e) {
    return doSet(index, e);
  }

  public boolean add(String e) {
    // Raised before the native add, so an iterator opened earlier fails fast on its next step.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, String e) {
    modCount++;
    doAdd(index, e);
  }

  public String remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public StringVector() {
    // Creates an empty native vector that this wrapper owns.
    this(SwigWrapperJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(StringVector other) {
    // Builds a new native vector from other's pointer; the result is owned by this wrapper whoever
    // owns other.
    this(SwigWrapperJNI.new_StringVector__SWIG_1(StringVector.getCPtr(other), other), true);
  }

  /**
   * Unlike size(), this reports the native capacity as a long.
   */
  public long capacity() {
    return SwigWrapperJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    SwigWrapperJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return SwigWrapperJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    SwigWrapperJNI.StringVector_clear(swigCPtr, this);
  }

  public StringVector(int count, String value) {
    this(SwigWrapperJNI.new_StringVector__SWIG_2(count, value), true);
  }

  private int doSize() {
    return SwigWrapperJNI.StringVector_doSize(swigCPtr, this);
  }

  private void doAdd(String x) {
    SwigWrapperJNI.StringVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    SwigWrapperJNI.StringVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return SwigWrapperJNI.StringVector_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return SwigWrapperJNI.StringVector_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return SwigWrapperJNI.StringVector_doSet(swigCPtr, this, index, val);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    SwigWrapperJNI.StringVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
