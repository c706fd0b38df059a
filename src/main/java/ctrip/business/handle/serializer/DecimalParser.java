/*
 * Carries decimal numbers as strings, writing and reading them unchanged in a fixed width chosen
 * by the serialize type. No parsing or rounding happens here, so the text must already be in the
 * form the other side expects.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

/**
 * 带小数点字段的处理，对String类型的字段，支持对带小数点的字段进行处理
 */
public class DecimalParser extends AbstractParser {
	public static DecimalParser instance = new DecimalParser();

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		FieldAnnotationModel an = field.getFieldAnnotation();//得到字段的注解信息模型
		// Null is written as an empty string in the chosen width.
		String tmp = value!=null?(String)value:"";
		int dataLen = 0;
		// Decimal uses the annotation's length, Decimal6 is 12 wide, Decimal2 is 10 and Decimal1
		// is 6. deserialze repeats this table, and the two copies must stay identical for the
		// stream to line up.
		switch (an.type) {
			case Decimal://默认固定长度方式
				dataLen = an.length;
				break;
			case Decimal6:
				dataLen = 12;
				break;
			case Decimal2:
				dataLen = 10;
				break;
			case Decimal1:
				dataLen = 6;
				break;
			default:
				throw new SerializeException("Error SerializeType:"+an.type);

		}
		write.writeString(tmp, dataLen);
	}
	@Override
	public String deserialze(SerializeReader read, FieldModel field) {
		FieldAnnotationModel an = field.getFieldAnnotation();//得到字段的注解信息模型
		int dataLen = 0;
		switch (an.type) {
			case Decimal://默认固定长度方式
				dataLen = an.length;
				break;
			case Decimal6:
				dataLen = 12;
				break;
			case Decimal2:
				dataLen = 10;
				break;
			case Decimal1:
				dataLen = 6;
				break;
			default:
				throw new SerializeException("Error SerializeType:"+an.type);
		}
		String tmp = read.readString(dataLen);
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"["+"fieldName ="+field.getName()+" field type ="+field.getFieldClass().getName()+" field length ="+dataLen+" value ="+tmp+"]");
		return tmp;
	}
}
