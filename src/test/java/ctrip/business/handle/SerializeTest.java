package ctrip.business.handle;

import static org.junit.Assert.assertEquals;

import ctrip.business.model.header.Extention;
import ctrip.business.model.header.ResponseHead;
import okio.ByteString;
import org.junit.Test;

/** A SOTP head is a protobuf message: what a server reads as sent, and what the client reads back. */
public class SerializeTest {

    @Test
    public void aHeadIsWrittenAsProtobufAndReadBack() {
        // {Key:"ab", Value:""}: each string carries its length, as protobuf writes it
        assertEquals("0a0261621200", ByteString.of(Serialize.writeMessage(new Extention("ab", ""))).hex());

        // A string, a boolean and a list entry each go through the round trip.
        ResponseHead head = new ResponseHead();
        head.serviceCode = "32000101";
        head.isLast = true;
        head.extentionList.add(new Extention("gatewayTime", "20261213"));
        // The bytes written are read back into a new ResponseHead, so a field that the writer or
        // reader drops shows up as a mismatch below.
        ResponseHead read = Serialize.readMessage(Serialize.writeMessage(head), ResponseHead.class);
        assertEquals("32000101", read.serviceCode);
        assertEquals(true, read.isLast);
        assertEquals("20261213", read.extentionList.get(0).Value);
    }
}
