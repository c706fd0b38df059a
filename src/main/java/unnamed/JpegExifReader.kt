/*
 * Scans a JPEG stream marker by marker to find one segment. For an APP1 segment with the expected
 * header, it hands the remaining length to ByteOrder.readTiffValue. Each step consumes bytes, so
 * the calls must run in order: seekToMarker, then the header check, then the value read, each
 * starting where the last stopped.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

object JpegExifReader {
   @JvmStatic
   fun decodeLength(segmentLengthBytes: Int): Int {
      return ByteOrder.decode(segmentLengthBytes)
   }

   fun isStartOfFrame(markerId: Int): Boolean {
      return when (markerId) {
         192, 193, 194, 195, 197, 198, 199, 201, 202, 203, 205, 206, 207 -> true
         else -> false
      }
   }

   @JvmStatic
   fun readApp1Length(inputStream: InputStream): Int {
      var result: Int = 0

      try {
         // Zero means no usable segment; an IOException also leaves the result at 0.
         val lengthOfExifSegment: Int = readExifSegmentLength(inputStream)
         if (lengthOfExifSegment != 0) {
            result = ByteOrder.readTiffValue(inputStream, lengthOfExifSegment)
         }
      } catch (e: IOException) {
      }

      return result
   }

   @Throws(IOException::class)
   fun readExifSegmentLength(stream: InputStream): Int {
      if (seekToMarker(stream, 225)) {
         var segmentLength: Int = StreamReader.readInt(stream, 2, false)
         // The length counts its own two bytes, so more than six payload bytes must follow. A
         // length of 100 returns 92 after dropping the two length bytes and the six header bytes.
         if (segmentLength - 2 > 6) {
            val exifTag: Int = StreamReader.readInt(stream, 4, false)
            val padding: Int = StreamReader.readInt(stream, 2, false)
            segmentLength -= 8
            if (exifTag == 1165519206 && padding == 0) {
               return segmentLength
            }
         }
      }

      return 0
   }

   @JvmStatic
   @Throws(IOException::class)
   fun seekToMarker(inputStream: InputStream, markerToFind: Int): Boolean {
      // Each marker must begin with a 255 byte; any other byte here ends the search with false.
      while (StreamReader.readInt(inputStream, 1, false) == 255) {
         var marker: Int = 255

         // Extra 255 bytes are fill; the first other byte is the marker id.
         while (marker == 255) {
            marker = StreamReader.readInt(inputStream, 1, false)
         }

         // When asked for 192, any id accepted by isStartOfFrame counts as a match.
         if (markerToFind == 192 && isStartOfFrame(marker)) {
            return true
         }

         if (marker == markerToFind) {
            return true
         }

         // Ids 1 and 216 carry no length to skip, while 217 and 218 end the scan.
         if (marker != 1 && marker != 216) {
            if (marker == 217 || marker == 218) {
               break
            }

            val size: Int = StreamReader.readInt(inputStream, 2, false) - 2
            inputStream.skip(size.toLong())
         }
      }

      return false
   }
}
