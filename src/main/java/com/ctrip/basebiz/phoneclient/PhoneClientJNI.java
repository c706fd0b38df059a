/*
 * Declares the static native entry points that connect the Java proxy classes of a phone SDK to
 * native code, plus the static callbacks that native code uses to call back into Java objects.
 * Calls into native code pass a native address as a long, usually followed by the Java proxy for
 * that address. Results that are objects come back as addresses for the proxy classes to wrap.
 * Calls coming out of native code land in the SwigDirector_ methods, which turn ints and addresses
 * back into Java enums and PhoneEvent wrappers before invoking the Java object. The shared library
 * must be loaded before this class initializes, because the static block at once calls the native
 * swig_module_init.
 */
package com.ctrip.basebiz.phoneclient;

/**
 * No instance state and no instance members exist: every member is static, so the class only
 * groups the bindings. Names follow SWIG's JNI scheme. new_X and delete_X create and free a native
 * X, and X_field_get and X_field_set read and write a public field of X. X_method runs a method on
 * the X whose address is the first argument, and __SWIG_n suffixes number the overloads of one
 * native name.
 */
public class PhoneClientJNI {
	static {
		// Runs once, at class initialization. Because swig_module_init is native, an unloaded
		// library makes this line throw UnsatisfiedLinkError, and the class then fails to
		// initialize, so every later use of it fails with NoClassDefFoundError. In SWIG's director
		// support this call resolves the SwigDirector_ methods below, so it has to complete before
		// any director object is connected.
		swig_module_init();
	}

	// Callbacks invoked from native code to reach Java overrides of director classes.
	public static String SwigDirector_AbstractPhoneEvent_getClientUUID(AbstractPhoneEvent self) {
		return self.getClientUUID();
	}

	/**
	 * The native side receives a plain int, so the Java enum returned by getEventId is reduced
	 * with swigValue. If an override returns null, swigValue throws NullPointerException inside a
	 * call that native code started, not inside any Java caller.
	 */
	public static int SwigDirector_AbstractPhoneEvent_getEventId(AbstractPhoneEvent self) {
		return self.getEventId().swigValue();
	}

	/**
	 * Whatever a Java toString override builds is the exact String handed back to the native
	 * caller, so formatting chosen in Java is what native code sees for this object.
	 */
	public static String SwigDirector_AbstractPhoneEvent_toString(AbstractPhoneEvent self) {
		return self.toString();
	}

	/**
	 * Reached when native code logs through an AbstractPhoneLogWriter director. The level arrives
	 * as an int and goes through PjsipLogLevel.swigToEnum before the Java write override sees it;
	 * threadId, threadName and msg pass straight through. For example, a native call carrying
	 * level 3 reaches write as PjsipLogLevel.swigToEnum(3), with the other three values unchanged.
	 */
	public static void SwigDirector_AbstractPhoneLogWriter_write(AbstractPhoneLogWriter self, int level, int threadId, String threadName, String msg) {
		self.write(PjsipLogLevel.swigToEnum(level), threadId, threadName, msg);
	}

	/**
	 * The event arrives as a raw native address. Address 0 becomes a null argument, so a
	 * handleEvent override has to accept null. Any other address is wrapped in a new base
	 * PhoneEvent with false as the ownership flag, which under SWIG's proxy convention means the
	 * wrapper never frees the event. Keeping it after the callback returns therefore relies on the
	 * native side keeping the event alive. The wrapper is always the base type: reaching subclass
	 * fields takes an X_typeCastPhoneEvent call on its address.
	 */
	public static void SwigDirector_PhoneEventListener_handleEvent(PhoneEventListener self, long eventPtr) {
		self.handleEvent(eventPtr == 0L ? null : new PhoneEvent(eventPtr, false));
	}

	/**
	 * Same null mapping and non-owning PhoneEvent wrapper as the handleEvent callback above, but
	 * dispatched to handleSipSignalEvent, so a listener gets these events through a separate
	 * method and can treat them apart.
	 */
	public static void SwigDirector_PhoneEventListener_handleSipSignalEvent(PhoneEventListener self, long eventPtr) {
		self.handleSipSignalEvent(eventPtr == 0L ? null : new PhoneEvent(eventPtr, false));
	}

	/**
	 * The registration status arrives as an int and is turned into a StatusCodeByPjsip with
	 * swigToEnum, while reason and expires are passed through. For example, a native call with
	 * statusCode s, reason r and expires e reaches notifyRegState(StatusCodeByPjsip.swigToEnum(s),
	 * r, e).
	 */
	public static void SwigDirector_PhoneEventListener_notifyRegState(PhoneEventListener self, int statusCode, String reason, int expires) {
		self.notifyRegState(StatusCodeByPjsip.swigToEnum(statusCode), reason, expires);
	}

	/**
	 * PhoneEvent carries its own set of director callbacks next to AbstractPhoneEvent's, so a Java
	 * subclass of PhoneEvent can override getClientUUID and have native code receive the
	 * override's String.
	 */
	public static String SwigDirector_PhoneEvent_getClientUUID(PhoneEvent self) {
		return self.getClientUUID();
	}

	/**
	 * Uses the same int encoding as the AbstractPhoneEvent callback. A null enum from an override
	 * fails with NullPointerException during the native-initiated call.
	 */
	public static int SwigDirector_PhoneEvent_getEventId(PhoneEvent self) {
		return self.getEventId().swigValue();
	}

	/**
	 * Last of the upcalls: toString on a PhoneEvent subclass reaches native code through this
	 * method, in the same way as the AbstractPhoneEvent version.
	 */
	public static String SwigDirector_PhoneEvent_toString(PhoneEvent self) {
		return self.toString();
	}

