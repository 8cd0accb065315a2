// Stand-in for the game-template engine (not in the repository): a cell of a path map.
package com.dreamcortex.PathFindingSystem;

public class Waypoint {
    public final int x, y;

    public Waypoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
