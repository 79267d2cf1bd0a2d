package coloring.api;

import coloring.ColoringBook;

import java.awt.Color;

/**
 * One cell of a coloring book. A boundary cell starts BOUNDARY and black, any other UNSEEN and
 * white.
 */
public class Cell {
    private final ColoringBook book;
    private final boolean boundary;
    private Status status;
    private Color color;

    public Cell(ColoringBook book, boolean boundary) {
        this.book = book;
        this.boundary = boundary;
        status = boundary ? Status.BOUNDARY : Status.UNSEEN;
        color = boundary ? Color.BLACK : Color.WHITE;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Sets the status, then tells the book's observer, when one is set.
     */
    public void setStatus(Status status) {
        this.status = status;
        CellObserver observer = book.getObserver();
        if (observer != null) {
            observer.update(this);
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isBoundary() {
        return boundary;
    }
}
