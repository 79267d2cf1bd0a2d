package mirera;

import coloring.api.Cell;
import coloring.api.Status;

import java.awt.Color;

/**
 * A class that sets the provided cells to specified colors.
 * 
 */
public class OurFloodFiller {

	/**
	 * Given a color, transform all unseen, non-boundary cells in the region
	 * reachable from the provided row, col to that color.
	 * 
	 * @param grid the coloring grid
	 * @param row row to start 
	 * @param col column to start
	 * @param color the new color
	 */
	public static void fillRegionOurs(Cell[][] grid, int row, int col, Color color) {
		// Row is checked first, so an empty grid returns before grid[0] is read.
		if (row < 0 || row >= grid.length  || col < 0 || col >= grid[0].length){
			// Cell out-of-bounds
			return;
		}
		Cell curr = grid[row][col];
		
		// Status is set before any recursive call, so a cell already on the current path or
		// finished is skipped. This stops endless recursion between neighbours.
		if (curr.getStatus() != Status.UNSEEN || curr.isBoundary()){
			return;
		}
		
		// Seen it
		curr.setStatus(Status.SEEN);
		
		// UP
		
		curr.setStatus(Status.EXPLORE_UP);
		fillRegionOurs(grid, row - 1, col, color);
		
		// LEFT
		
		curr.setStatus(Status.EXPLORE_LEFT);
		fillRegionOurs(grid, row, col - 1, color);
		
		// DOWN
		
		curr.setStatus(Status.EXPLORE_DOWN);
		fillRegionOurs(grid, row + 1, col, color);
		
		// RIGHT
		
		curr.setStatus(Status.EXPLORE_RIGHT);
		fillRegionOurs(grid, row, col + 1, color);
		
		// DONE
		curr.setStatus(Status.DONE);
		// The color is applied only after all four neighbours are explored.
		curr.setColor(color);
	}
}
