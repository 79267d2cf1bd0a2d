package coloring;

import coloring.api.Cell;
import coloring.api.CellObserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import mini3.FloodFiller;

/**
 * A grid of cells to be filled with colors.
 */
public class ColoringBook {
    protected Cell[][] grid;
    private CellObserver observer;

    /**
     * A cell a character: '#' is a boundary, anything else is open.
     */
    public ColoringBook(String[] rows) {
        grid = new Cell[rows.length][rows[0].length()];
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getColumns(); col++) {
                grid[row][col] = new Cell(this, rows[row].charAt(col) == '#');
            }
        }
    }

    /**
     * A cell a pixel of the image read from the classpath: dark pixels are boundary.
     */
    public ColoringBook(String imageName) {
        BufferedImage image;
        try {
            image = ImageIO.read(ColoringBook.class.getResource("/" + imageName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        grid = new Cell[image.getHeight()][image.getWidth()];
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getColumns(); col++) {
                Color pixel = new Color(image.getRGB(col, row));
                boolean dark = pixel.getRed() + pixel.getGreen() + pixel.getBlue() < 3 * 128;
                grid[row][col] = new Cell(this, dark);
            }
        }
    }

    public int getRows() {
        return grid.length;
    }

    public int getColumns() {
        return grid[0].length;
    }

    public Cell getCell(int row, int col) {
        return grid[row][col];
    }

    public CellObserver getObserver() {
        return observer;
    }

    public void setObserver(CellObserver observer) {
        this.observer = observer;
    }

    /**
     * Fills the region reachable from row, col with the solution under check.
     */
    public void fill(int row, int col, Color color) {
        FloodFiller.fillRegion(grid, row, col, color);
    }
}
