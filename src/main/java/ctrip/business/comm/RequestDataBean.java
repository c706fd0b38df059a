package ctrip.business.comm;

/**
 * One SOTP request packet as built by ProcoltolHandle: the head, the serialized body, how the two
 * were compressed or encrypted (dataHandleType 1 gzip, 2 gzip+encrypt, 3 gzip+XOR, 4/5 the
 * compress provider), the 14-byte prefix (length, type, version) and totelData, the bytes sent.
 */
public class RequestDataBean {
    public byte[] head;
    public byte[] body;
    public int dataHandleType;
    public byte[] headPrefix;
    public byte[] headAndBody;
    public byte[] totelData;
    /**
     * Only a default; whoever builds the packet may set another charset before the head and body
     * are encoded.
     */
    public String charsetName = "UTF-8";
}
