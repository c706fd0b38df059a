/*
 * Presents a native vector of call-information records as a java.util List. AbstractList builds
 * iteration, indexOf, equals and similar methods on top of size, get, set, add and remove, and
 * each of those forwards to a PhoneClientJNI call. Structural changes through add, remove and
 * removeRange increase modCount, so iterators created by AbstractList detect changes made during
 * iteration. Elements returned by get are wrappers that do not own their memory, while remove and
 * set return wrappers that do.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.AbstractList;
import java.util.RandomAccess;

public class PhoneCallInfoVector extends AbstractList<PhoneCallInfo> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public PhoneCallInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneCallInfoVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_PhoneCallInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Reserves room for the whole array first, so that the elements appended one by one need no
   * further growth. A null array throws NullPointerException at other.length.
   */
  public PhoneCallInfoVector(PhoneCallInfo[] other) {
    this();
    reserve(other.length);
    for(PhoneCallInfo element : other)
      add(element);
  }

  /**
   * Capacity is not reserved because an Iterable has no known size. Elements are appended in
   * iteration order.
   */
  public PhoneCallInfoVector(Iterable<PhoneCallInfo> initialElements) {
    this();
    for (PhoneCallInfo element : initialElements)
      add(element);
  }

  public PhoneCallInfoVector(int initialCapacity, PhoneCallInfo initialElement) {
    // The count and the element's pointer go to the native constructor. A null element passes
    // pointer 0.
    this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_2(initialCapacity, PhoneCallInfo.getCPtr(initialElement), initialElement), true);
  }

  public int size() {
    return doSize();
  }

  public void clear() {
    PhoneClientJNI.PhoneCallInfoVector_clear(swigCPtr, this);
  }

  public PhoneCallInfo get(int index) {
    return doGet(index);
  }

  /**
   * This does not touch modCount because replacing an element leaves the size unchanged, in line
   * with the List contract.
   */
  public PhoneCallInfo set(int index, PhoneCallInfo value) {
    return doSet(index, value);
  }

  public void add(int index, PhoneCallInfo value) {
    // Incremented before the native insert so that an open iterator fails on its next step instead
    // of reading a shifted index.
    modCount++;
    doAdd(index, value);
  }

  public PhoneCallInfo remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public boolean add(PhoneCallInfo value) {
    modCount++;
    doAdd(value);
    return true;
  }

  public long capacity() {
    return PhoneClientJNI.PhoneCallInfoVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    PhoneClientJNI.PhoneCallInfoVector_reserve(swigCPtr, this, n);
  }

  public PhoneCallInfoVector() {
    this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_0(), true);
  }

  public PhoneCallInfoVector(PhoneCallInfoVector other) {
    this(PhoneClientJNI.new_PhoneCallInfoVector__SWIG_1(PhoneCallInfoVector.getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    // Asks native code directly instead of comparing size() with 0.
    return PhoneClientJNI.PhoneCallInfoVector_isEmpty(swigCPtr, this);
  }

  private int doSize() {
    return PhoneClientJNI.PhoneCallInfoVector_doSize(swigCPtr, this);
  }

  private void doAdd(PhoneCallInfo value) {
    PhoneClientJNI.PhoneCallInfoVector_doAdd__SWIG_0(swigCPtr, this, PhoneCallInfo.getCPtr(value), value);
  }

  private void doAdd(int index, PhoneCallInfo value) {
    PhoneClientJNI.PhoneCallInfoVector_doAdd__SWIG_1(swigCPtr, this, index, PhoneCallInfo.getCPtr(value), value);
  }

  private PhoneCallInfo doRemove(int index) {
    // The wrapper around the removed element is built with ownership true, so its delete or
    // finalize frees that native memory.
    return new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doRemove(swigCPtr, this, index), true);
  }

  private PhoneCallInfo doGet(int index) {
    // Built with ownership false, so deleting the returned element never frees anything inside the
    // vector.
    return new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doGet(swigCPtr, this, index), false);
  }

  private PhoneCallInfo doSet(int index, PhoneCallInfo value) {
    // The native call returns a pointer that is wrapped as owned. That wrapper is what set hands
    // back as its List result.
    return new PhoneCallInfo(PhoneClientJNI.PhoneCallInfoVector_doSet(swigCPtr, this, index, PhoneCallInfo.getCPtr(value), value), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PhoneClientJNI.PhoneCallInfoVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
