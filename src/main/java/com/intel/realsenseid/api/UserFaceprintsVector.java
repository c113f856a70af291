/*
 * Presents a native vector of UserFaceprints records as a java.util List, forwarding every
 * operation to SwigWrapperJNI on swigCPtr. Elements cross as pointers, and the ownership flag on
 * each returned wrapper decides who frees that element. get returns a borrowed view of an element
 * still in the vector, while remove and set return wrappers that own what they return. Methods
 * that change the size bump modCount first so AbstractList's iterators notice the change.
 */
package com.intel.realsenseid.api;

import java.util.AbstractList;
import java.util.RandomAccess;

public class UserFaceprintsVector extends AbstractList<UserFaceprints> implements RandomAccess {
  private transient long swigCPtr;
  /**
   * True when delete() must free the native vector itself.
   */
  protected transient boolean swigCMemOwn;

  public UserFaceprintsVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserFaceprintsVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Idempotent: ownership is dropped before the native delete and the pointer is zeroed after it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_UserFaceprintsVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public UserFaceprintsVector(UserFaceprints[] initialElements) {
    this();
    // Reserves room for every array element before the per-element adds.
    reserve(initialElements.length);

    for (UserFaceprints element : initialElements) {
        add(element);
    }
  }

  public UserFaceprintsVector(Iterable<UserFaceprints> initialElements) {
    this();
    for (UserFaceprints element : initialElements) {
        add(element);
    }
  }

  public UserFaceprints get(int index) {
    return doGet(index);
  }

  public UserFaceprints set(int index, UserFaceprints e) {
    return doSet(index, e);
  }

  public boolean add(UserFaceprints e) {
    // Raised before the native add so an iterator opened earlier fails on its next step.
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, UserFaceprints e) {
    modCount++;
    doAdd(index, e);
  }

  public UserFaceprints remove(int index) {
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

  public UserFaceprintsVector() {
    this(SwigWrapperJNI.new_UserFaceprintsVector__SWIG_0(), true);
  }

  /**
   * The new native vector is built from other's pointer and owned here, whatever other's ownership
   * is.
   */
  public UserFaceprintsVector(UserFaceprintsVector other) {
    this(SwigWrapperJNI.new_UserFaceprintsVector__SWIG_1(UserFaceprintsVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return SwigWrapperJNI.UserFaceprintsVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    SwigWrapperJNI.UserFaceprintsVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return SwigWrapperJNI.UserFaceprintsVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    SwigWrapperJNI.UserFaceprintsVector_clear(swigCPtr, this);
  }

  public UserFaceprintsVector(int count, UserFaceprints value) {
    // value is passed both as its pointer, 0 for null, and as the wrapper object.
    this(SwigWrapperJNI.new_UserFaceprintsVector__SWIG_2(count, UserFaceprints.getCPtr(value), value), true);
  }

  private int doSize() {
    return SwigWrapperJNI.UserFaceprintsVector_doSize(swigCPtr, this);
  }

  private void doAdd(UserFaceprints x) {
    // The native add receives the element's pointer and its wrapper; the wrapper keeps its own
    // ownership flag.
    SwigWrapperJNI.UserFaceprintsVector_doAdd__SWIG_0(swigCPtr, this, UserFaceprints.getCPtr(x), x);
  }

  private void doAdd(int index, UserFaceprints x) {
    SwigWrapperJNI.UserFaceprintsVector_doAdd__SWIG_1(swigCPtr, this, index, UserFaceprints.getCPtr(x), x);
  }

  private UserFaceprints doRemove(int index) {
    // The returned wrapper owns the removed element, so its own delete() or finalize frees it.
    return new UserFaceprints(SwigWrapperJNI.UserFaceprintsVector_doRemove(swigCPtr, this, index), true);
  }

  private UserFaceprints doGet(int index) {
    // A borrowed view (ownership false) of the element inside the vector; it depends on the vector
    // and that slot staying alive.
    return new UserFaceprints(SwigWrapperJNI.UserFaceprintsVector_doGet(swigCPtr, this, index), false);
  }

  private UserFaceprints doSet(int index, UserFaceprints val) {
    // The returned wrapper owns the value the native set hands back, so it is freed independently
    // of the vector.
    return new UserFaceprints(SwigWrapperJNI.UserFaceprintsVector_doSet(swigCPtr, this, index, UserFaceprints.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    SwigWrapperJNI.UserFaceprintsVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
