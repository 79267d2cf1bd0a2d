package snakes.api;

/**
 * One cell of a snake.
 */
public record SnakePiece(int row, int col) {
}
