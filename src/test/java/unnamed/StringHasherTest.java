package unnamed;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/** The cache file names of covers and album images (J3, J7) are hashes of names that may be Chinese. */
public class StringHasherTest {

    @Test
    public void hashesEveryByteOfANonAsciiName() throws Exception {
        String name = "月光小夜曲";
        // getBytes() uses the default charset on both sides, so the expected and actual hashes
        // agree whatever it is; %032x keeps leading zeros, always giving 32 hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(name.getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), new StringHasher().hash(name));
    }
}
