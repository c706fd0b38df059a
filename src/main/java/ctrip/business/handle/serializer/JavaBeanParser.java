/*
 * Maps a bean to and from the stream one field at a time. Both directions take the bean's field
 * list from ClassModelCache. For each field they ask ParserConfig's global instance for the parser
 * matching the field's annotation and class, so nested beans and lists recurse through the other
 * parsers. The order of the field list is the wire order that both directions depend on.
 */
package ctrip.business.handle.serializer;

import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.handle.ClassModel;
import ctrip.business.handle.ClassModelCache;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.FieldModel;
import ctrip.business.handle.SerializeException;
import ctrip.business.handle.SerializeReader;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.handle.annotation.SerializeType;

import java.util.List;

/**
 * javaBean的序列化解析器
 *
 */
public class JavaBeanParser extends AbstractParser {
	public static JavaBeanParser instance = new JavaBeanParser();
	@Override
	public Object deserialze(SerializeReader read,FieldModel field){
		FieldAnnotationModel an = field.getFieldAnnotation();
		if (an!=null&&an.type==SerializeType.NullableClass) {
			// A NullableClass bean starts with a marker of width 4. A value of 0 means no bean
			// follows, and null is returned without reading any fields.
			int beanrescode=read.readInt(4);	//读取报文所带的字段值
			if(beanrescode==0){
				return null;
			}
		}
		Object rsObj = null;
		ClassModel classModel = ClassModelCache.getClassModel(field.getFieldClass());//获取字段对应的javaBean的Class的对应的结构模型
		try {
			// The bean is built with its default constructor and must be a CtripBusinessBean,
			// because it receives the reader's charset name. Any failure here becomes a
			// SerializeException.
			rsObj = classModel.getDefaultConstructor().newInstance();//创建目标对象的实例
			((CtripBusinessBean)rsObj).setCharsetName(read.getCharsetName());
		} catch (Exception e) {
			throw new SerializeException("New Instance Fail!",e);
		}
		List<FieldModel> list = classModel.getFieldList();
		if(!CommLogUtil.isProductEnv())
			CommLogUtil.d(parser_tag,"fieldName ="+field.toString()+" field type ="+field.getFieldClass().getName());
		for (FieldModel curFModel:list) {
			Class type = curFModel.getFieldClass();
			FieldAnnotationModel curFMoAn = curFModel.getFieldAnnotation();
			try {
				Object tmpFieldValue = ParserConfig.getGlobalInstance()
						.getDeserializer(curFMoAn, type).deserialze(read, curFModel);
				// A null field value is not assigned, so that field keeps whatever value the
				// constructor gave it.
				if (tmpFieldValue!=null) {
					curFModel.setAccessible(true);//将此对象的 accessible 标志设置为指示的布尔值
					curFModel.set(rsObj, tmpFieldValue);//为指定对象上的此 Field 设置新值
				}
			} catch (Exception e) {
				// The reader's current index is logged to show where decoding failed, and then the
				// error is rethrown.
				CommLogUtil.e(parser_tag, "反序列化字段：" + curFModel.getName() + "出错！,CurrentIndex:" + read.getCurrentIndex());
				throw new SerializeException(e);
			}
 		}
		return rsObj;
	}

	@Override
	public void serialze(SerializeWriter write, FieldModel field,	Object value) {
		FieldAnnotationModel an = field.getFieldAnnotation();
		if (an!=null) {
			if (an.type==SerializeType.NullableClass) {
				if(value==null){
					write.writeString("0", 4);
					return;
				}else
					write.writeString("1", 4);
			}
		}

		// Without the NullableClass marker there is no way to encode absence, so a null bean is
		// rejected here.
		if (value==null) {
			throw new SerializeException(field.getName()+" can't be null!");
		}
			ClassModel classModel = ClassModelCache.getClassModel(field.getFieldClass());
			List<FieldModel> list = classModel.getFieldList();
			Object curValue = null;
			for (FieldModel curFModel:list) {
				curValue = null;
				try {
					curFModel.setAccessible(true);//将此对象的 accessible 标志设置为指示的布尔值
				    curValue = curFModel.get(value);//返回指定对象上此 Field 表示的字段的值
				    ParserConfig.getGlobalInstance().getDeserializer(curFModel.getFieldAnnotation(), curFModel.getFieldClass())
				    	.serialze(write, curFModel, curValue);

				} catch (Exception e) {
					CommLogUtil.e(parser_tag, "序列化字段：" + curFModel.getName() + "出错！,value:" + curValue);
					throw new SerializeException(e);
				}
			}

	}

}
