// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.dcgt;

public enum PROGRAM_STATE {
    PROGRAM_MAINMENU_STATE, PROGRAM_STAGE_STATE
}
