// Stand-in for the game-template engine (not in the repository).
package com.dreamcortex.prettytemplate;

public enum FACILITY_STATE {
    FACILITY_AVAILABLE, FACILITY_SERVICE_STARTED, FACILITY_SERVICE_FINISHED
}
