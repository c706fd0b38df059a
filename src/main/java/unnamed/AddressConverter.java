package unnamed;

/*
 * @Desc: BytePatcher for instruction words whose top byte is 0xeb: converts their
 * 24-bit word offsets between relative and absolute form.
 */
public final class AddressConverter implements BytePatcher {
  public final boolean encodeAddresses;
  public int position;

  public AddressConverter(boolean encodeAddresses, int startPosition) {
    this.encodeAddresses = encodeAddresses;
    this.position = startPosition + 8;
  }

  @Override
  public int patch(byte[] buffer, int offset, int bufferPosition) {
    // Only whole 4-byte words are scanned. The 0 to 3 bytes left at the end stay out of the
    // returned count, so the caller must pass them again.
    int length = offset + bufferPosition - 4;
    int i = offset;
    while (i <= length) {
      // The last byte of the instruction word is 0xeb
      if ((buffer[i + 3] & 0xff) == 0xeb) {
        int address =
            ((buffer[i + 2] & 0xff) << 16) | ((buffer[i + 1] & 0xff) << 8) | (buffer[i] & 0xff);
        address = address << 2;

        // For example, with start 0, a word at byte 4 holding 1 encodes to (4 + 8 + 4) >>> 2 = 4.
        if (encodeAddresses) address = address + (this.position + i - offset);
        else address = address - (this.position + i - offset);

        address = address >>> 2;

        buffer[i + 2] = (byte) (address >>> 16);
        buffer[i + 1] = (byte) (address >>> 8);
        buffer[i] = (byte) (address);
      }
      i += 4;
    }
    int count = i - offset;
    this.position += count;
    return count;
  }
}
