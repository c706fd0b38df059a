/*
 * Sets the contract for every field parser: deserialze reads one value described by a FieldModel,
 * and serialze writes one value.
 */
package ctrip.business.handle.serializer;

import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

public abstract class AbstractParser {
	protected static final String parser_tag = "comm_parser";
	public abstract Object deserialze(SerializeReader reader,FieldModel field);
	public abstract void serialze(SerializeWriter write,FieldModel field,Object value);
}
