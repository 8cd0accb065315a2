// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.dcgt;

public enum STAGEVIEW_BTN_TYPE {
    STAGEVIEW_BTN_OK, STAGEVIEW_BTN_CANCEL, STAGEVIEW_BTN_MAP
}
