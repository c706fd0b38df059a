package com.ctrip.basebiz.phoneclient;

//This is call state for phone call of phone_client SDK
public enum CallState {
	 /**
	  * With no explicit values, constants number from 0 in order: NOSTATE is 0, CALL_DISCONNECTTED
	  * is 7.
	  */
	 NOSTATE,            //it is an invalid state
	 CALLING,            //now the start send INVITE message
	 INCOMING,           //we can receive a incoming message/call from server/other party
	 EARLY,              //all call requests are pesitivly done with 1xx receipt, only 18x/183 allowed receiving from othr party
	 CONNECTING,         //now send ACK to server/other party
	 CONFIRMED,          //We are reaching the final success state.
	 HELD,               //when call set as null for real-time stream, we make sure the call as held
	 CALL_DISCONNECTTED; //make sure the call be disconnected, we finally receive this state


  public final int swigValue() {
    return swigValue;
  }

  public static CallState swigToEnum(int swigValue) {
    // Fast path when a value equals its index; otherwise a linear search; an unknown value throws
    // IllegalArgumentException.
    CallState[] swigValues = CallState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CallState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CallState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CallState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CallState(int swigValue) {
    this.swigValue = swigValue;
    // Later constants continue from here: a constant given 5 makes the next one 6.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CallState(CallState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  public static class SwigNext {
    /**
     * Counter is only advanced while the constants are being built.
     */
    private static int next = 0;

    private SwigNext() {}
  }
}
