/*
 * Looks up one attribute value in an X.500 principal's RFC 2253 name. findValue resets the
 * cursors, copies the name into chars and walks the type=value pairs. readAttributeType reads each
 * type, then the first value character picks readHexString, readQuotedString or readValue. The
 * first value whose type matches, ignoring case, is returned. The value readers unescape in place,
 * writing at end while reading at pos; end never runs ahead of pos, so the copy is overwritten as
 * parsing goes. Malformed input throws IllegalStateException.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

public final class Rfc2253Parser {
    public final String dn;
    public final int length;

    /**
     * pos is the read cursor. beg and end bound the current token, and end is also the write
     * cursor for unescaped output.
     */
    public int pos;
    public int beg;
    public int end;
    /**
     * Start, in output positions, of the latest run of spaces, used to trim trailing spaces from
     * plain values.
     */
    public int trailingStart;

    /**
     * Working copy of dn, rebuilt on each findValue call and overwritten by unescaping.
     */
    public char[] chars;

    public Rfc2253Parser(X500Principal x500Principal) {
        dn = x500Principal.getName(X500Principal.RFC2253);
        length = dn.length();
    }

    public final String readAttributeType() {
        // 跳过前导空格
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }
        if (pos == length) {
            return null;
        }

        beg = pos;
        pos++;
        while (pos < length && chars[pos] != '=' && chars[pos] != ' ') {
            pos++;
        }
        if (pos >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        end = pos;

        // 类型名后可以有空格，空格之后必须是 '='
        if (chars[pos] == ' ') {
            while (pos < length && chars[pos] == ' ') {
                pos++;
            }
            if (chars[pos] != '=' || pos == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }
        }

        pos++;

        // 跳过 '=' 之后的空格
        while (pos < length && chars[pos] == ' ') {
            pos++;
        }

        // 去掉 "OID." 前缀
        if ((end - beg > 4) && (chars[beg + 3] == '.')
                && (chars[beg] == 'O' || chars[beg] == 'o')
                && (chars[beg + 1] == 'I' || chars[beg + 1] == 'i')
                && (chars[beg + 2] == 'D' || chars[beg + 2] == 'd')) {
            beg += 4;
        }

        return new String(chars, beg, end - beg);
    }

    /**
     * Called with pos on the opening quote. Returns the text between the quotes with escapes
     * decoded, and leaves pos past any spaces after the closing quote.
     */
    public final String readQuotedString() {

        pos++; // 跳过开头的引号
        beg = pos;
        end = beg;

        while (true) {
            if (pos == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }

            if (chars[pos] == '"') {
                // 跳过结尾引号之后的空格
                pos++;
                while (pos < length && chars[pos] == ' ') {
                    pos++;
                }
                break;
            } else if (chars[pos] == '\\') {
                chars[end] = readEscaped();
            } else {
                chars[end] = chars[pos];
            }
            pos++;
            end++;
        }

        return new String(chars, beg, end - beg);
    }

    /**
     * Accepts '#' followed by hex digits up to a separator, a space or the end, lowercasing A-F in
     * place. The span including '#' must have an odd length of at least 5, as in "#0403", and is
     * returned as text with the '#'.
     */
    public final String readHexString() {

        if (pos + 4 >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        beg = pos;
        pos++;

        char c;

        for (; ; ) {

            if (pos == length) {
                end = pos;
                break;
            }

            switch (chars[pos]) {
                case '+':
                case ',':
                case ';':
                    end = pos;
                    break;
                // A space ends the value; the spaces after it are skipped so pos lands on the next
                // separator.
                case ' ':
                    end = pos;

                    pos++;

                    scanForTrailingSpaces:
                    while (pos < length) {
                        switch (chars[pos]) {
                            case ' ':
                                pos++;
                                continue;
                            default:
                                break scanForTrailingSpaces;
                        }
                    }

                    break;
                default:
                    c = chars[pos];

                    if (c >= 'A' && c <= 'F') {
                        c += ' ';
                        chars[pos] = c;
                    }

                    pos++;
                    continue;
            }

            break;

        }


        // 至少要有 '#' 加上两个字节的十六进制，且总长度必须为奇数
        int len = end - beg;
        if (len < 5 || (len & 1) == 0) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        // 将十六进制解码为字节
        byte[] bytes = new byte[len / 2];
        for (int i = 0, p = beg + 1; i < bytes.length; i++, p += 2) {
            bytes[i] = (byte) readHexByte(p);
        }

        return new String(chars, beg, len);
    }

    /**
     * Called with pos on the backslash. A listed special character is returned as itself; anything
     * else is read as hex-encoded UTF-8. pos ends on the last character consumed, and the caller
     * advances past it.
     */
    public final char readEscaped() {

        pos++;

        if (pos == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        }

        switch (chars[pos]) {

            case ' ':
            case '%':
            case '\\':
            case '_':
            case '"':
            case '#':
            case '*':
            case '+':
            case ',':
            case ';':
            case '<':
            case '=':
            case '>':
                return chars[pos];
            default:
                // 其余按十六进制编码的UTF-8读取
        }

        return readUtf8Char();
    }

    /**
     * Decodes one to four \XX bytes into a char. For "\C3\A9", 0xC3 gives val 3 and one more byte;
     * 0xA9 adds its low six bits, 0x29, so (3<<6)+0x29 = 0xE9. A bad lead byte, a missing
     * backslash or a non-continuation byte yields '?'.
     */
    public final char readUtf8Char() {

        int b0 = readHexByte(pos);
        pos++;

        if (b0 < 0x80) {
            return (char) b0;
        } else if (b0 < 0xc0 || b0 > 0xf7) {
            return '?';
        }

        int val;

        int bytesLeft;

        if (b0 <= 0xdf) {
            val = b0 & 0x1f;
            bytesLeft = 1;
        } else if (b0 <= 0xef) {
            val = b0 & 0x0f;
            bytesLeft = 2;
        } else {
            // b0 <= 0xf7
            val = b0 & 0x07;
            bytesLeft = 3;

        }

        for (int i = 0; i < bytesLeft; i++) {
            // Check the escape character
            pos++;
            if (pos == length || chars[pos] != '\\') {
                return '?';
            }
            pos++;

            // Read the next hex byte
            int thisByte = readHexByte(pos);
            pos++;
            if ((thisByte & 0xc0) != 0x80) {
                return '?';
            }

            val = (val << 6) + (thisByte & 0x3F);
        }

        return (char) val;
    }

    /**
     * Parses the two hex digits at valHex into 0-255, so "a9" gives 10<<4|9 = 169. Throws if
     * either digit is not hex or the second lies past the end.
     */
    public final int readHexByte(int valHex) {
        if (valHex + 1 >= length)
            throw new IllegalStateException("Malformed DN: " + dn);
        char c1 = chars[valHex];
        int b1 = c1 >= '0' && c1 <= '9' ? c1 - '0' :
                c1 >= 'a' && c1 <= 'f' ? c1 - 'a' + 10 :
                        c1 >= 'A' && c1 <= 'F' ? c1 - 'A' + 10 :
                                -1;
        if (b1 == -1)
            throw new IllegalStateException("Malformed DN: " + dn);

        valHex++;

        char c2 = chars[valHex];
        int b2 = c2 >= '0' && c2 <= '9' ? c2 - '0' :
                c2 >= 'a' && c2 <= 'f' ? c2 - 'a' + 10 :
                        c2 >= 'A' && c2 <= 'F' ? c2 - 'A' + 10 :
                                -1;
        if (b2 == -1)
            throw new IllegalStateException("Malformed DN: " + dn);

        return b1 << 4 | b2;
    }

    /**
     * Copies an unquoted value up to ',', ';', '+' or the end, decoding escapes. Spaces are
     * copied, but a run of them before a separator or the end is cut off through trailingStart, so
     * "ab  ," yields "ab" while "a b" keeps its inner space.
     */
    public final String readValue() {

        beg = pos;
        end = beg;

        while (true) {
            if (pos >= length) {
                return new String(chars, beg, end - beg);
            }

            switch (chars[pos]) {
                case ';':
                case ',':
                case '+':
                    return new String(chars, beg, end - beg);
                case '\\':
                    chars[end] = readEscaped();
                    pos++;
                    end++;
                    break;
                case ' ':
                    trailingStart = end;
                    pos++;
                    chars[end] = ' ';
                    end++;

                    //寻求另外的空格，因为需要移除他们，但是当遇到+ or , or；的时候，就返回
                    while (pos < length && chars[pos] == ' ') {
                        chars[end] = ' ';
                        end++;
                        pos++;
                    }

                    if (pos == length || chars[pos] == ',' || chars[pos] == '+' || chars[pos] == ';') {
                        return new String(chars, beg, trailingStart - beg);
                    }
                    break;
                default:
                    chars[end] = chars[pos];
                    pos++;
                    end++;
                    break;
            }
        }
    }

    /**
     * Returns the first matching value. Returns null for an empty name, a type with nothing after
     * it, or no match before the end. A separator that is not followed by another type throws.
     */
    public String findValue(String desiredAttribute) {

        pos = 0;
        beg = 0;
        end = 0;
        trailingStart = 0;
        chars = dn.toCharArray();

        String attribute = readAttributeType();

        if (attribute == null) {
            return null;
        }

        do {

            if (pos == length) {
                return null;
            }

            String value;

            switch (chars[pos]) {

                case '#':
                    value = readHexString();
                    break;
                case '+':
                case ',':
                case ';':
                    value = "";
                    break;
                case '\"':
                    value = readQuotedString();
                    break;
                default:
                    value = readValue();

            }

            if (desiredAttribute.equalsIgnoreCase(attribute)) {
                return value;
            }

            //必须有下一个NAME 和 VALUE组合才行

            if (pos >= length) {
                return null;
            }

            // After a value only a separator may follow; pos then steps past it to the next type.
            switch (chars[pos]) {
                case ',':
                case ';':
                case '+':
                    break;
                default:
                    throw new IllegalStateException("Malformed DN: " + dn);
            }

            pos++;

            attribute = readAttributeType();

        } while (attribute != null);

        throw new IllegalStateException("Malformed DN: " + dn);
    }
}
