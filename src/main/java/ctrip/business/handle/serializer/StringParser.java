/*
 * Writes and reads one string field, using either a fixed width or a 4-digit length prefix
 * depending on the annotation's type. Widths count bytes in the charset, not characters.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.utils.SerializerUtils;

/**
 * String对象序列化解析器: Default and FixedLength strings take the annotation's width;
 * VariableLength and Dynamic ones a 4-digit byte count followed by the bytes.
 */
public class StringParser extends AbstractParser {
	public static StringParser instance = new StringParser();

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		FieldAnnotationModel an = field.getFieldAnnotation();
		// Null is written as empty text, so a fixed field becomes all spaces and a variable field
		// the prefix 0000. Any other object goes through toString.
		String tmp = value != null ? value.toString() : "";
		switch (an.type) {
			case Default:
			case FixedLength:
				// The text is cut or space-padded to an.length bytes, and reading trims the
				// padding. So "ab" in width 5 comes back as "ab", and any spaces at either end of
				// a value are lost.
				write.writeString(tmp, an.length);
				break;
			case VariableLength:
			case Dynamic:
				// The prefix counts bytes in the writer's charset, so "é1" is 3 bytes in UTF-8 and
				// gives 0003. More than 9999 bytes does not fit in 4 digits and throws.
				byte[] byteArr = SerializerUtils.getByteArrByStr(tmp, write.getCharsetName());
				write.writeInt(byteArr.length, 4);
				write.write(byteArr);
				break;
			default:
				throw new SerializeException("Field：" + field.getName() + " Error SerializeType:" + an.type);
		}
	}

	@Override
	public String deserialze(SerializeReader read, FieldModel field) {
		FieldAnnotationModel an = field.getFieldAnnotation();
		int dataLen;
		switch (an.type) {
			case Default:
			case FixedLength:
				dataLen = an.length;
				break;
			case VariableLength:
			case Dynamic:
				// A blank prefix reads as 0, which gives an empty string.
				dataLen = read.readInt(4);
				break;
			default:
				throw new SerializeException("Error SerializeType:" + an.type);
		}
		String tmp = read.readString(dataLen);
		// Values are logged only outside the production environment.
		if (!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag, "fieldName =" + field.getName() + " field length =" + dataLen + " value =" + tmp);
		return tmp;
	}
}
