/*
 * Presents a String sequence stored behind PhoneClientJNI as a java.util List, so AbstractList's
 * iteration, contains and indexOf work over it unchanged. The public List methods delegate to
 * private do* bridge calls. The mutating methods bump modCount first, so iterators handed out by
 * AbstractList fail fast after a later structural change. The handle and ownership flag follow the
 * same delete protocol as the event wrappers.
 */
package com.ctrip.basebiz.phoneclient;

import java.util.AbstractList;
import java.util.RandomAccess;

public class CodecIdVector extends AbstractList<String> implements RandomAccess {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CodecIdVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CodecIdVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer after the first call makes repeat calls and a later finalize do nothing.
   * Only an owning wrapper frees the vector.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PhoneClientJNI.delete_CodecIdVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  private void doAdd(String x) {
    PhoneClientJNI.CodecIdVector_doAdd__SWIG_0(swigCPtr, this, x);
  }

  private void doAdd(int index, String x) {
    PhoneClientJNI.CodecIdVector_doAdd__SWIG_1(swigCPtr, this, index, x);
  }

  private String doRemove(int index) {
    return PhoneClientJNI.CodecIdVector_doRemove(swigCPtr, this, index);
  }

  private String doGet(int index) {
    return PhoneClientJNI.CodecIdVector_doGet(swigCPtr, this, index);
  }

  private String doSet(int index, String val) {
    return PhoneClientJNI.CodecIdVector_doSet(swigCPtr, this, index, val);
  }

  private int doSize() {
    return PhoneClientJNI.CodecIdVector_doSize(swigCPtr, this);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    PhoneClientJNI.CodecIdVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

  public CodecIdVector() {
    this(PhoneClientJNI.new_CodecIdVector__SWIG_0(), true);
  }

  public CodecIdVector(CodecIdVector other) {
    this(PhoneClientJNI.new_CodecIdVector__SWIG_1(CodecIdVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return PhoneClientJNI.CodecIdVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    PhoneClientJNI.CodecIdVector_reserve(swigCPtr, this, n);
  }

  public CodecIdVector(int count, String value) {
    this(PhoneClientJNI.new_CodecIdVector__SWIG_2(count, value), true);
  }

  public boolean isEmpty() {
    return PhoneClientJNI.CodecIdVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    PhoneClientJNI.CodecIdVector_clear(swigCPtr, this);
  }

  /**
   * Reserving the array length up front avoids regrowth while the loop appends. A null array
   * throws NullPointerException before any element is added.
   */
  public CodecIdVector(String[] initialElements) {
    this();
    reserve(initialElements.length);

    for (String element : initialElements) {
      add(element);
    }
  }

  /**
   * An Iterable gives no size in advance, so elements are appended one at a time with no reserve.
   */
  public CodecIdVector(Iterable<String> initialElements) {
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

  /**
   * Always returns true, as List.add requires when the element was accepted.
   */
  public boolean add(String e) {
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

  /**
   * subList(a, b).clear() on this list reaches this override, so the whole range is removed in a
   * single bridge call.
   */
  public void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

}
