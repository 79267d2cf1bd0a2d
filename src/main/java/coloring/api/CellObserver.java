package coloring.api;

/**
 * Told of each status change of a coloring book's cells.
 */
public interface CellObserver {
    void update(Cell c);
}
