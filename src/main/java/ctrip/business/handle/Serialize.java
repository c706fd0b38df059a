/*
 * Converts SOTP beans to and from bytes in two formats. serialize and deserialize hand the whole
 * bean, wrapped in a FieldModel with no settings, to JavaBeanParser with a charset-aware writer or
 * reader. writeMessage and readMessage walk the cached ClassModel field list themselves through
 * Wire's ProtoWriter and ProtoReader, recursing into nested beans. Both sides therefore must agree
 * on the field order that fixes each tag. Reflection and I/O failures come out as
 * SerializeException.
 */
package ctrip.business.handle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ctrip.business.enumclass.IEnum;
import ctrip.business.handle.serializer.JavaBeanParser;
import ctrip.business.util.EnumUtil;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.Buffer;
import okio.ByteString;

/**
 * The two SOTP body encodings of a bean: the fixed-width layout (serialize / deserialize, field
 * by field through the parsers) and the protobuf message encoding (writeMessage / readMessage),
 * in which each field's tag is its @SerializeField index, or its position (from 1) without one.
 * Numbers, booleans and IEnum values are varints, doubles and floats fixed-width, strings and
 * byte arrays length-delimited, other beans nested messages, and lists repeated fields.
 */
public class Serialize {

    public static byte[] serialize(Object bean, String charsetName) {
        if (bean == null) {
            throw new SerializeException("Nothing to serialize");
        }
        SerializeWriter writer = new SerializeWriter(charsetName);
        // The bean is passed without field settings, so the parser handles it as a top-level bean.
        JavaBeanParser.instance.serialze(writer, new FieldModel(bean.getClass()), bean);
        return writer.toByteArr();
    }

    public static Object deserialize(byte[] data, Class<?> beanClass, String charsetName) {
        SerializeReader reader = new SerializeReader(data, charsetName);
        return JavaBeanParser.instance.deserialze(reader, new FieldModel(beanClass));
    }

