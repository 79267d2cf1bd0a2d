package mirera;

import coloring.ColoringBook;

import java.awt.Color;

/**
 * The coloring book filled by the reference flood fill.
 */
public class OurColoringBook extends ColoringBook {

	public OurColoringBook(String[] rows) {
		super(rows);
	}

	public OurColoringBook(String imageName) {
		super(imageName);
	}

	@Override
	public void fill(int row, int col, Color color) {
		OurFloodFiller.fillRegionOurs(grid, row, col, color);
	}
}
