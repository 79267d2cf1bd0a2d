package coloring.api;

/**
 * The state of a cell during a flood fill.
 */
public enum Status {
    BOUNDARY, UNSEEN, SEEN, EXPLORE_UP, EXPLORE_LEFT, EXPLORE_DOWN, EXPLORE_RIGHT, DONE
}
