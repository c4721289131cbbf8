/*
 * Parses a sample server reply with XmlParser.parseBytes, with and without a UTF-8 byte order
 * mark. It checks tag lookup, repeated children, text and a missing child. Empty input must give a
 * root with a null tag, and truncated input a root not tagged c.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlParserTest {
    private static final String REPLY = "<c><srsh><sc>OK</sc></srsh><mus><md><mn>MUP</mn><url>http://127.0.0.1/audio/</url></md>"
            + "<md><mn>IPX</mn></md></mus></c>";

    private static void assertEnvelope(XmlNode root) {
        assertEquals("c", root.getTag());
        assertEquals("OK", root.getChildByTag("srsh").getChildByTag("sc").getText());
        XmlNode mus = root.getChildByTag("mus");
        // getChildByTag returns the first md, the one with a url, while getChildrenByTag counts
        // both.
        assertEquals(2, mus.getChildrenByTag("md").size());
        assertEquals("http://127.0.0.1/audio/", mus.getChildByTag("md").getChildByTag("url").getText());
        assertNull(mus.getChildByTag("ver"));
    }

    @Test
    public void readsTheServerEnvelopeWithAndWithoutByteOrderMark() {
        byte[] plain = REPLY.getBytes(StandardCharsets.UTF_8);
        assertEnvelope(XmlParser.parseBytes(plain));

        byte[] withBom = new byte[plain.length + 3];
        // EF BB BF is the UTF-8 byte order mark.
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(plain, 0, withBom, 3, plain.length);
        assertEnvelope(XmlParser.parseBytes(withBom));
    }

    @Test
    public void emptyOrTruncatedRepliesGiveNoEnvelope() {
        // Empty input still yields a node, not null, whose tag is null.
        assertNull(XmlParser.parseBytes(new byte[0]).getTag());
        XmlNode truncated = XmlParser.parseBytes("<c><srsh><sc>OK</sc>".getBytes(StandardCharsets.UTF_8));
        assertNotEquals("c", truncated.getTag());
    }
}
