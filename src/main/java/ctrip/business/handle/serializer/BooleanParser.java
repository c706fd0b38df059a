/*
 * Encodes a boolean as the text "1" or "0" in a width set by the annotation's serialize type. It
 * decodes by comparing the text it reads to "1".
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * boolean类型对象序列化解析器
 */
public class BooleanParser extends AbstractParser {
	public static BooleanParser instance = new BooleanParser();
	@Override
	public void serialze(SerializeWriter write,FieldModel field,Object value){
		FieldAnnotationModel an = field.getFieldAnnotation();//得到字段注解信息模型
		// Null counts as false, so it is written as "0".
		boolean tmp = value!=null?(Boolean)value:false;
		int dataLen = 0;//数据长度
		// Default and FixedLength use the annotation's length, and Boolean is one character wide.
		// deserialze repeats this table, and the two must choose the same width or every later
		// field in the stream shifts.
		switch (an.type) {
			case Default:
			case FixedLength://默认类型
				dataLen = an.length;
				break;
			case Boolean:
				dataLen = 1;
				break;
			default:
				throw new SerializeException("Field："+field.getName()+" Error SerializeType:"+an.type);
		}

		if (tmp) {
			write.writeString("1", dataLen);
		}else{
			write.writeString("0", dataLen);
		}
	}
	@Override
	public Boolean deserialze(SerializeReader read,FieldModel field){
		FieldAnnotationModel an = field.getFieldAnnotation();//得到字段注解信息模型
		int dataLen = 0;//数据长度
		switch (an.type) {
			case Default:
			case FixedLength:
				dataLen = an.length;
				break;
			case Boolean:
				dataLen = 1;
				break;
			default:
				throw new SerializeException("Error SerializeType:"+an.type);
		}
		String tmp = read.readString(dataLen);
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.getName()+" field type ="+field.getFieldClass().getName()+" field length ="+dataLen+" value ="+tmp);
		// Only the exact string "1" gives true. "0", an empty string or any other text gives
		// false, so decoding never fails on the content.
		if ("1".equals(tmp)) {
			return true;
		}
		return false;
	}
}
