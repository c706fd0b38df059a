package unnamed;

public class ArcFourDecryptor extends KeyState {

    public ArcFourDecryptor(int len) {
        super(len);
    }

    public void decrypt(byte[] data, int offset, int len, byte[] result) {
        for (int i = 0; i < len; i++) {
            int position = index;
            byte keyStreamByte = (byte)(sBox[keyLength + position & 0xFF] );
            index = position - 1;

            // the cipher byte goes into the slot read before the decrement
            sBox[position & 0xFF] = data[offset + i];

            result[i] = (byte)(data[offset + i] - keyStreamByte );
        }
    }

}
