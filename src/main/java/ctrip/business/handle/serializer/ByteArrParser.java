/*
 * Writes a byte array as a length prefix followed by the raw bytes, and reads it back the same
 * way. The prefix width is 4 for VariableLength and 10 for ByteArray or FixedLength. Both methods
 * must use the same table for the prefix to line up.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * byte[]类型对象的序列化解析器
 */
public class ByteArrParser extends AbstractParser {
	public static ByteArrParser instance = new ByteArrParser();
	@Override
	public void serialze(SerializeWriter write,FieldModel field,Object value){
		FieldAnnotationModel an = field.getFieldAnnotation();//获得字段注解模型
		byte tmp[] = null;
		if (value!=null) {
			tmp = (byte[])value;
		}
		switch (an.type) {
			// For a null array only a zero length goes out, with no payload bytes after it.
			case VariableLength://变长
				if (tmp!=null) {
					write.writeInt(tmp.length, 4);
					write.write(tmp);
				}else{
					write.writeInt(0, 4);
				}
				break;
			case ByteArray://byte数组类型
			case FixedLength://默认固定长度方式
				if (tmp!=null) {
					write.writeInt(tmp.length, 10);
					write.write(tmp);
				}else{
					// For a null array no length value is written here; the 10 prefix positions
					// are skipped instead.
					write.skip(10);
				}
				break;
			default:
				throw new SerializeException("Error SerializeType:"+an.type);
		}
	}
	@Override
	public byte[] deserialze(SerializeReader read,FieldModel field){
		FieldAnnotationModel an = field.getFieldAnnotation();
		int dataLen = 0;
		switch (an.type) {
			case VariableLength://变长
				dataLen = read.readInt(4);
				break;
			case ByteArray://byte数组类型
			case FixedLength:
				dataLen = read.readInt(10);
				break;
			default:
				throw new SerializeException("Error SerializeType:"+an.type);
		}
		// A zero length decodes as null, whether it came from a null array or an empty one, so an
		// empty array comes back as null.
		if (dataLen==0) {//若数组长度为0，则返回null
			return null;
		}
		// A negative prefix cannot describe a payload, so reading stops with an exception before
		// any payload bytes are taken.
		if (dataLen<0) {
			throw new SerializeException("Error array length:"+dataLen);
		}
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName()+" field length ="+dataLen+" value ="+"");
		return read.readByteArr(dataLen);
	}
}
