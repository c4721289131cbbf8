/*
 * Feeds ResponseParser.parseRadioDetail a radio-detail reply in the server's format. It checks the
 * radio stored under id 3001 in LazyMapRegistry's shared map, including its songs and related
 * radios. An envelope with OK and no radio must also parse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;

import org.junit.Test;

public class RadioDetailParserTest {

    @Test
    public void radioDetailReplyBecomesTheRadioAndItsSongs() {
        String reply = "<c><srsh><sc>OK</sc></srsh><v><rw>3001</rw><rn>Morning Jazz</rn><rd>Piano</rd><rc>45</rc>"
                + "<n1>r3001</n1><rm><k1></k1><l1></l1>"
                + "<rmv><w>10001</w><x>Gentle Waltz</x><o>Miles Harbor</o><n2>/song/10001.wav</n2>"
                + "<n3>/song/10001_hq.wav</n3><lo>24</lo><zz>Morning Jazz</zz><gs>10001</gs></rmv>"
                + "<rmv><w>10002</w><x>Velvet Serenade</x><o>Ella Brooks</o><n2>/song/10002.wav</n2>"
                + "<n3>/song/10002_hq.wav</n3><lo>38</lo><zz>Morning Jazz</zz><gs>10002</gs></rmv>"
                + "</rm></v><d3><dn>Related</dn><v><rw>3002</rw><rn>Evening Jazz</rn><rd>Late</rd><n1>r3002</n1></v></d3>"
                + "<pid>0</pid></c>";
        // The registry is reached through getInstance, so a radio left by an earlier test would
        // otherwise satisfy the get below.
        LazyMapRegistry.getInstance().getMap().remove("3001");
        assertTrue(ResponseParser.parseRadioDetail(null, reply));

        RadioInfo radio = LazyMapRegistry.getInstance().getMap().get("3001");
        assertEquals("Morning Jazz", radio.getProgramName());
        // getUrl is expected to give the rc value 45, and getErrorMessage 10002, the id of the
        // last rmv entry.
        assertEquals("45", radio.getUrl());
        assertEquals("10002", radio.getErrorMessage());
        // The first radio in d3 becomes the first related item, read as a SongInfo title.
        assertEquals("Evening Jazz", ((SongInfo) radio.getRelatedSongs().get(0)).getTitle());
        assertEquals(2, radio.getSongs().size());
        FMSongDetailInfo song = (FMSongDetailInfo) radio.getSongs().get(1);
        assertEquals("10002", song.getSongId());
        assertEquals("Velvet Serenade", song.getSongName());
        assertEquals("Ella Brooks", song.getArtistName());
        assertEquals("/song/10002.wav", song.getAudioUrl());
        assertEquals("/song/10002_hq.wav", song.getHighQualityAudioUrl());
        assertEquals("38", song.getDuration());

        assertTrue(ResponseParser.parseRadioDetail(null, "<c><srsh><sc>OK</sc></srsh><pid>0</pid></c>"));
    }
}
