// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.dcgt;

public enum STAGE_STATE {
    STAGE_PREPARE, STAGE_STARTED, STAGE_ENDING, STAGE_ENDED
}
