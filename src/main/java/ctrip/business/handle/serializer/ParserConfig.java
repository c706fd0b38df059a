/*
 * Maps a field to one shared parser instance, and one global instance serves every lookup. The
 * serialize type from the annotation is checked first, then the field's class, and a class matched
 * by neither goes to JavaBeanParser.
 */
package ctrip.business.handle.serializer;

import java.util.List;

import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.FieldAnnotationModel;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Picks the parser of a field from its serialize type and class. The same parser reads and
 * writes the field, so the choice fixes the wire layout.
 */
public class ParserConfig {

	private static final ParserConfig globalInstance = new ParserConfig();

	public static ParserConfig getGlobalInstance() {
		return globalInstance;
	}

	public AbstractParser getDeserializer(FieldAnnotationModel an, Class<?> type) {
		// Decimal widths, ByteArray and NullableClass take priority over the class, so a String
		// field marked Decimal1 still goes to DecimalParser. Every other type, Default included,
		// is decided by the class below.
		if (an != null) {
			switch (an.type) {
				case Decimal:
				case Decimal1:
				case Decimal2:
				case Decimal6:
					return DecimalParser.instance;
				case ByteArray:
					return ByteArrParser.instance;
				case NullableClass:
					return JavaBeanParser.instance;
				default:
					break;
			}
		}
		if (type == int.class || type == Integer.class) {
			return IntParser.instance;
		}
		if (type == long.class || type == Long.class) {
			return LongParser.instance;
		}
		if (type == boolean.class || type == Boolean.class) {
			return BooleanParser.instance;
		}
		if (type == String.class) {
			return StringParser.instance;
		}
		if (type == byte[].class) {
			return ByteArrParser.instance;
		}
		// Enum arrays are recognised by their component type, and byte[] is already taken just
		// above. From this line on, type must not be null.
		if (type.isArray() && IEnum.class.isAssignableFrom(type.getComponentType())) {
			return EnumArrParser.instance;
		}
		if (IEnum.class.isAssignableFrom(type)) {
			return EnumParser.instance;
		}
		if (List.class.isAssignableFrom(type)) {
			return ArrayListParser.instance;
		}
		// Everything else, including a double or float field, is treated as a nested bean.
		return JavaBeanParser.instance;
	}
}
