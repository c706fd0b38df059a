/*
 * Decrypts bytes by subtracting a keystream byte taken from a shared table, then feeds each cipher
 * byte back into that table, so later output depends on earlier input.
 */
package unnamed;

public class ArcFourDecryptor extends KeyState {

    public ArcFourDecryptor(int len) {
        super(len);
    }

    public void decrypt(byte[] data, int offset, int len, byte[] result) {
        for (int i = 0; i < len; i++) {
            int position = _index;
            // Addition binds tighter than the mask, so this reads index (_keyLength + position) &
            // 0xFF, always 0 to 255.
            byte keyStreamByte = (byte)(_sBox[_keyLength + position & 0xFF] );
            _index = position - 1;

            // the cipher byte goes into the slot read before the decrement
            _sBox[position & 0xFF] = data[offset + i];

            result[i] = (byte)(data[offset + i] - keyStreamByte );
        }
    }

}
