// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.prettytemplate;

public enum EFFECT_TYPE {
    EFFECT_ACTIVE, EFFECT_INACTIVE
}
