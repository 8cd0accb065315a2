// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.dcgt;

public enum CHANGE_STYLE {
    CHANGE_STYLE_UP, CHANGE_STYLE_DOWN
}
