// Stand-in for the game-template engine (not in the repository): finds the shortest walk between
// two units of a path map (breadth-first over the four neighbours).
package com.dreamcortex.PathFindingSystem;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Vector;

import org.cocos2d.types.CGPoint;

public class PathFindingManager {
    private static PathFindingManager instance;

    public static PathFindingManager sharedManager() {
        if (instance == null)
            instance = new PathFindingManager();
        return instance;
    }

    /**
     * The cells after start up to end. A start or end off the walkable grid, or no way between
     * them, gives the straight step to end.
     */
    public Vector<Waypoint> findPathForMap(PathMap map, CGPoint start, CGPoint end) {
        int w = map.getWidth(), h = map.getHeight();
        int sx = Math.round(start.x), sy = Math.round(start.y), ex = Math.round(end.x), ey = Math.round(end.y);
        Vector<Waypoint> path = new Vector<Waypoint>();
        if (sx == ex && sy == ey)
            return path;
        int[] from = new int[w * h];
        Arrays.fill(from, -1);
        boolean onGrid = map.getPathTypeAtPoint(sx, sy) == PathMap.PATH_WALKABLE && map.getPathTypeAtPoint(ex, ey) == PathMap.PATH_WALKABLE;
        if (onGrid) {
            ArrayDeque<Integer> open = new ArrayDeque<Integer>();
            open.add(sy * w + sx);
            from[sy * w + sx] = sy * w + sx;
            int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            while (!open.isEmpty() && from[ey * w + ex] < 0) {
                int cell = open.poll();
                for (int[] s : steps) {
                    int nx = cell % w + s[0], ny = cell / w + s[1];
                    if (map.getPathTypeAtPoint(nx, ny) == PathMap.PATH_WALKABLE && from[ny * w + nx] < 0) {
                        from[ny * w + nx] = cell;
                        open.add(ny * w + nx);
                    }
                }
            }
        }
        if (!onGrid || from[ey * w + ex] < 0) {
            path.add(new Waypoint(ex, ey));
            return path;
        }
        for (int cell = ey * w + ex; cell != sy * w + sx; cell = from[cell])
            path.add(0, new Waypoint(cell % w, cell / w));
        return path;
    }
}
