package snakes.api;

/**
 * A direction in which the held end of a snake moves.
 */
public enum Direction {
    UP, DOWN, LEFT, RIGHT
}
