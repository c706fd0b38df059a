/*
 * Converts int and Integer fields to and from text. serialze renders the number as a string and
 * picks a width from the serialize type. It then either writes the string in that fixed width, or
 * for Dynamic and VariableLength writes the encoded byte count in width 4 followed by the bytes.
 * deserialze follows the same table, reads the width from the stream for the two length-prefixed
 * types, and parses the text back into an integer.
 */
package ctrip.business.handle.serializer;

import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.utils.SerializerUtils;

/**
 *Integer、 int 对象序列化解析器
 */
public class IntParser extends AbstractParser{
    public static IntParser instance = new IntParser();
    @Override
    public void serialze(SerializeWriter write,FieldModel field,Object value){
    	FieldAnnotationModel an = field.getFieldAnnotation();//获得字段注解信息模型
    	// Null is written as 0.
    	int tmp = value!=null?(Integer)value:0;
    	String tmpStr = tmp+"";
		if (an.type==SerializeType.VariableLength||an.type==SerializeType.FixedLength) {
			// For VariableLength or FixedLength, a price field is formatted by
			// SerializerUtils.toDecimalString instead of plain digits. deserialze undoes this with
			// toDecimalLong for the same two types.
			if (an.isPriceField) {
				tmpStr = SerializerUtils.toDecimalString(tmp);
			}
		}
    	int dataLen = 0;//数据长度
    	byte[] byteArr = null;
    	switch (an.type) {
	        case Default:
	        case FixedLength://默认类型
	        	dataLen = an.length;
	        	break;
	        case Int20://20个长度的int
	        	dataLen = 20;
	        	break;
	        case Int10://10个长度的int
	        	dataLen=10;
	        	break;
    		case Dynamic:
    		case VariableLength:
	        case Int4://4个长度的int
	        	dataLen=4;
	        	break;
	        default:
				throw new SerializeException("Field："+field.getName()+" Error SerializeType:"+an.type);
        }

    	// For example, 25 with Int10 goes out as the text "25" in a width of 10. With
    	// VariableLength, the bytes of "25" in the writer's charset follow their count, which is
    	// written in a width of 4.
    	switch (an.type) {
    		case Dynamic:
    			byteArr = SerializerUtils.getByteArrByStr(tmpStr, write.getCharsetName());
    			write.writeInt(byteArr.length, dataLen);
    			write.write(byteArr);
    			break;
	        case Default:
	        case FixedLength://默认类型
	        case Int20://20个长度的int
	        case Int10://10个长度的int
	        case Int4://4个长度的int
	        	write.writeString(tmpStr, dataLen);
	        	break;
    		case VariableLength:
    			byteArr = SerializerUtils.getByteArrByStr(tmpStr, write.getCharsetName());
    			write.writeInt(byteArr.length, dataLen);
    			write.write(byteArr);
    			break;
	        default:
				throw new SerializeException("Field："+field.getName()+" Error SerializeType:"+an.type);

        }
    }
    @Override
    public Integer deserialze(SerializeReader read,FieldModel field){
    	FieldAnnotationModel an = field.getFieldAnnotation();//获得字段注解信息模型
    	int dataLen = 0;//数据长度
        switch (an.type) {
	        case Dynamic:
	        	dataLen = read.readInt(4);
	        	break;
	        case FixedLength:
	        	dataLen = an.length;
	        	break;
	        case VariableLength:
	        	dataLen = read.readInt(4);
	        	break;
	        case Default:
	        	dataLen = an.length;
	        	break;
	        case Int4:
	        	dataLen = 4;
	        	break;
	        case Int10:
	        	dataLen=10;		//10个长度的int
	        	break;
	        case Int20://20个长度的int
	        	dataLen = 20;
	        	break;
	        default:
				throw new SerializeException("Error SerializeType:"+an.type);
        }
        //读取数据
        String tmp = read.readString(dataLen);
        // An empty field decodes to 0 only for a primitive int. For an Integer field the empty
        // text reaches Integer.parseInt, which throws NumberFormatException.
        if ("".equals(tmp)&&field.getFieldClass().isPrimitive()) {
			return 0;
		}
		if (an.type==SerializeType.VariableLength||an.type==SerializeType.FixedLength) {
			if (an.isPriceField) {
				// This early return also skips the debug log below.
				return (int)SerializerUtils.toDecimalLong(tmp);
			}
		}
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.getName()+" field type ="+field.getFieldClass().getName()+" field length ="+dataLen+" value ="+tmp);
        return Integer.parseInt(tmp);
    }
}
