/*
 * Streams bytes through a 64-byte buffer into a four-word chaining state. update hands each full
 * block to processBlock, and finish appends padding and the bit length before writing the state
 * out as 16 bytes. hash runs reset, update and finish in that order. The state, count, buffer and
 * digest fields are shared by these calls, so one instance must not hash two strings at the same
 * time.
 */
package unnamed;

// MD5 digest; hash() returns the digest of a string as lowercase hex.
public class StringHasher {
      /**
       * Four chaining words held in longs; only their low 32 bits ever affect the output.
       */
      private long[] state;
      /**
       * Message length in bits: count[0] takes the bits added by each update and count[1] the part
       * past 32 bits; (count[0]>>>3)&63 is the number of bytes waiting in buffer.
       */
      private long[] count;
      /**
       * Holds the unfinished block between update calls.
       */
      private byte[] buffer;
      public String digest;
      private byte[] digestBytes;

      /**
       * A 0x80 byte followed by zeros, 64 bytes in all; finish feeds only its first padLength
       * bytes.
       */
      static final byte PADDING[] = {
              -128, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0,
              0, 0
      };


      public StringHasher() {
            this.state = new long[4];
            this.count = new long[2];
            this.buffer = new byte[64];
            this.digestBytes = new byte[16];
            this.reset();
      }


      /**
       * Reads a byte as 0..255 instead of sign-extending it, e.g. -128 becomes 128 and -1 becomes
       * 255.
       */
      public static long toUnsignedLong(byte value) {
            return (long)(value < 0?value & 255:value);
      }

      private long roundF(long x, long y, long z) {
            // -1L ^ x is bitwise NOT, so each bit comes from y where x is set and from z where it
            // is clear.
            return x & y | (-1L ^ x) & z;
      }

      private long stepF(long a, long b, long c, long d, long x, long shift, long constant) {
            long sum = this.roundF(b, c, d) + x + constant + a;
            // Casting sum to int keeps its low 32 bits, which are rotated left by shift before b
            // is added; with shift 7 the top 7 bits wrap round to the bottom.
            return (long)((int)sum >>> (int)(32L - shift) | (int)sum << (int)shift) + b;
      }

      private void reset() {
            this.count[0] = 0L;
            this.count[1] = 0L;
            // Fixed starting values of the four chaining words, restored before every hash.
            this.state[0] = 1732584193L;
            this.state[1] = 4023233417L;
            this.state[2] = 2562383102L;
            this.state[3] = 271733878L;
      }

