/*
 * Checks how SnakeBasket orders snake pieces, refuses or makes moves, records and undoes them, and
 * ends the game, plus one run of OurSnakeSolver.
 */
package snakes.hw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import mirera.OurSnakeSolver;

import org.junit.Test;

import snakes.api.Direction;
import snakes.api.SnakePiece;

public class SnakeBasketTest {
    /**
     * Snake 1 covers (1,3) and (1,4), head (1,3); snake 2 covers (1,5) and (2,5), head (1,5),
     * directly below the exit at (0,5).
     */
    private static final String[] GRID = {
            "#####E#",
            "#..112#",
            "#....2#",
            "#######", };

    @Test
    public void headIsTheEndFirstInReadingOrder() {
        // (0,0) comes first in reading order but has two neighbours; (1,0), with one, is the first
        // end found.
        Snake s = new SnakeBasket(new String[] { "111", "1.1" }).getAllSnakes().get(0);
        assertEquals(new SnakePiece(1, 0), s.getHead());
        assertEquals(new SnakePiece(1, 2), s.getTail());
    }

    @Test
    public void movesAreRefusedOrMadeAndUndone() {
        SnakeBasket b = new SnakeBasket(GRID);
        Snake one = b.getAllSnakes().get(0);
        String start = b.getSignature();

        // Grabs snake 1 by its tail: RIGHT hits snake 2 at (1,5), UP hits the wall at (0,4).
        b.grabSnake(1, 4);
        b.move(Direction.RIGHT); // into snake 2
        b.move(Direction.UP); // into a wall
        assertEquals(0, b.getMoves());
        assertEquals(start, b.getSignature());

        // The tail moves to (2,4) and the pieces become (1,4), (2,4), so (1,4) is now the head.
        b.move(Direction.DOWN);
        b.releaseSnake();
        assertEquals(new SnakePiece(1, 4), one.getHead());
        assertEquals(new SnakePiece(2, 4), one.getTail());
        b.grabSnake(1, 4);
        b.move(Direction.LEFT);
        assertEquals("1tD,1hL,", b.getMoveList());
        assertEquals(new SnakePiece(1, 3), one.getHead());

        // Each undo restores the stored piece list, so two undos bring back the starting
        // signature.
        b.undoMove();
        b.undoMove();
        assertEquals(0, b.getMoves());
        assertEquals("", b.getMoveList());
        assertEquals(start, b.getSignature());
    }

    @Test
    public void headOnExitEndsTheGame() {
        SnakeBasket b = new SnakeBasket(GRID);
        // The exit at (0,5) is not a wall, so moving snake 2's head UP is allowed.
        b.grabSnake(1, 5);
        b.move(Direction.UP);
        assertTrue(b.isOver());
        // grabSnake holds nothing while the game is over, yet undoMove still works.
        b.grabSnake(2, 5);
        assertNull(b.currentSnake());
        b.undoMove();
        assertFalse(b.isOver());
    }

    @Test
    public void referenceSolverFindsTheShortestSolution() {
        OurSnakeSolver solver = new OurSnakeSolver(4);
        // The head at (2,1) reaches the exit at (0,1) in two UP moves.
        solver.solve(new SnakeBasket(new String[] { "#E#", "#.#", "#1#", "#1#", "#.#" }));
        assertEquals("1hU,1hU,",
                Collections.min(solver.getSolutions(), (x, y) -> x.length() - y.length()));
    }
}
