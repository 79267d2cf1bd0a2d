package snakes.hw3;

import java.util.ArrayList;

import snakes.api.SnakePiece;

/**
 * A snake: its id, the character that stands for it in a grid and in a move, and its pieces in
 * order from head to tail.
 */
public class Snake {
    private final char id;
    ArrayList<SnakePiece> pieces;

    Snake(char id, ArrayList<SnakePiece> pieces) {
        this.id = id;
        this.pieces = pieces;
    }

    public char getId() {
        return id;
    }

    public SnakePiece getHead() {
        return pieces.get(0);
    }

    public SnakePiece getTail() {
        return pieces.get(pieces.size() - 1);
    }
}
