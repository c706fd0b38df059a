/*
 * Packs an array of IEnum values into one integer of width 4 by OR-ing their values. It unpacks
 * that integer through EnumUtil, using the array's component type.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.util.EnumUtil;

public class EnumArrParser extends AbstractParser {
	public static EnumArrParser instance = new EnumArrParser();
	@Override
	public Object deserialze(SerializeReader read, FieldModel field) {
		field.getFieldAnnotation();
		int val = read.readInt(4);
		IEnum retEnumArr[] = null;
		// The component type is passed rather than the array class, so the lookup works on the
		// element enum.
		retEnumArr = EnumUtil.getEnumArrByValue(val,field.getFieldClass().getComponentType());//根据值得到枚举对象
		if(!CommLogUtil.isProductEnv())
			if(retEnumArr != null && retEnumArr.length > 0){
				CommLogUtil.d(parser_tag,"[fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName()+" field length ="+4+" value ="+retEnumArr[0].getValue()+"]");
			}
			else{
				CommLogUtil.d(parser_tag,"[fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName()+" retEnumArr[] = null or retEnumArr.length<=0 ]");
			}
		return retEnumArr;
	}

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		field.getFieldAnnotation();
		int retVal = 0;
		if (value!=null) {
			IEnum [] tmp = (IEnum[])value;
			// The values act as bit flags: elements with values 1 and 4 give 5. A null or empty
			// array writes 0.
			for (IEnum e:tmp) {
				retVal |= e.getValue();//累加值
			}
		}
		write.writeInt(retVal, 4);
	}
}