      private void processBlock(byte[] block) {
            long a = this.state[0];
            long b = this.state[1];
            long c = this.state[2];
            long d = this.state[3];
            long[] x = new long[16];
            // Splits the 64-byte block into sixteen little-endian 32-bit words.
            this.decodeLittleEndian(x, block, 64);
            // Round one takes the words in order 0 to 15 with shifts cycling 7, 12, 17, 22, and
            // each step updates the next of a, d, c, b.
            a = this.stepF(a, b, c, d, x[0], 7L, 3614090360L);
            d = this.stepF(d, a, b, c, x[1], 12L, 3905402710L);
            c = this.stepF(c, d, a, b, x[2], 17L, 606105819L);
            b = this.stepF(b, c, d, a, x[3], 22L, 3250441966L);
            a = this.stepF(a, b, c, d, x[4], 7L, 4118548399L);
            d = this.stepF(d, a, b, c, x[5], 12L, 1200080426L);
            c = this.stepF(c, d, a, b, x[6], 17L, 2821735955L);
            b = this.stepF(b, c, d, a, x[7], 22L, 4249261313L);
            a = this.stepF(a, b, c, d, x[8], 7L, 1770035416L);
            d = this.stepF(d, a, b, c, x[9], 12L, 2336552879L);
            c = this.stepF(c, d, a, b, x[10], 17L, 4294925233L);
            b = this.stepF(b, c, d, a, x[11], 22L, 2304563134L);
            a = this.stepF(a, b, c, d, x[12], 7L, 1804603682L);
            d = this.stepF(d, a, b, c, x[13], 12L, 4254626195L);
            c = this.stepF(c, d, a, b, x[14], 17L, 2792965006L);
            b = this.stepF(b, c, d, a, x[15], 22L, 1236535329L);
            // Round two starts at word 1 and steps the index by 5 mod 16, with shifts 5, 9, 14,
            // 20.
            a = this.stepG(a, b, c, d, x[1], 5L, 4129170786L);
            d = this.stepG(d, a, b, c, x[6], 9L, 3225465664L);
            c = this.stepG(c, d, a, b, x[11], 14L, 643717713L);
            b = this.stepG(b, c, d, a, x[0], 20L, 3921069994L);
            a = this.stepG(a, b, c, d, x[5], 5L, 3593408605L);
            d = this.stepG(d, a, b, c, x[10], 9L, 38016083L);
            c = this.stepG(c, d, a, b, x[15], 14L, 3634488961L);
            b = this.stepG(b, c, d, a, x[4], 20L, 3889429448L);
            a = this.stepG(a, b, c, d, x[9], 5L, 568446438L);
            d = this.stepG(d, a, b, c, x[14], 9L, 3275163606L);
            c = this.stepG(c, d, a, b, x[3], 14L, 4107603335L);
            b = this.stepG(b, c, d, a, x[8], 20L, 1163531501L);
            a = this.stepG(a, b, c, d, x[13], 5L, 2850285829L);
            d = this.stepG(d, a, b, c, x[2], 9L, 4243563512L);
            c = this.stepG(c, d, a, b, x[7], 14L, 1735328473L);
            b = this.stepG(b, c, d, a, x[12], 20L, 2368359562L);
            // Round three starts at word 5 and steps by 3 mod 16, with shifts 4, 11, 16, 23.
            a = this.stepH(a, b, c, d, x[5], 4L, 4294588738L);
            d = this.stepH(d, a, b, c, x[8], 11L, 2272392833L);
            c = this.stepH(c, d, a, b, x[11], 16L, 1839030562L);
            b = this.stepH(b, c, d, a, x[14], 23L, 4259657740L);
            a = this.stepH(a, b, c, d, x[1], 4L, 2763975236L);
            d = this.stepH(d, a, b, c, x[4], 11L, 1272893353L);
            c = this.stepH(c, d, a, b, x[7], 16L, 4139469664L);
            b = this.stepH(b, c, d, a, x[10], 23L, 3200236656L);
            a = this.stepH(a, b, c, d, x[13], 4L, 681279174L);
            d = this.stepH(d, a, b, c, x[0], 11L, 3936430074L);
            c = this.stepH(c, d, a, b, x[3], 16L, 3572445317L);
            b = this.stepH(b, c, d, a, x[6], 23L, 76029189L);
            a = this.stepH(a, b, c, d, x[9], 4L, 3654602809L);
            d = this.stepH(d, a, b, c, x[12], 11L, 3873151461L);
            c = this.stepH(c, d, a, b, x[15], 16L, 530742520L);
            b = this.stepH(b, c, d, a, x[2], 23L, 3299628645L);
            // Round four starts at word 0 and steps by 7 mod 16, with shifts 6, 10, 15, 21.
            a = this.stepI(a, b, c, d, x[0], 6L, 4096336452L);
            d = this.stepI(d, a, b, c, x[7], 10L, 1126891415L);
            c = this.stepI(c, d, a, b, x[14], 15L, 2878612391L);
            b = this.stepI(b, c, d, a, x[5], 21L, 4237533241L);
            a = this.stepI(a, b, c, d, x[12], 6L, 1700485571L);
            d = this.stepI(d, a, b, c, x[3], 10L, 2399980690L);
            c = this.stepI(c, d, a, b, x[10], 15L, 4293915773L);
            b = this.stepI(b, c, d, a, x[1], 21L, 2240044497L);
            a = this.stepI(a, b, c, d, x[8], 6L, 1873313359L);
            d = this.stepI(d, a, b, c, x[15], 10L, 4264355552L);
            c = this.stepI(c, d, a, b, x[6], 15L, 2734768916L);
            b = this.stepI(b, c, d, a, x[13], 21L, 1309151649L);
            a = this.stepI(a, b, c, d, x[4], 6L, 4149444226L);
            d = this.stepI(d, a, b, c, x[11], 10L, 3174756917L);
            c = this.stepI(c, d, a, b, x[2], 15L, 718787259L);
            b = this.stepI(b, c, d, a, x[9], 21L, 3951481745L);
            // These sums can grow past 32 bits, but the int casts in the steps and the byte masks
            // in encodeLittleEndian read only the low 32, and addition keeps those bits exact.
            this.state[0] += a;
            this.state[1] += b;
            this.state[2] += c;
            this.state[3] += d;
      }

      private void update(byte[] input, int length) {
            int inputIndex = 0;
            byte[] block = new byte[64];
            // Bytes already buffered, read from the bit count before this call raises it.
            int bufferIndex = (int)(this.count[0] >>> 3) & 63;
            // Adds the new length in bits and bumps count[1] if the sum wraps; the next step adds
            // the bits of the length that spill past 32.
            if((this.count[0] += (long)(length << 3)) < (long)(length << 3)) {
                  ++this.count[1];
            }

            this.count[1] += (long)(length >>> 29);
            // Room left in the buffer: with 10 bytes buffered and length 100, 54 bytes fill the
            // buffer and are processed, the loop stops because 54+63 is not below 100, and the
            // last 46 bytes are kept.
            int partLength = 64 - bufferIndex;
            int i;
            if(length >= partLength) {
                  this.copyBytes(this.buffer, input, bufferIndex, 0, partLength);
                  this.processBlock(this.buffer);

                  // Each further whole 64-byte chunk is processed straight from input through the
                  // scratch block.
                  for(i = partLength; i + 63 < length; i += 64) {
                        this.copyBytes(block, input, 0, i, 64);
                        this.processBlock(block);
                  }

                  bufferIndex = 0;
                  inputIndex = i;
            }

            // Keeps the leftover tail; when length is below partLength, this only appends the
            // whole input at bufferIndex.
            this.copyBytes(this.buffer, input, bufferIndex, inputIndex, length - inputIndex);
      }