	/**
	 * Creates the native SDK object from a listener. The listener travels as its address in jarg1
	 * and its proxy in jarg1_. The proxy argument only keeps the Java object reachable, so the
	 * garbage collector cannot free it while the call is running. The long result is the address
	 * of the new SDK object, and many declarations below take the same address-then-proxy pair as
	 * their first two arguments.
	 */
	public final static native long new_PhoneSDK(long jarg1, PhoneEventListener jarg1_);
	/**
	 * Hands an event to the SDK object at jarg1; the event goes by its address in jarg2, with its
	 * proxy jarg2_ held for the duration of the call.
	 */
	public final static native void PhoneSDK_handleEvent(long jarg1, PhoneSDK jarg1_, long jarg2, PhoneEvent jarg2_);
	/**
	 * Creates a bare native listener. In SWIG's director pattern the Java proxy is then linked
	 * through PhoneEventListener_director_connect; until then the native object has no Java target
	 * for the SwigDirector_PhoneEventListener_ callbacks above.
	 */
	public final static native long new_PhoneEventListener();
	/**
	 * Moves responsibility for freeing the native listener. take_or_release true means the Java
	 * proxy takes ownership, false hands it to native code. In SWIG's director support, the
	 * reference that native code holds to obj switches to match: weak when Java owns, strong when
	 * native code does.
	 */
	public final static native void PhoneEventListener_change_ownership(PhoneEventListener obj, long cptr, boolean take_or_release);
	/**
	 * Binds obj to the native director at cptr. mem_own records whether Java owns the native
	 * memory. weak_global picks a weak global reference, which lets obj be collected while the
	 * native object still exists, instead of a strong one that keeps obj alive until native code
	 * drops it.
	 */
	public final static native void PhoneEventListener_director_connect(PhoneEventListener obj, long cptr, boolean mem_own, boolean weak_global);
	/**
	 * Frees the native listener at jarg1. This may run at most once per address, and only from the
	 * side that owns the memory as set by the ownership flag; a second call frees memory that is
	 * already gone.
	 */
	public final static native void delete_PhoneEventListener(long jarg1);
	/**
	 * The SwigExplicit form runs the native base implementation of handleEvent without virtual
	 * dispatch, while the plain form on the next line dispatches virtually and can land back in a
	 * Java override. In SWIG's director scheme a proxy uses the explicit form when its Java class
	 * does not override the method, which prevents an endless Java-to-native-to-Java loop.
	 */
	public final static native void PhoneEventListener_handleEventSwigExplicitPhoneEventListener(long jarg1, PhoneEventListener jarg1_, long jarg2, PhoneEvent jarg2_);
	public final static native void PhoneEventListener_handleEvent(long jarg1, PhoneEventListener jarg1_, long jarg2, PhoneEvent jarg2_);
	/**
	 * Explicit and virtual pair for handleSipSignalEvent, chosen on the same rule as the
	 * handleEvent pair above.
	 */
	public final static native void PhoneEventListener_handleSipSignalEventSwigExplicitPhoneEventListener(long jarg1, PhoneEventListener jarg1_, long jarg2, PhoneEvent jarg2_);
	public final static native void PhoneEventListener_handleSipSignalEvent(long jarg1, PhoneEventListener jarg1_, long jarg2, PhoneEvent jarg2_);
	/**
	 * Explicit and virtual pair for notifyRegState. The arguments follow the callback order:
	 * status code as an int, reason text, then the int that the upcall above delivers as expires.
	 */
	public final static native void PhoneEventListener_notifyRegStateSwigExplicitPhoneEventListener(long jarg1, PhoneEventListener jarg1_, int jarg2, String jarg3, int jarg3_);
	public final static native void PhoneEventListener_notifyRegState(long jarg1, PhoneEventListener jarg1_, int jarg2, String jarg3, int jarg3_);
	/**
	 * These setters pass primitives straight to the SDK object; nothing is checked on the Java
	 * side, so any range checks happen natively. setAdvancedNSState and setMakingCallState each
	 * take one flag, while setOpusParameters takes four ints and setECConfig and
	 * simulatePckagesLost take two.
	 */
	public final static native void PhoneSDK_setOpusParameters(long jarg1, PhoneSDK jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
	public final static native void PhoneSDK_setAdvancedNSState(long jarg1, PhoneSDK jarg1_, boolean jarg2);
	public final static native void PhoneSDK_setMakingCallState(long jarg1, PhoneSDK jarg1_, boolean jarg2);
	public final static native void PhoneSDK_setECConfig(long jarg1, PhoneSDK jarg1_, int jarg2, int jarg3);
	public final static native void PhoneSDK_simulatePckagesLost(long jarg1, PhoneSDK jarg1_, int jarg2, int jarg3);
	/**
	 * Takes no argument besides the SDK object, so the boolean it returns is worked out entirely
	 * from native state.
	 */
	public final static native boolean PhoneSDK_ipAddressChanged(long jarg1, PhoneSDK jarg1_);
	/**
	 * Initializes the SDK object from a PhoneInfo, passed by address with its proxy kept
	 * reachable. The long result is a native address for the proxy layer to wrap, not a status
	 * code; 0 is the one value that cannot name an object.
	 */
	public final static native long PhoneSDK_init(long jarg1, PhoneSDK jarg1_, long jarg2, PhoneInfo jarg2_);
	/**
	 * Returns a boolean outcome rather than an address, so no wrapper or later delete is involved.
	 */
	public final static native boolean PhoneSDK_destroy(long jarg1, PhoneSDK jarg1_);
	/**
	 * Both methods return addresses of native results for the proxy layer to wrap.
	 * getPhoneCallInfo selects by a String key, and a caller should not assume that the address it
	 * gets back is nonzero.
	 */
	public final static native long PhoneSDK_getAllCallInfo(long jarg1, PhoneSDK jarg1_);
	public final static native long PhoneSDK_getPhoneCallInfo(long jarg1, PhoneSDK jarg1_, String jarg2);
	/**
	 * Six String arguments go to native code in order. A Java null reaches JNI as a null jstring,
	 * and what the SDK does with it is decided natively.
	 */
	public final static native long PhoneSDK_call(long jarg1, PhoneSDK jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7);
	/**
	 * answer takes no call identifier, so which call gets answered is settled by the SDK object's
	 * own state.
	 */
	public final static native long PhoneSDK_answer(long jarg1, PhoneSDK jarg1_);
	/**
	 * The following call operations each return a native address for wrapping. hangupUCID takes
	 * String, int, String; setMuteUCID takes one int; getCallStreamStat takes a String;
	 * sendDTMFUCID takes a String and a flag; sendINFO takes String, int, String.
	 */
	public final static native long PhoneSDK_hangupUCID(long jarg1, PhoneSDK jarg1_, String jarg2, int jarg3, String jarg4);
	public final static native long PhoneSDK_setMuteUCID(long jarg1, PhoneSDK jarg1_, int jarg2);
	public final static native long PhoneSDK_getCallStreamStat(long jarg1, PhoneSDK jarg1_, String jarg2);
	public final static native long PhoneSDK_sendDTMFUCID(long jarg1, PhoneSDK jarg1_, String jarg2, boolean jarg3);
	public final static native long PhoneSDK_sendINFO(long jarg1, PhoneSDK jarg1_, String jarg2, int jarg3, String jarg4);
	/**
	 * Unlike its neighbours, setVolume returns a plain int, so its result needs no wrapping and no
	 * later delete.
	 */
	public final static native int PhoneSDK_setVolume(long jarg1, PhoneSDK jarg1_, int jarg2, int jarg3);
	/**
	 * Only the listener's address is stored by native code. The jarg2_ proxy keeps the Java object
	 * reachable for the length of this call only, so staying alive after registration depends on
	 * ownership and director references, not on this call.
	 */
	public final static native void PhoneSDK_addEventListener(long jarg1, PhoneSDK jarg1_, long jarg2, PhoneEventListener jarg2_);
	public final static native void PhoneSDK_removeEventListener(long jarg1, PhoneSDK jarg1_, long jarg2, PhoneEventListener jarg2_);
	/**
	 * Applies a new SipAccountInfo to the SDK object and returns an int result code directly.
	 */
	public final static native int PhoneSDK_updateRegisterAccount(long jarg1, PhoneSDK jarg1_, long jarg2, SipAccountInfo jarg2_);
	/**
	 * Takes nothing but the SDK object, so it can only act on native state tied to the SDK and to
	 * the thread making the call.
	 */
	public final static native void PhoneSDK_registerThread(long jarg1, PhoneSDK jarg1_);
	/**
	 * PhoneEvent follows the same director lifecycle as PhoneEventListener: new_, then
	 * director_connect to link the proxy, and delete_ once by whichever side owns it.
	 */
	public final static native long new_PhoneEvent();
	/**
	 * Explicit and virtual pairs for the three PhoneEvent methods. The explicit forms reach the
	 * native base code directly, and the virtual forms may call back into Java through the
	 * SwigDirector_PhoneEvent_ methods above.
	 */
	public final static native String PhoneEvent_getClientUUIDSwigExplicitPhoneEvent(long jarg1, PhoneEvent jarg1_);
	public final static native String PhoneEvent_getClientUUID(long jarg1, PhoneEvent jarg1_);
	public final static native int PhoneEvent_getEventIdSwigExplicitPhoneEvent(long jarg1, PhoneEvent jarg1_);
	public final static native int PhoneEvent_getEventId(long jarg1, PhoneEvent jarg1_);
	public final static native String PhoneEvent_toStringSwigExplicitPhoneEvent(long jarg1, PhoneEvent jarg1_);
	public final static native String PhoneEvent_toString(long jarg1, PhoneEvent jarg1_);
	/**
	 * Ownership switch and director binding for PhoneEvent, with the same flag meanings as the
	 * PhoneEventListener pair.
	 */
	public final static native void PhoneEvent_change_ownership(PhoneEvent obj, long cptr, boolean take_or_release);
	public final static native void PhoneEvent_director_connect(PhoneEvent obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native void delete_PhoneEvent(long jarg1);
	/**
	 * Each _get and _set pair reads or writes the native field at the moment of the call and
	 * nothing is cached in Java, so two reads can differ if native code writes in between. The
	 * fields here are branch, cSeq, method, sendTime and statusCode.
	 */
	public final static native long new_SipSignalSendEvent();
	public final static native void delete_SipSignalSendEvent(long jarg1);
	public final static native String SipSignalSendEvent_branch_get(long jarg1, SipSignalSendEvent jarg1_);
	public final static native void SipSignalSendEvent_branch_set(long jarg1, SipSignalSendEvent jarg1_, String jarg2);
	public final static native int SipSignalSendEvent_cSeq_get(long jarg1, SipSignalSendEvent jarg1_);
	public final static native void SipSignalSendEvent_cSeq_set(long jarg1, SipSignalSendEvent jarg1_, int jarg2);
	public final static native String SipSignalSendEvent_method_get(long jarg1, SipSignalSendEvent jarg1_);
	public final static native void SipSignalSendEvent_method_set(long jarg1, SipSignalSendEvent jarg1_, String jarg2);
	public final static native String SipSignalSendEvent_sendTime_get(long jarg1, SipSignalSendEvent jarg1_);
	public final static native void SipSignalSendEvent_sendTime_set(long jarg1, SipSignalSendEvent jarg1_, String jarg2);
	public final static native int SipSignalSendEvent_statusCode_get(long jarg1, SipSignalSendEvent jarg1_);
	public final static native void SipSignalSendEvent_statusCode_set(long jarg1, SipSignalSendEvent jarg1_, int jarg2);
	/**
	 * The text comes from the native object's own toString, not from any Java override.
	 */
	public final static native String SipSignalSendEvent_toString(long jarg1, SipSignalSendEvent jarg1_);
	/**
	 * Turns the address of this event into the address of its base part. Under C++ inheritance the
	 * base part can sit at a different address, so reusing the long as-is for a base-class call
	 * could point at the wrong memory.
	 */
	public final static native long SipSignalSendEvent_SWIGUpcast(long jarg1);
	/**
	 * Casts the other way: from a base PhoneEvent address, such as the wrapper a handleEvent
	 * callback receives, to this event type. The result is a raw address to wrap as
	 * SipSignalSendEvent. Whether a mismatched event yields 0 is decided natively, so check before
	 * using the wrapped fields.
	 */
	public final static native long SipSignalSendEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Each EVT_ getter returns the int value of one native enumerator, read across JNI at run
	 * time, so no Java literal has to be kept in step with the native definitions. Every call
	 * costs a JNI transition, so reading each value once is enough.
	 */
	public final static native int EVT_UNKNOWN_get();
	public final static native int EVT_SYS_COMUNICATION_get();
	public final static native int EVT_INCOMING_CALL_get();
	public final static native int EVT_ALERTING_get();
	public final static native int EVT_INNER_get();
	public final static native int EVT_ORIGINATED_CALL_get();
	public final static native int EVT_CONNECT_CALL_get();
	public final static native int EVT_HOLD_CALL_get();
	public final static native int EVT_RETRIEVE_CALL_get();
	public final static native int EVT_DISCONNECT_CALL_get();
	public final static native int EVT_CONNECTION_DISCONNECT_get();
	public final static native int EVT_REJECTED_CALL_get();
	public final static native int EVT_PICKUP_CALL_get();
	public final static native int EVT_SIP_SIGNAL_SEND_get();
	public final static native int EVT_SIP_SIGNAL_RECEIVED_get();
	public final static native int EVT_CALL_INFO_CHANGE_get();
	public final static native int EVT_CALL_INFO_CHANGE_RAW_DATA_get();
	public final static native int EVT_CALL_FAILURE_get();
	public final static native int EVT_SDK_DESTORYED_get();
	public final static native int EVT_MODIFY_ACCOUNT_get();
	public final static native int EVT_OPERATION_EXCEPTION_get();
	public final static native int EVT_TRANSFER_CALL_get();
	public final static native int EVT_IPCHANGE_get();
	public final static native int EVT_CHECK_CALL_LIST_get();
	public final static native int EVT_SERVICE_INITIATED_get();
	public final static native int EVT_CALL_STATE_CHANGE_get();
	public final static native int EVT_DUMP_get();
	public final static native int EVT_IPADDRESS_CHANGE_get();
	public final static native int EVT_IP_CHANGING_get();
	public final static native int EVT_REV_USER_STRING_get();
	public final static native int EVT_CHANGE_AUDIOMEDIA_CONF_get();
	public final static native int EVT_AGENT_STATE_CHANGE_get();
	public final static native int EVT_CALL_SUMMARY_get();
	public final static native int EVT_HEART_BEAT_get();
	public final static native int EVT_CONFERENCE_CALL_get();
	public final static native int EVT_SENDIM_get();
	/**
	 * IncomingCallEvent exposes six String fields: called, calling, deviceID, code, UUI and
	 * displayName. RejectedCallEvent further down exposes the same six.
	 */
	public final static native long new_IncomingCallEvent();
	public final static native void delete_IncomingCallEvent(long jarg1);
	public final static native String IncomingCallEvent_called_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_called_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_calling_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_calling_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_deviceID_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_deviceID_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_code_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_code_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_UUI_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_UUI_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_displayName_get(long jarg1, IncomingCallEvent jarg1_);
	public final static native void IncomingCallEvent_displayName_set(long jarg1, IncomingCallEvent jarg1_, String jarg2);
	public final static native String IncomingCallEvent_toString(long jarg1, IncomingCallEvent jarg1_);
	public final static native long IncomingCallEvent_SWIGUpcast(long jarg1);
	public final static native long IncomingCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * OriginatedCallEvent exposes only called and deviceID, with no calling field unlike most call
	 * events here.
	 */
	public final static native long new_OriginatedCallEvent();
	public final static native void delete_OriginatedCallEvent(long jarg1);
	public final static native String OriginatedCallEvent_called_get(long jarg1, OriginatedCallEvent jarg1_);
	public final static native void OriginatedCallEvent_called_set(long jarg1, OriginatedCallEvent jarg1_, String jarg2);
	public final static native String OriginatedCallEvent_deviceID_get(long jarg1, OriginatedCallEvent jarg1_);
	public final static native void OriginatedCallEvent_deviceID_set(long jarg1, OriginatedCallEvent jarg1_, String jarg2);
	public final static native String OriginatedCallEvent_toString(long jarg1, OriginatedCallEvent jarg1_);
	public final static native long OriginatedCallEvent_SWIGUpcast(long jarg1);
	public final static native long OriginatedCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * ModifyAccountEvent declares no field accessors and no toString, so after a cast only the
	 * base PhoneEvent members are reachable through it.
	 */
	public final static native long new_ModifyAccountEvent();
	public final static native void delete_ModifyAccountEvent(long jarg1);
	public final static native long ModifyAccountEvent_SWIGUpcast(long jarg1);
	public final static native long ModifyAccountEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * happenTime comes back as a String, so a caller that orders or compares these events by time
	 * has to parse it first.
	 */
	public final static native long new_OperationExceptionEvent();
	public final static native void delete_OperationExceptionEvent(long jarg1);
	public final static native String OperationExceptionEvent_operation_get(long jarg1, OperationExceptionEvent jarg1_);
	public final static native void OperationExceptionEvent_operation_set(long jarg1, OperationExceptionEvent jarg1_, String jarg2);
	public final static native String OperationExceptionEvent_reason_get(long jarg1, OperationExceptionEvent jarg1_);
	public final static native void OperationExceptionEvent_reason_set(long jarg1, OperationExceptionEvent jarg1_, String jarg2);
	public final static native String OperationExceptionEvent_happenTime_get(long jarg1, OperationExceptionEvent jarg1_);
	public final static native void OperationExceptionEvent_happenTime_set(long jarg1, OperationExceptionEvent jarg1_, String jarg2);
	public final static native String OperationExceptionEvent_toString(long jarg1, OperationExceptionEvent jarg1_);
	public final static native long OperationExceptionEvent_SWIGUpcast(long jarg1);
	public final static native long OperationExceptionEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * DisconnectEvent mixes types: flag is boolean, hangupStatus and codeNumber are ints, and the
	 * party fields and reason are Strings.
	 */
	public final static native long new_DisconnectEvent();
	public final static native void delete_DisconnectEvent(long jarg1);
	public final static native boolean DisconnectEvent_flag_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_flag_set(long jarg1, DisconnectEvent jarg1_, boolean jarg2);
	public final static native String DisconnectEvent_called_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_called_set(long jarg1, DisconnectEvent jarg1_, String jarg2);
	public final static native String DisconnectEvent_calling_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_calling_set(long jarg1, DisconnectEvent jarg1_, String jarg2);
	public final static native String DisconnectEvent_deviceID_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_deviceID_set(long jarg1, DisconnectEvent jarg1_, String jarg2);
	public final static native int DisconnectEvent_hangupStatus_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_hangupStatus_set(long jarg1, DisconnectEvent jarg1_, int jarg2);
	public final static native int DisconnectEvent_codeNumber_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_codeNumber_set(long jarg1, DisconnectEvent jarg1_, int jarg2);
	public final static native String DisconnectEvent_reason_get(long jarg1, DisconnectEvent jarg1_);
	public final static native void DisconnectEvent_reason_set(long jarg1, DisconnectEvent jarg1_, String jarg2);
	public final static native String DisconnectEvent_toString(long jarg1, DisconnectEvent jarg1_);
	public final static native long DisconnectEvent_SWIGUpcast(long jarg1);
	public final static native long DisconnectEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * HoldCallEvent carries the called, calling and deviceID trio that RetrieveCallEvent and
	 * AlertingEvent also use.
	 */
	public final static native long new_HoldCallEvent();
	public final static native void delete_HoldCallEvent(long jarg1);
	public final static native String HoldCallEvent_called_get(long jarg1, HoldCallEvent jarg1_);
	public final static native void HoldCallEvent_called_set(long jarg1, HoldCallEvent jarg1_, String jarg2);
	public final static native String HoldCallEvent_calling_get(long jarg1, HoldCallEvent jarg1_);
	public final static native void HoldCallEvent_calling_set(long jarg1, HoldCallEvent jarg1_, String jarg2);
	public final static native String HoldCallEvent_deviceID_get(long jarg1, HoldCallEvent jarg1_);
	public final static native void HoldCallEvent_deviceID_set(long jarg1, HoldCallEvent jarg1_, String jarg2);
	public final static native String HoldCallEvent_toString(long jarg1, HoldCallEvent jarg1_);
	public final static native long HoldCallEvent_SWIGUpcast(long jarg1);
	public final static native long HoldCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Same three String fields and cast pair as HoldCallEvent; the two types differ only in which
	 * native type the casts target.
	 */
	public final static native long new_RetrieveCallEvent();
	public final static native void delete_RetrieveCallEvent(long jarg1);
	public final static native String RetrieveCallEvent_called_get(long jarg1, RetrieveCallEvent jarg1_);
	public final static native void RetrieveCallEvent_called_set(long jarg1, RetrieveCallEvent jarg1_, String jarg2);
	public final static native String RetrieveCallEvent_calling_get(long jarg1, RetrieveCallEvent jarg1_);
	public final static native void RetrieveCallEvent_calling_set(long jarg1, RetrieveCallEvent jarg1_, String jarg2);
	public final static native String RetrieveCallEvent_deviceID_get(long jarg1, RetrieveCallEvent jarg1_);
	public final static native void RetrieveCallEvent_deviceID_set(long jarg1, RetrieveCallEvent jarg1_, String jarg2);
	public final static native String RetrieveCallEvent_toString(long jarg1, RetrieveCallEvent jarg1_);
	public final static native long RetrieveCallEvent_SWIGUpcast(long jarg1);
	public final static native long RetrieveCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Field set matches IncomingCallEvent one for one, including code and UUI.
	 */
	public final static native long new_RejectedCallEvent();
	public final static native void delete_RejectedCallEvent(long jarg1);
	public final static native String RejectedCallEvent_called_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_called_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_calling_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_calling_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_deviceID_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_deviceID_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_code_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_code_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_UUI_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_UUI_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_displayName_get(long jarg1, RejectedCallEvent jarg1_);
	public final static native void RejectedCallEvent_displayName_set(long jarg1, RejectedCallEvent jarg1_, String jarg2);
	public final static native String RejectedCallEvent_toString(long jarg1, RejectedCallEvent jarg1_);
	public final static native long RejectedCallEvent_SWIGUpcast(long jarg1);
	public final static native long RejectedCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Both the state and its time arrive as Strings; the int values used for call states
	 * elsewhere, such as PhoneCallInfo.callState, are not what this event carries.
	 */
	public final static native long new_CallStateChangeEvent();
	public final static native void delete_CallStateChangeEvent(long jarg1);
	public final static native String CallStateChangeEvent_currentState_get(long jarg1, CallStateChangeEvent jarg1_);
	public final static native void CallStateChangeEvent_currentState_set(long jarg1, CallStateChangeEvent jarg1_, String jarg2);
	public final static native String CallStateChangeEvent_stateChageTime_get(long jarg1, CallStateChangeEvent jarg1_);
	public final static native void CallStateChangeEvent_stateChageTime_set(long jarg1, CallStateChangeEvent jarg1_, String jarg2);
	public final static native String CallStateChangeEvent_toString(long jarg1, CallStateChangeEvent jarg1_);
	public final static native long CallStateChangeEvent_SWIGUpcast(long jarg1);
	public final static native long CallStateChangeEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Carries the branch, cSeq, method and statusCode fields of SipSignalSendEvent, plus
	 * receivedIp, receiveTime and an int report field.
	 */
	public final static native long new_SipSignalReceivedEvent();
	public final static native void delete_SipSignalReceivedEvent(long jarg1);
	public final static native String SipSignalReceivedEvent_branch_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_branch_set(long jarg1, SipSignalReceivedEvent jarg1_, String jarg2);
	public final static native int SipSignalReceivedEvent_cSeq_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_cSeq_set(long jarg1, SipSignalReceivedEvent jarg1_, int jarg2);
	public final static native String SipSignalReceivedEvent_method_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_method_set(long jarg1, SipSignalReceivedEvent jarg1_, String jarg2);
	public final static native String SipSignalReceivedEvent_receivedIp_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_receivedIp_set(long jarg1, SipSignalReceivedEvent jarg1_, String jarg2);
	public final static native String SipSignalReceivedEvent_receiveTime_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_receiveTime_set(long jarg1, SipSignalReceivedEvent jarg1_, String jarg2);
	public final static native int SipSignalReceivedEvent_report_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_report_set(long jarg1, SipSignalReceivedEvent jarg1_, int jarg2);
	public final static native int SipSignalReceivedEvent_statusCode_get(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native void SipSignalReceivedEvent_statusCode_set(long jarg1, SipSignalReceivedEvent jarg1_, int jarg2);
	public final static native String SipSignalReceivedEvent_toString(long jarg1, SipSignalReceivedEvent jarg1_);
	public final static native long SipSignalReceivedEvent_SWIGUpcast(long jarg1);
	public final static native long SipSignalReceivedEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Accessors only; the matching new_ and delete_ for CallINFOChangeRawDataEvent come later in
	 * the class, which makes no difference because JNI binds each method by name. data is a String
	 * and data_type an int.
	 */
	public final static native String CallINFOChangeRawDataEvent_data_get(long jarg1, CallINFOChangeRawDataEvent jarg1_);
	public final static native void CallINFOChangeRawDataEvent_data_set(long jarg1, CallINFOChangeRawDataEvent jarg1_, String jarg2);
	public final static native int CallINFOChangeRawDataEvent_data_type_get(long jarg1, CallINFOChangeRawDataEvent jarg1_);
	public final static native void CallINFOChangeRawDataEvent_data_type_set(long jarg1, CallINFOChangeRawDataEvent jarg1_, int jarg2);
	public final static native String CallINFOChangeRawDataEvent_toString(long jarg1, CallINFOChangeRawDataEvent jarg1_);
	public final static native long CallINFOChangeRawDataEvent_SWIGUpcast(long jarg1);
	public final static native long CallINFOChangeRawDataEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * gender is an int while type, nick_name and url are Strings.
	 */
	public final static native long new_CallINFOChangeEvent();
	public final static native void delete_CallINFOChangeEvent(long jarg1);
	public final static native String CallINFOChangeEvent_type_get(long jarg1, CallINFOChangeEvent jarg1_);
	public final static native void CallINFOChangeEvent_type_set(long jarg1, CallINFOChangeEvent jarg1_, String jarg2);
	public final static native int CallINFOChangeEvent_gender_get(long jarg1, CallINFOChangeEvent jarg1_);
	public final static native void CallINFOChangeEvent_gender_set(long jarg1, CallINFOChangeEvent jarg1_, int jarg2);
	public final static native String CallINFOChangeEvent_nick_name_get(long jarg1, CallINFOChangeEvent jarg1_);
	public final static native void CallINFOChangeEvent_nick_name_set(long jarg1, CallINFOChangeEvent jarg1_, String jarg2);
	public final static native String CallINFOChangeEvent_url_get(long jarg1, CallINFOChangeEvent jarg1_);
	public final static native void CallINFOChangeEvent_url_set(long jarg1, CallINFOChangeEvent jarg1_, String jarg2);
	public final static native String CallINFOChangeEvent_toString(long jarg1, CallINFOChangeEvent jarg1_);
	public final static native long CallINFOChangeEvent_SWIGUpcast(long jarg1);
	public final static native long CallINFOChangeEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * isOwerAnswer is typed int on both get and set, not boolean, so any nonzero value has to be
	 * handled by the caller.
	 */
	public final static native long new_ConnectCallEvent();
	public final static native void delete_ConnectCallEvent(long jarg1);
	public final static native String ConnectCallEvent_called_get(long jarg1, ConnectCallEvent jarg1_);
	public final static native void ConnectCallEvent_called_set(long jarg1, ConnectCallEvent jarg1_, String jarg2);
	public final static native String ConnectCallEvent_calling_get(long jarg1, ConnectCallEvent jarg1_);
	public final static native void ConnectCallEvent_calling_set(long jarg1, ConnectCallEvent jarg1_, String jarg2);
	public final static native String ConnectCallEvent_deviceID_get(long jarg1, ConnectCallEvent jarg1_);
	public final static native void ConnectCallEvent_deviceID_set(long jarg1, ConnectCallEvent jarg1_, String jarg2);
	public final static native int ConnectCallEvent_isOwerAnswer_get(long jarg1, ConnectCallEvent jarg1_);
	public final static native void ConnectCallEvent_isOwerAnswer_set(long jarg1, ConnectCallEvent jarg1_, int jarg2);
	public final static native String ConnectCallEvent_toString(long jarg1, ConnectCallEvent jarg1_);
	public final static native long ConnectCallEvent_SWIGUpcast(long jarg1);
	public final static native long ConnectCallEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * comunicationState is an int and message a String.
	 */
	public final static native long new_ComunicationEvent();
	public final static native void delete_ComunicationEvent(long jarg1);
	public final static native int ComunicationEvent_comunicationState_get(long jarg1, ComunicationEvent jarg1_);
	public final static native void ComunicationEvent_comunicationState_set(long jarg1, ComunicationEvent jarg1_, int jarg2);
	public final static native String ComunicationEvent_message_get(long jarg1, ComunicationEvent jarg1_);
	public final static native void ComunicationEvent_message_set(long jarg1, ComunicationEvent jarg1_, String jarg2);
	public final static native String ComunicationEvent_toString(long jarg1, ComunicationEvent jarg1_);
	public final static native long ComunicationEvent_SWIGUpcast(long jarg1);
	public final static native long ComunicationEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * AlertingEvent has the same trio of String fields as HoldCallEvent.
	 */
	public final static native long new_AlertingEvent();
	public final static native void delete_AlertingEvent(long jarg1);
	public final static native String AlertingEvent_called_get(long jarg1, AlertingEvent jarg1_);
	public final static native void AlertingEvent_called_set(long jarg1, AlertingEvent jarg1_, String jarg2);
	public final static native String AlertingEvent_calling_get(long jarg1, AlertingEvent jarg1_);
	public final static native void AlertingEvent_calling_set(long jarg1, AlertingEvent jarg1_, String jarg2);
	public final static native String AlertingEvent_deviceID_get(long jarg1, AlertingEvent jarg1_);
	public final static native void AlertingEvent_deviceID_set(long jarg1, AlertingEvent jarg1_, String jarg2);
	public final static native String AlertingEvent_toString(long jarg1, AlertingEvent jarg1_);
	public final static native long AlertingEvent_SWIGUpcast(long jarg1);
	public final static native long AlertingEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * PhoneSDK has ownership and director bindings like the event types, yet no
	 * SwigDirector_PhoneSDK_ upcall exists at the top of the class, so no PhoneSDK method is
	 * routed back into Java.
	 */
	public final static native void PhoneSDK_change_ownership(PhoneSDK obj, long cptr, boolean take_or_release);
	public final static native void PhoneSDK_director_connect(PhoneSDK obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native void delete_PhoneSDK(long jarg1);
	/**
	 * CallSummaryEvent has no field accessors; its data is reached only through the address
	 * returned by getCallStreamStat and through toString.
	 */
	public final static native long CallSummaryEvent_getCallStreamStat(long jarg1, CallSummaryEvent jarg1_);
	public final static native String CallSummaryEvent_toString(long jarg1, CallSummaryEvent jarg1_);
	public final static native long CallSummaryEvent_SWIGUpcast(long jarg1);
	public final static native long CallSummaryEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * Two overloads with numbered suffixes: _0 takes no arguments, and _1 takes a CallStreamStat
	 * by address with its proxy held for the call.
	 */
	public final static native long new_CallSummaryEvent__SWIG_0();
	public final static native long new_CallSummaryEvent__SWIG_1(long jarg1, CallStreamStat jarg1_);
	public final static native void delete_CallSummaryEvent(long jarg1);
	/**
	 * PhoneCallInfo mixes Strings with callState and pjsipCallId as ints and isUAC as a boolean,
	 * and every field is read live from native memory.
	 */
	public final static native long new_PhoneCallInfo();
	public final static native void delete_PhoneCallInfo(long jarg1);
	public final static native String PhoneCallInfo_UCID_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_UCID_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native String PhoneCallInfo_calling_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_calling_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native String PhoneCallInfo_called_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_called_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native int PhoneCallInfo_callState_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_callState_set(long jarg1, PhoneCallInfo jarg1_, int jarg2);
	public final static native String PhoneCallInfo_ext_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_ext_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native String PhoneCallInfo_uui_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_uui_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native int PhoneCallInfo_pjsipCallId_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_pjsipCallId_set(long jarg1, PhoneCallInfo jarg1_, int jarg2);
	public final static native String PhoneCallInfo_account_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_account_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native String PhoneCallInfo_stateText_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_stateText_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	public final static native boolean PhoneCallInfo_isUAC_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_isUAC_set(long jarg1, PhoneCallInfo jarg1_, boolean jarg2);
	public final static native String PhoneCallInfo_clientUUID_get(long jarg1, PhoneCallInfo jarg1_);
	public final static native void PhoneCallInfo_clientUUID_set(long jarg1, PhoneCallInfo jarg1_, String jarg2);
	/**
	 * CodecIdVector holds Strings. In SWIG's std::vector wrapper the do methods are what a
	 * java.util.AbstractList subclass builds on, and an index out of range throws
	 * IndexOutOfBoundsException. doRemoveRange removes the half-open range from jarg2 up to, but
	 * not including, jarg3: on ["a","b","c"], doRemoveRange(0, 2) leaves ["c"]. capacity and
	 * reserve use long, since Java has no unsigned size type.
	 */
	public final static native long new_CodecIdVector__SWIG_0();
	public final static native long new_CodecIdVector__SWIG_1(long jarg1, CodecIdVector jarg1_);
	public final static native long CodecIdVector_capacity(long jarg1, CodecIdVector jarg1_);
	public final static native void CodecIdVector_reserve(long jarg1, CodecIdVector jarg1_, long jarg2);
	public final static native boolean CodecIdVector_isEmpty(long jarg1, CodecIdVector jarg1_);
	public final static native void CodecIdVector_clear(long jarg1, CodecIdVector jarg1_);
	public final static native void CodecIdVector_doAdd__SWIG_0(long jarg1, CodecIdVector jarg1_, String jarg2);
	public final static native void CodecIdVector_doAdd__SWIG_1(long jarg1, CodecIdVector jarg1_, int jarg2, String jarg3);
	public final static native String CodecIdVector_doRemove(long jarg1, CodecIdVector jarg1_, int jarg2);
	public final static native String CodecIdVector_doGet(long jarg1, CodecIdVector jarg1_, int jarg2);
	public final static native String CodecIdVector_doSet(long jarg1, CodecIdVector jarg1_, int jarg2, String jarg3);
	public final static native int CodecIdVector_doSize(long jarg1, CodecIdVector jarg1_);
	public final static native void CodecIdVector_doRemoveRange(long jarg1, CodecIdVector jarg1_, int jarg2, int jarg3);
	/**
	 * Fill constructor: jarg1 copies of jarg2. For example (3, "x") builds ["x","x","x"], and a
	 * negative count is rejected.
	 */
	public final static native long new_CodecIdVector__SWIG_2(int jarg1, String jarg2);
	public final static native void delete_CodecIdVector(long jarg1);
	/**
	 * Elements of PhoneCallInfoVector travel as addresses. In SWIG's vector wrapper, doGet returns
	 * the address of an element inside the vector's storage, so after any add, remove, clear or
	 * reserve, elements must be fetched again. doRemove and doSet return the removed or replaced
	 * element as a separate object.
	 */
	public final static native void delete_PhoneCallInfoVector(long jarg1);
	public final static native long new_PhoneCallInfoVector__SWIG_0();
	public final static native long PhoneCallInfoVector_doRemove(long jarg1, PhoneCallInfoVector jarg1_, int jarg2);
	public final static native long PhoneCallInfoVector_doGet(long jarg1, PhoneCallInfoVector jarg1_, int jarg2);
	public final static native long PhoneCallInfoVector_doSet(long jarg1, PhoneCallInfoVector jarg1_, int jarg2, long jarg3, PhoneCallInfo jarg3_);
	public final static native int PhoneCallInfoVector_doSize(long jarg1, PhoneCallInfoVector jarg1_);
	public final static native void PhoneCallInfoVector_doRemoveRange(long jarg1, PhoneCallInfoVector jarg1_, int jarg2, int jarg3);
	public final static native void PhoneCallInfoVector_clear(long jarg1, PhoneCallInfoVector jarg1_);
	public final static native long PhoneCallInfoVector_capacity(long jarg1, PhoneCallInfoVector jarg1_);
	public final static native void PhoneCallInfoVector_reserve(long jarg1, PhoneCallInfoVector jarg1_, long jarg2);
	public final static native long new_PhoneCallInfoVector__SWIG_1(long jarg1, PhoneCallInfoVector jarg1_);
	public final static native long new_PhoneCallInfoVector__SWIG_2(int jarg1, long jarg2, PhoneCallInfo jarg2_);
	public final static native void PhoneCallInfoVector_doAdd__SWIG_0(long jarg1, PhoneCallInfoVector jarg1_, long jarg2, PhoneCallInfo jarg2_);
	public final static native void PhoneCallInfoVector_doAdd__SWIG_1(long jarg1, PhoneCallInfoVector jarg1_, int jarg2, long jarg3, PhoneCallInfo jarg3_);
	public final static native boolean PhoneCallInfoVector_isEmpty(long jarg1, PhoneCallInfoVector jarg1_);
	/**
	 * Fields of struct type, such as txPackageStat, rxPackageStat, jBufferStat and rtt, are
	 * returned as the address of the member inside this CallStreamStat. The wrapper is valid only
	 * while the parent lives. Under SWIG's struct-member rule, their setters copy the pointed-to
	 * struct into the member.
	 */
	public final static native void delete_CallStreamStat(long jarg1);
	public final static native long new_CallStreamStat();
	public final static native String CallStreamStat_callId_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_callId_set(long jarg1, CallStreamStat jarg1_, String jarg2);
	public final static native long CallStreamStat_connectTime_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_connectTime_set(long jarg1, CallStreamStat jarg1_, long jarg2);
	public final static native long CallStreamStat_duration_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_duration_set(long jarg1, CallStreamStat jarg1_, long jarg2);
	public final static native long CallStreamStat_txPackageStat_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_txPackageStat_set(long jarg1, CallStreamStat jarg1_, long jarg2, PackageState jarg2_);
	public final static native long CallStreamStat_rxPackageStat_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_rxPackageStat_set(long jarg1, CallStreamStat jarg1_, long jarg2, PackageState jarg2_);
	public final static native int CallStreamStat_lastResultCode_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_lastResultCode_set(long jarg1, CallStreamStat jarg1_, int jarg2);
	public final static native long CallStreamStat_jBufferStat_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_jBufferStat_set(long jarg1, CallStreamStat jarg1_, long jarg2, JBufferStat jarg2_);
	public final static native boolean CallStreamStat_isValid_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_isValid_set(long jarg1, CallStreamStat jarg1_, boolean jarg2);
	public final static native String CallStreamStat_remoteRtpAddress_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_remoteRtpAddress_set(long jarg1, CallStreamStat jarg1_, String jarg2);
	public final static native int CallStreamStat_sampleRate_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_sampleRate_set(long jarg1, CallStreamStat jarg1_, int jarg2);
	public final static native long CallStreamStat_rtt_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_rtt_set(long jarg1, CallStreamStat jarg1_, long jarg2, PhoneSDK_MathStat jarg2_);
	public final static native long CallStreamStat_responseTime_get(long jarg1, CallStreamStat jarg1_);
	public final static native void CallStreamStat_responseTime_set(long jarg1, CallStreamStat jarg1_, long jarg2);
	/**
	 * Every JBufferStat field is long on both get and set, so counts and millisecond delays share
	 * one Java type.
	 */
	public final static native void delete_JBufferStat(long jarg1);
	public final static native long new_JBufferStat();
	public final static native long JBufferStat_avgBurst_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_avgBurst_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_avgDelayMsec_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_avgDelayMsec_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_devDelayMsec_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_devDelayMsec_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_discard_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_discard_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_empty_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_empty_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_lost_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_lost_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_maxDelayMsec_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_maxDelayMsec_set(long jarg1, JBufferStat jarg1_, long jarg2);
	public final static native long JBufferStat_minDelayMsec_get(long jarg1, JBufferStat jarg1_);
	public final static native void JBufferStat_minDelayMsec_set(long jarg1, JBufferStat jarg1_, long jarg2);
	/**
	 * Counts are long and the *_rate fields are float. jitter and loss_period are
	 * PhoneSDK_MathStat members, and lossType is a loss_type member, all returned as addresses
	 * inside this PackageState.
	 */
	public final static native void delete_PackageState(long jarg1);
	public final static native long new_PackageState();
	public final static native long PackageState_pkt_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_pkt_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_bytes_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_bytes_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_speed_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_speed_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_discard_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_discard_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native float PackageState_discard_rate_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_discard_rate_set(long jarg1, PackageState jarg1_, float jarg2);
	public final static native long PackageState_loss_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_loss_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native float PackageState_loss_rate_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_loss_rate_set(long jarg1, PackageState jarg1_, float jarg2);
	public final static native long PackageState_dup_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_dup_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native float PackageState_dup_rate_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_dup_rate_set(long jarg1, PackageState jarg1_, float jarg2);
	public final static native long PackageState_reorder_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_reorder_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native float PackageState_reorder_rate_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_reorder_rate_set(long jarg1, PackageState jarg1_, float jarg2);
	public final static native long PackageState_updateCount_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_updateCount_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_updateTime_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_updateTime_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_jitter_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_jitter_set(long jarg1, PackageState jarg1_, long jarg2, PhoneSDK_MathStat jarg2_);
	public final static native long PackageState_fract_loss_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_fract_loss_set(long jarg1, PackageState jarg1_, long jarg2);
	public final static native long PackageState_lossType_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_lossType_set(long jarg1, PackageState jarg1_, long jarg2, loss_type jarg2_);
	public final static native long PackageState_loss_period_get(long jarg1, PackageState jarg1_);
	public final static native void PackageState_loss_period_set(long jarg1, PackageState jarg1_, long jarg2, PhoneSDK_MathStat jarg2_);
	/**
	 * The two init outcome codes are plain ints: errorCode and sipErrorCode.
	 */
	public final static native void delete_PhoneSDKInitResult(long jarg1);
	public final static native long new_PhoneSDKInitResult();
	public final static native int PhoneSDKInitResult_errorCode_get(long jarg1, PhoneSDKInitResult jarg1_);
	public final static native void PhoneSDKInitResult_errorCode_set(long jarg1, PhoneSDKInitResult jarg1_, int jarg2);
	public final static native int PhoneSDKInitResult_sipErrorCode_get(long jarg1, PhoneSDKInitResult jarg1_);
	public final static native void PhoneSDKInitResult_sipErrorCode_set(long jarg1, PhoneSDKInitResult jarg1_, int jarg2);
	/**
	 * EchoConfig, LatencyConfig, loss_type and JetterBufferConfig are small structs of int or long
	 * fields. PhoneInfo and PackageState embed them through the address getters declared further
	 * down.
	 */
	public final static native int EchoConfig_options_get(long jarg1, EchoConfig jarg1_);
	public final static native void EchoConfig_options_set(long jarg1, EchoConfig jarg1_, int jarg2);
	public final static native int EchoConfig_tailLen_get(long jarg1, EchoConfig jarg1_);
	public final static native void EchoConfig_tailLen_set(long jarg1, EchoConfig jarg1_, int jarg2);
	public final static native long new_EchoConfig();
	public final static native void delete_EchoConfig(long jarg1);
	public final static native int LatencyConfig_playback_get(long jarg1, LatencyConfig jarg1_);
	public final static native void LatencyConfig_playback_set(long jarg1, LatencyConfig jarg1_, int jarg2);
	public final static native int LatencyConfig_capture_get(long jarg1, LatencyConfig jarg1_);
	public final static native void LatencyConfig_capture_set(long jarg1, LatencyConfig jarg1_, int jarg2);
	public final static native long new_LatencyConfig();
	public final static native void delete_LatencyConfig(long jarg1);
	public final static native void delete_loss_type(long jarg1);
	public final static native long loss_type_burst_get(long jarg1, loss_type jarg1_);
	public final static native void loss_type_burst_set(long jarg1, loss_type jarg1_, long jarg2);
	public final static native long loss_type_random_get(long jarg1, loss_type jarg1_);
	public final static native void loss_type_random_set(long jarg1, loss_type jarg1_, long jarg2);
	public final static native long new_loss_type();
	public final static native void delete_JetterBufferConfig(long jarg1);
	public final static native int JetterBufferConfig_minPre_get(long jarg1, JetterBufferConfig jarg1_);
	public final static native void JetterBufferConfig_minPre_set(long jarg1, JetterBufferConfig jarg1_, int jarg2);
	public final static native int JetterBufferConfig_maxPre_get(long jarg1, JetterBufferConfig jarg1_);
	public final static native void JetterBufferConfig_maxPre_set(long jarg1, JetterBufferConfig jarg1_, int jarg2);
	public final static native int JetterBufferConfig_max_get(long jarg1, JetterBufferConfig jarg1_);
	public final static native void JetterBufferConfig_max_set(long jarg1, JetterBufferConfig jarg1_, int jarg2);
	public final static native int JetterBufferConfig_init_get(long jarg1, JetterBufferConfig jarg1_);
	public final static native void JetterBufferConfig_init_set(long jarg1, JetterBufferConfig jarg1_, int jarg2);
	public final static native long new_JetterBufferConfig();
	/**
	 * SipAccountInfo has String fields for account, udl, proxy, password, displayName, registrar
	 * and clientId, and int fields for detectKeepALiveTime, registerRespondTimeout,
	 * contactRewriteUse and eliminateNoiceLen.
	 */
	public final static native String SipAccountInfo_account_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_account_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native String SipAccountInfo_udl_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_udl_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native String SipAccountInfo_proxy_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_proxy_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native String SipAccountInfo_password_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_password_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native String SipAccountInfo_displayName_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_displayName_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native int SipAccountInfo_detectKeepALiveTime_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_detectKeepALiveTime_set(long jarg1, SipAccountInfo jarg1_, int jarg2);
	public final static native String SipAccountInfo_registrar_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_registrar_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native String SipAccountInfo_clientId_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_clientId_set(long jarg1, SipAccountInfo jarg1_, String jarg2);
	public final static native int SipAccountInfo_registerRespondTimeout_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_registerRespondTimeout_set(long jarg1, SipAccountInfo jarg1_, int jarg2);
	public final static native int SipAccountInfo_contactRewriteUse_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_contactRewriteUse_set(long jarg1, SipAccountInfo jarg1_, int jarg2);
	public final static native int SipAccountInfo_eliminateNoiceLen_get(long jarg1, SipAccountInfo jarg1_);
	public final static native void SipAccountInfo_eliminateNoiceLen_set(long jarg1, SipAccountInfo jarg1_, int jarg2);
	public final static native long new_SipAccountInfo();
	public final static native void delete_SipAccountInfo(long jarg1);
	/**
	 * The three HangupVoiceFiles entries, busy, noanswer and reject, are Strings.
	 */
	public final static native void delete_HangupVoiceFiles(long jarg1);
	public final static native long new_HangupVoiceFiles();
	public final static native String HangupVoiceFiles_busy_get(long jarg1, HangupVoiceFiles jarg1_);
	public final static native void HangupVoiceFiles_busy_set(long jarg1, HangupVoiceFiles jarg1_, String jarg2);
	public final static native String HangupVoiceFiles_noanswer_get(long jarg1, HangupVoiceFiles jarg1_);
	public final static native void HangupVoiceFiles_noanswer_set(long jarg1, HangupVoiceFiles jarg1_, String jarg2);
	public final static native String HangupVoiceFiles_reject_get(long jarg1, HangupVoiceFiles jarg1_);
	public final static native void HangupVoiceFiles_reject_set(long jarg1, HangupVoiceFiles jarg1_, String jarg2);
	/**
	 * AbstractPhoneLogWriter is a director: new_ takes three ints and a String. Log lines produced
	 * natively reach Java through SwigDirector_AbstractPhoneLogWriter_write, while the explicit
	 * and virtual write bindings below go from Java into native code.
	 */
	public final static native void delete_AbstractPhoneLogWriter(long jarg1);
	public final static native void AbstractPhoneLogWriter_director_connect(AbstractPhoneLogWriter obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native void AbstractPhoneLogWriter_change_ownership(AbstractPhoneLogWriter obj, long cptr, boolean take_or_release);
	public final static native long new_AbstractPhoneLogWriter(int jarg1, int jarg2, int jarg3, String jarg4);
	public final static native int AbstractPhoneLogWriter_getConsoleLogLevel(long jarg1, AbstractPhoneLogWriter jarg1_);
	public final static native int AbstractPhoneLogWriter_getLogLevel(long jarg1, AbstractPhoneLogWriter jarg1_);
	public final static native int AbstractPhoneLogWriter_getMsgLogLevel(long jarg1, AbstractPhoneLogWriter jarg1_);
	public final static native String AbstractPhoneLogWriter_getSdCardPath(long jarg1, AbstractPhoneLogWriter jarg1_);
	public final static native void AbstractPhoneLogWriter_writeSwigExplicitAbstractPhoneLogWriter(long jarg1, AbstractPhoneLogWriter jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
	public final static native void AbstractPhoneLogWriter_write(long jarg1, AbstractPhoneLogWriter jarg1_, int jarg2, int jarg3, String jarg4, String jarg5);
	/**
	 * Base event director. Its new_ takes a single int, and it exposes m_clientUUID, ext,
	 * answeredResult and UCID as fields. It declares SWIGUpcast but no typeCastPhoneEvent, so no
	 * cast from a PhoneEvent address into it exists here.
	 */
	public final static native void delete_AbstractPhoneEvent(long jarg1);
	public final static native void AbstractPhoneEvent_director_connect(AbstractPhoneEvent obj, long cptr, boolean mem_own, boolean weak_global);
	public final static native void AbstractPhoneEvent_change_ownership(AbstractPhoneEvent obj, long cptr, boolean take_or_release);
	public final static native long new_AbstractPhoneEvent(int jarg1);
	public final static native String AbstractPhoneEvent_m_clientUUID_get(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native void AbstractPhoneEvent_m_clientUUID_set(long jarg1, AbstractPhoneEvent jarg1_, String jarg2);
	public final static native String AbstractPhoneEvent_ext_get(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native void AbstractPhoneEvent_ext_set(long jarg1, AbstractPhoneEvent jarg1_, String jarg2);
	public final static native int AbstractPhoneEvent_answeredResult_get(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native void AbstractPhoneEvent_answeredResult_set(long jarg1, AbstractPhoneEvent jarg1_, int jarg2);
	public final static native String AbstractPhoneEvent_UCID_get(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native void AbstractPhoneEvent_UCID_set(long jarg1, AbstractPhoneEvent jarg1_, String jarg2);
	public final static native String AbstractPhoneEvent_getClientUUIDSwigExplicitAbstractPhoneEvent(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native String AbstractPhoneEvent_getClientUUID(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native int AbstractPhoneEvent_getEventIdSwigExplicitAbstractPhoneEvent(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native int AbstractPhoneEvent_getEventId(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native String AbstractPhoneEvent_toStringSwigExplicitAbstractPhoneEvent(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native String AbstractPhoneEvent_toString(long jarg1, AbstractPhoneEvent jarg1_);
	public final static native long AbstractPhoneEvent_SWIGUpcast(long jarg1);
	/**
	 * The MathStat summary keeps min, max, last and mean as floats and n as an int count.
	 */
	public final static native long new_PhoneSDK_MathStat();
	public final static native void delete_PhoneSDK_MathStat(long jarg1);
	public final static native float PhoneSDK_MathStat_min_get(long jarg1, PhoneSDK_MathStat jarg1_);
	public final static native void PhoneSDK_MathStat_min_set(long jarg1, PhoneSDK_MathStat jarg1_, float jarg2);
	public final static native float PhoneSDK_MathStat_max_get(long jarg1, PhoneSDK_MathStat jarg1_);
	public final static native void PhoneSDK_MathStat_max_set(long jarg1, PhoneSDK_MathStat jarg1_, float jarg2);
	public final static native float PhoneSDK_MathStat_last_get(long jarg1, PhoneSDK_MathStat jarg1_);
	public final static native void PhoneSDK_MathStat_last_set(long jarg1, PhoneSDK_MathStat jarg1_, float jarg2);
	public final static native int PhoneSDK_MathStat_n_get(long jarg1, PhoneSDK_MathStat jarg1_);
	public final static native void PhoneSDK_MathStat_n_set(long jarg1, PhoneSDK_MathStat jarg1_, int jarg2);
	public final static native float PhoneSDK_MathStat_mean_get(long jarg1, PhoneSDK_MathStat jarg1_);
	public final static native void PhoneSDK_MathStat_mean_set(long jarg1, PhoneSDK_MathStat jarg1_, float jarg2);
	public final static native void delete_CallINFOChangeRawDataEvent(long jarg1);
	public final static native long new_CallINFOChangeRawDataEvent();
	/**
	 * All IPChangingEvent fields are ints except m_isRegister, which is a boolean.
	 */
	public final static native void delete_IPChangingEvent(long jarg1);
	public final static native long new_IPChangingEvent();
	public final static native int IPChangingEvent_m_ipChangingOP_get(long jarg1, IPChangingEvent jarg1_);
	public final static native void IPChangingEvent_m_ipChangingOP_set(long jarg1, IPChangingEvent jarg1_, int jarg2);
	public final static native int IPChangingEvent_m_status_get(long jarg1, IPChangingEvent jarg1_);
	public final static native void IPChangingEvent_m_status_set(long jarg1, IPChangingEvent jarg1_, int jarg2);
	public final static native int IPChangingEvent_m_regCode_get(long jarg1, IPChangingEvent jarg1_);
	public final static native void IPChangingEvent_m_regCode_set(long jarg1, IPChangingEvent jarg1_, int jarg2);
	public final static native boolean IPChangingEvent_m_isRegister_get(long jarg1, IPChangingEvent jarg1_);
	public final static native void IPChangingEvent_m_isRegister_set(long jarg1, IPChangingEvent jarg1_, boolean jarg2);
	public final static native String IPChangingEvent_toString(long jarg1, IPChangingEvent jarg1_);
	public final static native long IPChangingEvent_SWIGUpcast(long jarg1);
	public final static native long IPChangingEvent_typeCastPhoneEvent(long jarg1, PhoneEvent jarg1_);
	/**
	 * PjsipLogEntry holds the same four values, level, threadId, threadName and msg, that the
	 * write upcall at the top delivers one call at a time.
	 */
	public final static native void delete_PjsipLogEntry(long jarg1);
	public final static native long new_PjsipLogEntry();
	public final static native int PjsipLogEntry_level_get(long jarg1, PjsipLogEntry jarg1_);
	public final static native void PjsipLogEntry_level_set(long jarg1, PjsipLogEntry jarg1_, int jarg2);
	public final static native int PjsipLogEntry_threadId_get(long jarg1, PjsipLogEntry jarg1_);
	public final static native void PjsipLogEntry_threadId_set(long jarg1, PjsipLogEntry jarg1_, int jarg2);
	public final static native String PjsipLogEntry_threadName_get(long jarg1, PjsipLogEntry jarg1_);
	public final static native void PjsipLogEntry_threadName_set(long jarg1, PjsipLogEntry jarg1_, String jarg2);
	public final static native String PjsipLogEntry_msg_get(long jarg1, PjsipLogEntry jarg1_);
	public final static native void PjsipLogEntry_msg_set(long jarg1, PjsipLogEntry jarg1_, String jarg2);
	/**
	 * PhoneInfo is the argument that PhoneSDK_init takes. Its struct members, such as
	 * sipAccountInfo, echoConfig and hangupVoiceFiles, are read back as addresses inside this
	 * PhoneInfo and set from another object's address.
	 */
	public final static native void delete_PhoneInfo(long jarg1);
	public final static native long new_PhoneInfo();
	public final static native long PhoneInfo_sipAccountInfo_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_sipAccountInfo_set(long jarg1, PhoneInfo jarg1_, long jarg2, SipAccountInfo jarg2_);
	public final static native int PhoneInfo_ability_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_ability_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native String PhoneInfo_extAbility_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_extAbility_set(long jarg1, PhoneInfo jarg1_, String jarg2);
	public final static native int PhoneInfo_sdkTransportConfig_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_sdkTransportConfig_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native int PhoneInfo_allowInboundCallWhileCalling_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_allowInboundCallWhileCalling_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native int PhoneInfo_eventWaitTime_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_eventWaitTime_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native int PhoneInfo_autoDestroyTime_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_autoDestroyTime_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	/**
	 * The rx and tx drop settings are long, unlike the int settings around them.
	 */
	public final static native long PhoneInfo_rxDropPct_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_rxDropPct_set(long jarg1, PhoneInfo jarg1_, long jarg2);
	public final static native long PhoneInfo_txDropPct_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_txDropPct_set(long jarg1, PhoneInfo jarg1_, long jarg2);
	public final static native long PhoneInfo_echoConfig_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_echoConfig_set(long jarg1, PhoneInfo jarg1_, long jarg2, EchoConfig jarg2_);
	public final static native long PhoneInfo_hangupVoiceFiles_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_hangupVoiceFiles_set(long jarg1, PhoneInfo jarg1_, long jarg2, HangupVoiceFiles jarg2_);
	public final static native long PhoneInfo_jetterBufferConfig_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_jetterBufferConfig_set(long jarg1, PhoneInfo jarg1_, long jarg2, JetterBufferConfig jarg2_);
	public final static native long PhoneInfo_latencyConfig_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_latencyConfig_set(long jarg1, PhoneInfo jarg1_, long jarg2, LatencyConfig jarg2_);
	public final static native int PhoneInfo_keepAliveSend_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_keepAliveSend_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native int PhoneInfo_registerTime_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_registerTime_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	/**
	 * The log writer is handed over as an address with its proxy, in the same way as the other
	 * object-valued members.
	 */
	public final static native long PhoneInfo_m_pPhoneLogWriter_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_m_pPhoneLogWriter_set(long jarg1, PhoneInfo jarg1_, long jarg2, AbstractPhoneLogWriter jarg2_);
	public final static native int PhoneInfo_registerSignalTimeout_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_registerSignalTimeout_set(long jarg1, PhoneInfo jarg1_, int jarg2);
	public final static native boolean PhoneInfo_advancedNSEnable_get(long jarg1, PhoneInfo jarg1_);
	public final static native void PhoneInfo_advancedNSEnable_set(long jarg1, PhoneInfo jarg1_, boolean jarg2);
	/**
	 * Date_getTime returns an int. after and before compare this Date with a second one passed by
	 * address and proxy, and the _1 constructor takes an existing Date.
	 */
	public final static native void delete_Date(long jarg1);
	public final static native long new_Date__SWIG_0();
	public final static native int Date_getTime(long jarg1, Date jarg1_);
	public final static native void Date_setTime(long jarg1, Date jarg1_, int jarg2);
	public final static native int Date_getSec(long jarg1, Date jarg1_);
	public final static native boolean Date_after(long jarg1, Date jarg1_, long jarg2, Date jarg2_);
	public final static native boolean Date_before(long jarg1, Date jarg1_, long jarg2, Date jarg2_);
	public final static native long new_Date__SWIG_1(long jarg1, Date jarg1_);
	public final static native void Date_currentTime(long jarg1, Date jarg1_);
	public final static native void Date_timeString(long jarg1, Date jarg1_, String jarg2, int jarg3);
	public final static native void Date_dateString(long jarg1, Date jarg1_, String jarg2, int jarg3);
	public final static native void Date_getCurrentTime(long jarg1);
	/**
	 * ErrorTypeAndStatus pairs two ints, codeNumber and eventIdType.
	 */
	public final static native void delete_ErrorTypeAndStatus(long jarg1);
	public final static native long new_ErrorTypeAndStatus();
	public final static native int ErrorTypeAndStatus_codeNumber_get(long jarg1, ErrorTypeAndStatus jarg1_);
	public final static native void ErrorTypeAndStatus_codeNumber_set(long jarg1, ErrorTypeAndStatus jarg1_, int jarg2);
	public final static native int ErrorTypeAndStatus_eventIdType_get(long jarg1, ErrorTypeAndStatus jarg1_);
	public final static native void ErrorTypeAndStatus_eventIdType_set(long jarg1, ErrorTypeAndStatus jarg1_, int jarg2);
	/**
	 * The GetString methods and Destroy take no object address, so they act on no particular
	 * EnumToString instance; each GetString method maps one int to a String.
	 */
	public final static native void delete_EnumToString(long jarg1);
	public final static native long new_EnumToString();
	public final static native String EnumToString_GetStringStatusCode(int jarg1);
	public final static native String EnumToString_GetStringCallState(int jarg1);
	public final static native String EnumToString_GetStringInvCallState(int jarg1);
	public final static native String EnumToString_GetStringComunicationState(int jarg1);
	public final static native String EnumToString_GetStringMethodIdType(int jarg1);
	public final static native String EnumToString_GetStringEventIdType(int jarg1);
	public final static native String EnumToString_GetStringOperationType(int jarg1);
	public final static native String EnumToString_GetStringAudioMediaConfType(int jarg1);
	public final static native String EnumToString_GetStringRingbackOccurType(int jarg1);
	public final static native String EnumToString_GetStringErrorCodeType(int jarg1);
	public final static native String EnumToString_GetStringMuteType(int jarg1);
	public final static native String EnumToString_GetStringMediaType(int jarg1);
	public final static native String EnumToString_GetStringHangupStatus(int jarg1);
	public final static native String EnumToString_GetStringMediaRoute(int jarg1);
	public final static native String EnumToString_GetStringPjsipLogLevel(int jarg1);
	public final static native void EnumToString_Destroy();
	/**
	 * ErrorTypeAndUUID holds two int codes and two String identifiers.
	 */
	public final static native void delete_ErrorTypeAndUUID(long jarg1);
	public final static native long new_ErrorTypeAndUUID();
	public final static native int ErrorTypeAndUUID_statusCodeByPjsip_get(long jarg1, ErrorTypeAndUUID jarg1_);
	public final static native void ErrorTypeAndUUID_statusCodeByPjsip_set(long jarg1, ErrorTypeAndUUID jarg1_, int jarg2);
	public final static native int ErrorTypeAndUUID_errorCodeType_get(long jarg1, ErrorTypeAndUUID jarg1_);
	public final static native void ErrorTypeAndUUID_errorCodeType_set(long jarg1, ErrorTypeAndUUID jarg1_, int jarg2);
	public final static native String ErrorTypeAndUUID_clientUUID_get(long jarg1, ErrorTypeAndUUID jarg1_);
	public final static native void ErrorTypeAndUUID_clientUUID_set(long jarg1, ErrorTypeAndUUID jarg1_, String jarg2);
	public final static native String ErrorTypeAndUUID_UCID_get(long jarg1, ErrorTypeAndUUID jarg1_);
	public final static native void ErrorTypeAndUUID_UCID_set(long jarg1, ErrorTypeAndUUID jarg1_, String jarg2);
	/**
	 * Like the EVT_ getters, these return native enumerator values at run time; the order in which
	 * they are declared here says nothing about their numeric order.
	 */
	public final static native int GET_DUMP_get();
	public final static native int MAKE_CALL_get();
	public final static native int HANGUP_get();
	public final static native int SET_MUTE_get();
	public final static native int SET_VOLUME_get();
	public final static native int DELETE_CALLS_get();
	public final static native int REGISTER_get();
	public final static native int TRANSFER_get();
	public final static native int RETRIEVE_get();
	public final static native int CONFERENCE_get();
	public final static native int HOLD_get();
	public final static native int ANSWER_get();
	public final static native int SEND_INSTANT_MESSAGE_get();
	public final static native int UPDATE_REGISTER_get();
	public final static native int UPDATE_CALL_MEDIAS_get();
	public final static native int DESTROYING_CLIENT_get();
	public final static native int NULL_PARAM_get();
	public final static native int IPCHANGE_get();
	public final static native int SWITCHING_NETWORK_get();
	public final static native int CALL_EXISTS_get();
	public final static native int ILLEGAL_OPERATION_get();
	public final static native int REGISTER_FAILED_get();
	public final static native int AUDIO_INIT_FAILED_get();
	public final static native int SERVICE_UNAVAILABLE_get();
	/**
	 * Odd-named enumerators such as None, VIS, BOTH and ChooseOrder_Manully are read the same way;
	 * UDP, TCP and TLS follow.
	 */
	public final static native int None_get();
	public final static native int VIS_get();
	public final static native int BOTH_get();
	public final static native int ChooseOrder_Manully_get();
	public final static native int UDP_get();
	public final static native int TCP_get();
	public final static native int TLS_get();
	/**
	 * Each SC_PJSIP_ getter returns one native status enumerator. Compare status ints against
	 * these values rather than against literals.
	 */
	public final static native int SC_PJSIP_PROGRESS_get();
	public final static native int SC_PJSIP_OK_get();
	public final static native int SC_PJSIP_ACCEPTED_get();
	public final static native int SC_PJSIP_MULTIPLE_CHOICES_get();
	public final static native int SC_PJSIP_MOVED_PERMANENTLY_get();
	public final static native int SC_PJSIP_MOVED_TEMPORARILY_get();
	public final static native int SC_PJSIP_USE_PROXY_get();
	public final static native int SC_PJSIP_ALTERNATIVE_SERVICE_get();
	public final static native int SC_PJSIP_BAD_REQUEST_get();
	public final static native int SC_PJSIP_UNAUTHORIZED_get();
	public final static native int SC_PJSIP_PAYMENT_REQUIRED_get();
	public final static native int SC_PJSIP_FORBIDDEN_get();
	public final static native int SC_PJSIP_NOT_FOUND_get();
	public final static native int SC_PJSIP_METHOD_NOT_ALLOWED_get();
	public final static native int SC_PJSIP_NOT_ACCEPTABLE_get();
	public final static native int SC_PJSIP_PROXY_AUTHENTICATION_REQUIRED_get();
	public final static native int SC_PJSIP_REQUEST_TIMEOUT_get();
	public final static native int SC_PJSIP_GONE_get();
	public final static native int SC_PJSIP_REQUEST_ENTITY_TOO_LARGE_get();
	public final static native int SC_PJSIP_REQUEST_URI_TOO_LONG_get();
	public final static native int SC_PJSIP_UNSUPPORTED_MEDIA_TYPE_get();
	public final static native int SC_PJSIP_UNSUPPORTED_URI_SCHEME_get();
	public final static native int SC_PJSIP_BAD_EXTENSION_get();
	public final static native int SC_PJSIP_EXTENSION_REQUIRED_get();
	public final static native int SC_PJSIP_SESSION_TIMER_TOO_SMALL_get();
	public final static native int SC_PJSIP_INTERVAL_TOO_BRIEF_get();
	public final static native int SC_PJSIP_TEMPORARILY_UNAVAILABLE_get();
	public final static native int SC_PJSIP_CALL_TSX_DOES_NOT_EXIST_get();
	public final static native int SC_PJSIP_LOOP_DETECTED_get();
	public final static native int SC_PJSIP_TOO_MANY_HOPS_get();
	public final static native int SC_PJSIP_ADDRESS_INCOMPLETE_get();
	public final static native int SC_PJSIP_AC_AMBIGUOUS_get();
	public final static native int SC_PJSIP_BUSY_HERE_get();
	public final static native int SC_PJSIP_REQUEST_TERMINATED_get();
	public final static native int SC_PJSIP_NOT_ACCEPTABLE_HERE_get();
	public final static native int SC_PJSIP_BAD_EVENT_get();
	public final static native int SC_PJSIP_REQUEST_UPDATED_get();
	public final static native int SC_PJSIP_REQUEST_PENDING_get();
	public final static native int SC_PJSIP_UNDECIPHERABLE_get();
	public final static native int SC_PJSIP_INTERNAL_SERVER_ERROR_get();
	public final static native int SC_PJSIP_NOT_IMPLEMENTED_get();
	public final static native int SC_PJSIP_BAD_GATEWAY_get();
	public final static native int SC_PJSIP_SERVICE_UNAVAILABLE_get();
	public final static native int SC_PJSIP_SERVER_TIMEOUT_get();
	public final static native int SC_PJSIP_VERSION_NOT_SUPPORTED_get();
	public final static native int SC_PJSIP_MESSAGE_TOO_LARGE_get();
	public final static native int SC_PJSIP_PRECONDITION_FAILURE_get();
	public final static native int SC_PJSIP_BUSY_EVERYWHERE_get();
	public final static native int SC_PJSIP_DECLINE_get();
	public final static native int SC_PJSIP_DOES_NOT_EXIST_ANYWHERE_get();
	public final static native int SC_PJSIP_NOT_ACCEPTABLE_ANYWHERE_get();
	public final static native int SC_PJSIP_CALL_BEING_FORWARDED_get();
	public final static native int SC_PJSIP_UNKNOWN_get();
	public final static native int SC_PJSIP_TSX_TIMEOUT_get();
	public final static native int SC_PJSIP_TSX_TRANSPORT_ERROR_get();
	public final static native int SC_PJSIP_FORCED_LOGOFF_get();
	public final static native int SC_PJSIP__force_32bit_get();
	public final static native int SC_PJSIP_QUEUED_get();
	public final static native int SC_PJSIP_CONNECTING_get();
	public final static native int SC_PJSIP_RINGING_get();
	public final static native int SC_PJSIP_REQUEST_LINE_MODIFY_get();
	public final static native int SC_PJSIP_DETECT_LOGOFF_get();
	public final static native int SC_PJSIP_BACKGROUND_TO_FROND_get();
	public final static native int SC_PJSIP_TIMEOUT_FAILED_get();
	public final static native int SC_PJSIP_TRYING_get();
	/**
	 * RSN_ reason enumerators, read from native code in the same way as the groups above.
	 */
	public final static native int RSN_NO_DEFINE_FUNCTIONSTEP_get();
	public final static native int RSN_SEND_EVENT_ERROR_get();
	public final static native int RSN_ERROR_FUNCTION_CODE_get();
	public final static native int RSN_MONITOR_DEVICE_ERROR_get();
	public final static native int RSN_MAX_DEVICEID_LENGTH_get();
	public final static native int RSN_NOT_FOUND_get();
	public final static native int RSN_FUNCTION_TIMEOUT_get();
	public final static native int RSN_INVALID_STATION_STATE_get();
	public final static native int RSN_INVALID_CALL_ID_get();
	public final static native int RSN_INVALID_STATION_NO_get();
	public final static native int RSN_UNKNOWED_LOGIN_ERR_get();
	public final static native int RSN_EXIST_AGENT_LOGIN_get();
	public final static native int RSN_EXIST_STATION_LOGIN_get();
	public final static native int RSN_INVALID_AGENT_NO_get();
	public final static native int RSN_WRONG_AGENT_PASSWORD_get();
	public final static native int RSN_FUNCTION_RESPOND_TIMEOUT_get();
	public final static native int RSN_INVALID_CONNECTION_get();
	public final static native int RSN_ISNOT_RESPOND_get();
	public final static native int RSN_IS_SENDING_get();
	public final static native int RSN_DBSERVER_ERROR_get();
	public final static native int RSN_EXCEPTION_EXIT_get();
	public final static native int RSN_BUSY_HERE_get();
	public final static native int RSN_SC_DECLINE_get();
	public final static native int RSN_DEVICE_NO_READY_get();
	public final static native int RSN_CALL_STATE_ERROR_get();
	public final static native int RSN_LINK_NOT_UP_get();
	public final static native int RSN_SUCCESS_ALERTING_get();
	public final static native int RSN_SUCCESS_CONNECTED_get();

	/**
	 * Private, and called only from the static block at the top, so it runs exactly once per class
	 * initialization.
	 */
	private final static native void swig_module_init();
}
