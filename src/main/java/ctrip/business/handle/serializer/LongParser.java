/*
 * Encodes long and Long fields as decimal text in a field of width 20. Int20 is the only serialize
 * type accepted in either direction, and any other type throws SerializeException.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * Long类的序列化、反序列化解析器
 *
 */
public class LongParser extends AbstractParser{
	public static LongParser instance = new LongParser();

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		FieldAnnotationModel an = field.getFieldAnnotation();
		// Null is written as 0. For example, 1234567890123 goes out as the text "1234567890123" in
		// a width of 20.
		long rsVal = value!=null?(Long)value:0;
		String val = rsVal+"";
		int dataLen = 0;//数据长度
        switch (an.type) {
 	        case Int20:
	        switch (an.type) {
		        case Int20://20个长度的long
		        	dataLen = 20;
		        	break;
		        default:
				throw new SerializeException("Field："+field.getName()+" Error SerializeType:"+an.type);
		}
		write.writeString(val, dataLen);
 	        break;
 	        default:
			throw new SerializeException("Field："+field.getName()+" Error SerializeType:"+an.type);
 	    }
	}

	@Override
	public Long deserialze(SerializeReader read,FieldModel field) {
		FieldAnnotationModel an = field.getFieldAnnotation();
		int dataLen = 0;
		switch (an.type) {
		case Int20://20个长度的long
			dataLen=20;
			break;
		default:
			throw new SerializeException("Error SerializeType:"+an.type);
	}
		String tmp = read.readString(dataLen);//读取数据
		// An empty field gives 0 only for a primitive long. For a Long field the empty text
		// reaches Long.parseLong, which throws NumberFormatException.
		if ("".equals(tmp)&&field.getFieldClass().isPrimitive()) {
			return 0L;
		}
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.getName()+" field type ="+field.getFieldClass().getName()+" field length ="+dataLen+" value ="+tmp);
		return Long.parseLong(tmp);
	}

}
