package mini3;

import coloring.api.Cell;

import java.awt.Color;

import mirera.OurFloodFiller;

/**
 * The solution under check. This one hands on to the reference; replace this file with your own to
 * check it. It must declare no fields.
 */
public class FloodFiller {

    /**
     * Colors every unseen, non-boundary cell of the region reachable from row, col.
     */
    public static void fillRegion(Cell[][] grid, int row, int col, Color color) {
        OurFloodFiller.fillRegionOurs(grid, row, col, color);
    }
}