      private void copyBytes(byte[] dest, byte[] src, int destPos, int srcPos, int length) {
            for(int i = 0; i < length; ++i) {
                  dest[destPos + i] = src[srcPos + i];
            }

      }

      /**
       * Writes each long as four bytes, low byte first, keeping only its low 32 bits; length
       * counts bytes, so length/4 words are written.
       */
      private void encodeLittleEndian(byte[] output, long[] input, int length) {
            long mask = 255L;
            int index = 0;

            for(int i = 0; i < length; i += 4) {
                  output[i] = (byte)((int)(input[index] & mask));
                  output[i + 1] = (byte)((int)(input[index] >>> 8 & mask));
                  output[i + 2] = (byte)((int)(input[index] >>> 16 & mask));
                  output[i + 3] = (byte)((int)(input[index] >>> 24 & mask));
                  ++index;
            }

      }

      private void decodeLittleEndian(long[] output, byte[] input, int length) {
            int index = 0;

            for(int i = 0; i < length; i += 4) {
                  // Bytes 01 02 03 04 give the word 0x04030201.
                  output[index] = toUnsignedLong(input[i]) | toUnsignedLong(input[i + 1]) << 8 | toUnsignedLong(input[i + 2]) << 16 | toUnsignedLong(input[i + 3]) << 24;
                  ++index;
            }

      }

      private long roundG(long x, long y, long z) {
            // Takes bits of x where z is set and bits of y where z is clear.
            return x & z | (-1L ^ z) & y;
      }

      private long stepG(long a, long b, long c, long d, long x, long shift, long constant) {
            long sum = this.roundG(b, c, d) + x + constant + a;
            return (long)((int)sum >>> (int)(32L - shift) | (int)sum << (int)shift) + b;
      }

      public static String toHex(byte value) {
            char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            // The byte is sign-extended before the shift, but masking with 15 keeps just the
            // nibble, so byte -95 (0xA1) gives "a1".
            char[] chars = new char[]{hexDigits[value >>> 4 & 15], hexDigits[value & 15]};
            String result = new String(chars);
            return result;
      }

      private void finish() {
            byte[] bits = new byte[8];
            // Captures the bit count before padding changes it; the eight bytes hold the low 32
            // bits of each count word.
            this.encodeLittleEndian(bits, this.count, 8);
            int bufferIndex = (int)(this.count[0] >>> 3) & 63;
            int padLength;
            // Pads until 56 bytes of the last block are used, leaving 8 for the length: 3 buffered
            // bytes need 53, but 60 need 60, which pushes the message into an extra block.
            if(bufferIndex < 56) {
                  padLength = 56 - bufferIndex;
            } else {
                  padLength = 120 - bufferIndex;
            }

            this.update(PADDING, padLength);
            this.update(bits, 8);
            // Writes the four state words, low byte first, into the 16 digest bytes.
            this.encodeLittleEndian(this.digestBytes, this.state, 16);
      }

      private long roundH(long x, long y, long z) {
            // Bitwise parity of the three words.
            return x ^ y ^ z;
      }

      private long stepH(long a, long b, long c, long d, long x, long shift, long constant) {
            long sum = this.roundH(b, c, d) + x + constant + a;
            return (long)((int)sum >>> (int)(32L - shift) | (int)sum << (int)shift) + b;
      }

      private long roundI(long x, long y, long z) {
            // Computes y XOR (x OR NOT z).
            return (-1L ^ z | x) ^ y;
      }

      private long stepI(long a, long b, long c, long d, long x, long shift, long constant) {
            long sum = this.roundI(b, c, d) + x + constant + a;
            return (long)((int)sum >>> (int)(32L - shift) | (int)sum << (int)shift) + b;
      }

      public String hash(String input) {
            // Resetting first lets one instance hash many strings in turn.
            this.reset();
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] bytes = input.getBytes();
            this.update(bytes, bytes.length);
            this.finish();
            this.digest = "";

            // Two hex digits per byte give a 32-character result; an empty string still gets a
            // digest, built from padding and length alone.
            for(int i = 0; i < 16; ++i) {
                  this.digest += toHex(this.digestBytes[i]);
            }

            return this.digest;
      }
}
