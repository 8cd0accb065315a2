// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.prettytemplate;

public enum STAFF_STATE {
    STAFF_AVAILABLE, STAFF_WALKING, STAFF_WORKING
}
