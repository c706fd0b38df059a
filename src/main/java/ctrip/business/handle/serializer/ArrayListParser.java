/*
 * Writes a list as an element count followed by each element encoded by JavaBeanParser, and reads
 * it back the same way. The element type comes from the field's parameter class, not from what the
 * list holds.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;

import java.util.ArrayList;

public class ArrayListParser extends AbstractParser {
	public static ArrayListParser instance = new ArrayListParser();

	@Override
	public void serialze(SerializeWriter write, FieldModel field, Object value) {
		// A null list and an empty list both go out as count 0, and deserialze turns count 0 into
		// null, so an empty list comes back as null.
		if (value==null) {
			write.writeInt(0, 4);	//写入数组长度为0，
			return ;
		}
		ArrayList array = (ArrayList)value;
		write.writeInt(array.size(), 4);// 写入数组中对象的个数
		AbstractParser parser = JavaBeanParser.instance;
		// One model serves every element, so each element is read or written as the same declared
		// class.
		FieldModel curFMod = new FieldModel(field.getFieldParmClass());
		for (Object o:array) {
			parser.serialze(write, curFMod, o);
		}
	
	}

	
	@Override
	public ArrayList deserialze(SerializeReader read, FieldModel field) {
		ArrayList list = null;
		int size = read.readInt(4);	//读取数组长度
		if(size==0){
			return null;
		}
		if(size<0){
			throw new SerializeException("Error array size:"+size);
		}
		list = new ArrayList();
		AbstractParser parser = JavaBeanParser.instance;
		FieldModel curFMod = new FieldModel(field.getFieldParmClass());
		for(int i = 0 ; i < size ; i++ ){
			list.add(parser.deserialze(read, curFMod));
		}
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName());
		return list;
		
	}

}
