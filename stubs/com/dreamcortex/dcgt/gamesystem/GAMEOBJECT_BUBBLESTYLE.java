// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.dcgt.gamesystem;

public enum GAMEOBJECT_BUBBLESTYLE {
    GAMEOBJECT_BUBBLESTYLE_NORMAL, GAMEOBJECT_BUBBLESTYLE_LOOPSCALE
}
