package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The official playlists of the radio home list, as the server sent them.
 */
public class RadioGroup {
    private ArrayList<PlaylistInfo> playlists;

    public RadioGroup(String type, ArrayList<PlaylistInfo> playlists, int count, String version) {
        this.playlists = playlists;
    }

    public List getPlaylists() {
        return playlists;
    }

    /**
     * Returns the same list object as getPlaylists, not a copy.
     */
    public List getRadios() {
        return playlists;
    }
}
