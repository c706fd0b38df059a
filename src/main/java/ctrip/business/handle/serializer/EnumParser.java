/*
 * Writes one IEnum as its integer value in a field of width 4. It reads the enum back by looking
 * that value up with EnumUtil for the field's class.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.EnumUtil;

/**
 * 枚举类对象的序列化解析器
 *
 */
public class EnumParser extends AbstractParser {
	public static EnumParser instance = new EnumParser();
	@SuppressWarnings("unchecked")
	@Override
	public Object deserialze(SerializeReader read, FieldModel field) {
		int val = read.readInt(4);
		// The lookup result may be null. The debug log below covers that case, and the null is
		// returned as it is.
		IEnum retEnum = EnumUtil.getEnumByValue(val,field.getFieldClass());	//根据值得到枚举对象
		if(!CommLogUtil.isProductEnv())
			if(retEnum == null){
				CommLogUtil.d(parser_tag,"fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName()+" field length ="+4+" value ="+val);
			}
			else{
				CommLogUtil.d(parser_tag,"fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName()+" field length ="+4+" value ="+retEnum.getValue());
			}
		return retEnum;
	}

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		// A null enum is written as -1.
		int retVal = -1;
		if (value!=null) {
			IEnum tmp = (IEnum)value;
			retVal = tmp.getValue();//若枚举对象不为空，则写入其值
		}
		write.writeInt(retVal, 4);
	}
}
