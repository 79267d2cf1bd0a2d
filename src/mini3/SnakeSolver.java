package mini3;

import mirera.OurSnakeSolver;

/**
 * The solution under check. This one hands on to the reference; replace this file with your own to
 * check it.
 */
public class SnakeSolver extends OurSnakeSolver {

    public SnakeSolver(int maxMoves) {
        super(maxMoves);
    }
}