    public static byte[] writeMessage(Object bean) {
        if (bean == null) {
            throw new SerializeException("Nothing to serialize");
        }
        try {
            Buffer buffer = new Buffer();
            writeFields(new ProtoWriter(buffer), bean);
            // readByteArray drains the buffer into the returned array.
            return buffer.readByteArray();
        } catch (IOException | IllegalAccessException e) {
            throw new SerializeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T readMessage(byte[] data, Class<?> beanClass) {
        try {
            // Null data reads as an empty message, giving a bean with only what its no-argument
            // constructor sets.
            ProtoReader reader = new ProtoReader(new Buffer().write(data == null ? new byte[0] : data));
            return (T) readFields(reader, beanClass);
        } catch (IOException | ReflectiveOperationException e) {
            throw new SerializeException(e);
        }
    }

    private static int tagOf(FieldModel field, int position) {
        FieldAnnotationModel an = field.getFieldAnnotation();
        // An index of 0 or less counts as absent. For example, the third field with no annotation
        // gets tag 3, and an index of 7 gives tag 7 whatever the field's position.
        return an != null && an.index > 0 ? an.index : position + 1;
    }

    private static void writeFields(ProtoWriter writer, Object bean) throws IOException, IllegalAccessException {
        List<FieldModel> fields = ClassModelCache.getClassModel(bean.getClass()).getFieldList();
        for (int i = 0; i < fields.size(); i++) {
            FieldModel field = fields.get(i);
            field.setAccessible(true);
            Object value = field.get(bean);
            // Null fields write nothing, so the reader leaves them at their constructor value.
            if (value == null) {
                continue;
            }
            int tag = tagOf(field, i);
            // A list becomes one entry per element under the same tag, and readFields appends them
            // back one at a time. Null elements are dropped, and an empty list writes nothing.
            if (value instanceof List) {
                for (Object element : (List<?>) value) {
                    if (element != null) {
                        writeValue(writer, tag, element);
                    }
                }
            } else {
                writeValue(writer, tag, value);
            }
        }
    }

    private static void writeValue(ProtoWriter writer, int tag, Object value) throws IOException, IllegalAccessException {
        // Integers go out as 64-bit varints, so a negative int such as -1 takes ten bytes and is
        // narrowed back by readValue.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            writer.writeTag(tag, FieldEncoding.VARINT);
            writer.writeVarint64(((Number) value).longValue());
        } else if (value instanceof Long) {
            writer.writeTag(tag, FieldEncoding.VARINT);
            writer.writeVarint64((Long) value);
        } else if (value instanceof Boolean) {
            writer.writeTag(tag, FieldEncoding.VARINT);
            // true is written as 1 and false as 0.
            writer.writeVarint32((Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            writer.writeTag(tag, FieldEncoding.FIXED64);
            // Doubles and floats travel as their raw IEEE bits in fixed width.
            writer.writeFixed64(Double.doubleToLongBits((Double) value));
        } else if (value instanceof Float) {
            writer.writeTag(tag, FieldEncoding.FIXED32);
            writer.writeFixed32(Float.floatToIntBits((Float) value));
        } else if (value instanceof IEnum) {
            // IEnum is checked before Enum, so an enum implementing IEnum is sent by getValue, and
            // any other enum by its ordinal.
            writer.writeTag(tag, FieldEncoding.VARINT);
            writer.writeVarint64(((IEnum) value).getValue());
        } else if (value instanceof Enum) {
            writer.writeTag(tag, FieldEncoding.VARINT);
            writer.writeVarint32(((Enum<?>) value).ordinal());
        } else if (value instanceof String) {
            // Strings are always UTF-8 here; no charset parameter applies to this encoding.
            writeDelimited(writer, tag, ByteString.encodeUtf8((String) value));
        } else if (value instanceof byte[]) {
            writeDelimited(writer, tag, ByteString.of((byte[]) value));
        } else if (value instanceof ByteString) {
            writeDelimited(writer, tag, (ByteString) value);
        } else {
            // A nested bean is written into its own buffer first, so its byte length is known
            // before the length prefix is written.
            Buffer nested = new Buffer();
            writeFields(new ProtoWriter(nested), value);
            writeDelimited(writer, tag, nested.readByteString());
        }
    }

    /** A length-delimited field: its tag, its length, then its bytes (ProtoWriter.writeBytes writes the bytes only). */
    private static void writeDelimited(ProtoWriter writer, int tag, ByteString bytes) throws IOException {
        writer.writeTag(tag, FieldEncoding.LENGTH_DELIMITED);
        writer.writeVarint32(bytes.size());
        writer.writeBytes(bytes);
    }

    private static Object readFields(ProtoReader reader, Class<?> beanClass) throws IOException, ReflectiveOperationException {
        ClassModel classModel = ClassModelCache.getClassModel(beanClass);
        // The bean is made first, so fields absent from the data keep their constructor values.
        Object bean = classModel.getDefaultConstructor().newInstance();
        List<FieldModel> fields = classModel.getFieldList();
        // beginMessage and endMessage bound the reads to this message, so a nested bean stops at
        // the end of its own bytes.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
            FieldModel field = null;
            // Each tag is matched by a scan over the field list, using the same tagOf rule as the
            // writer.
            for (int i = 0; i < fields.size(); i++) {
                if (tagOf(fields.get(i), i) == tag) {
                    field = fields.get(i);
                    break;
                }
            }
            if (field == null) {
                // Tags with no matching field are skipped, so data with extra fields still reads.
                reader.skip();
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getFieldClass();
            if (List.class.isAssignableFrom(type)) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) field.get(bean);
                // The list is created on the first element and reused after that, so elements come
                // back in the order they were written.
                if (list == null) {
                    list = new ArrayList<>();
                    field.set(bean, list);
                }
                // Elements are read as the list's type argument, or as a nested bean when that
                // argument is not a plain class.
                list.add(readValue(reader, field.getFieldParmClass()));
            } else {
                field.set(bean, readValue(reader, type));
            }
        }
        reader.endMessage(token);
        return bean;
    }

    private static Object readValue(ProtoReader reader, Class<?> type) throws IOException, ReflectiveOperationException {
        if (type == int.class || type == Integer.class) {
            // Narrowing keeps the low bits, so the ten-byte varint written for -1 comes back as
            // -1.
            return (int) reader.readVarint64();
        } else if (type == short.class || type == Short.class) {
            return (short) reader.readVarint64();
        } else if (type == byte.class || type == Byte.class) {
            return (byte) reader.readVarint64();
        } else if (type == long.class || type == Long.class) {
            return reader.readVarint64();
        } else if (type == boolean.class || type == Boolean.class) {
            // Any non-zero value reads as true.
            return reader.readVarint32() != 0;
        } else if (type == double.class || type == Double.class) {
            return Double.longBitsToDouble(reader.readFixed64());
        } else if (type == float.class || type == Float.class) {
            return Float.intBitsToFloat(reader.readFixed32());
        } else if (IEnum.class.isAssignableFrom(type)) {
            // IEnum values are resolved by their wire value through EnumUtil rather than by
            // ordinal.
            return EnumUtil.getEnumByValue((int) reader.readVarint64(), type);
        } else if (type.isEnum()) {
            int ordinal = reader.readVarint32();
            Object[] constants = type.getEnumConstants();
            // An ordinal outside the enum's constants gives null rather than throwing.
            return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
        } else if (type == String.class) {
            return reader.readString();
        } else if (type == byte[].class) {
            return reader.readBytes().toByteArray();
        } else if (type == ByteString.class) {
            return reader.readBytes();
        } else {
            // Any other type is read as a nested bean, recursing through readFields.
            return readFields(reader, type);
        }
    }
}
