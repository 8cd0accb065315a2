// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.utilities;

public enum BANNER_POSITION {
    TOP, BOTTOM
}
