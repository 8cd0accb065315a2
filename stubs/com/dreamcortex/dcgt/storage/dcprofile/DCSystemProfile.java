// Stand-in for the game-template engine (not in the repository): the data shared by all
// profiles (game points, settings, statistics).
package com.dreamcortex.dcgt.storage.dcprofile;

public class DCSystemProfile extends DCProfile {
    public DCSystemProfile() {
        super(-1, "system");
    }
}
