package snakes.hw3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import snakes.api.Direction;
import snakes.api.SnakePiece;

/**
 * A snake puzzle on a grid in the format of GridUtil. One end of a snake is grabbed and moved a
 * cell at a time; the game is over once a snake's head is on the exit.
 */
public class SnakeBasket {
    private final String[] desc;
    private final ArrayList<Snake> snakes = new ArrayList<>();
    private Snake current;
    private boolean byHead;
    private final ArrayList<Move> moves = new ArrayList<>();

    /**
     * A move made: the snake, its pieces before the move and the move as the move list writes it.
     */
    private record Move(Snake snake, ArrayList<SnakePiece> before, String text) {
    }

    public SnakeBasket(String[] desc) {
        this.desc = desc;
        // The cells of each snake, in reading order.
        Map<Character, List<SnakePiece>> cells = new LinkedHashMap<>();
        for (int row = 0; row < desc.length; row++) {
            for (int col = 0; col < desc[row].length(); col++) {
                char c = desc[row].charAt(col);
                if (c >= '1' && c <= '9') {
                    cells.computeIfAbsent(c, k -> new ArrayList<>()).add(new SnakePiece(row, col));
                }
            }
        }
        for (Map.Entry<Character, List<SnakePiece>> e : cells.entrySet()) {
            snakes.add(new Snake(e.getKey(), path(e.getKey(), e.getValue())));
        }
    }

    /**
     * Orders a snake's cells from the end that comes first in reading order to the other end.
     */
    private ArrayList<SnakePiece> path(char id, List<SnakePiece> cells) {
        SnakePiece piece = cells.stream().filter(p -> neighbours(id, p).size() <= 1).findFirst()
                .get();
        ArrayList<SnakePiece> path = new ArrayList<>();
        while (piece != null) {
            path.add(piece);
            piece = neighbours(id, piece).stream().filter(p -> !path.contains(p)).findFirst()
                    .orElse(null);
        }
        return path;
    }

    private List<SnakePiece> neighbours(char id, SnakePiece p) {
        List<SnakePiece> found = new ArrayList<>();
        for (Direction dir : Direction.values()) {
            SnakePiece next = step(p, dir);
            if (at(next) == id) {
                found.add(next);
            }
        }
        return found;
    }

    private static SnakePiece step(SnakePiece p, Direction dir) {
        switch (dir) {
            case UP:
                return new SnakePiece(p.row() - 1, p.col());
            case DOWN:
                return new SnakePiece(p.row() + 1, p.col());
            case LEFT:
                return new SnakePiece(p.row(), p.col() - 1);
            default:
                return new SnakePiece(p.row(), p.col() + 1);
        }
    }

    /**
     * The character of the cell in the starting grid; a wall outside the grid.
     */
    private char at(SnakePiece p) {
        if (p.row() < 0 || p.row() >= desc.length || p.col() < 0
                || p.col() >= desc[p.row()].length()) {
            return '#';
        }
        return desc[p.row()].charAt(p.col());
    }

    public ArrayList<Snake> getAllSnakes() {
        return snakes;
    }

    /**
     * Takes hold of the snake whose head or tail is at row, col, by that end. Holds nothing when
     * there is none or the game is over.
     */
    public void grabSnake(int row, int col) {
        current = null;
        if (isOver()) {
            return;
        }
        SnakePiece p = new SnakePiece(row, col);
        for (Snake s : snakes) {
            if (s.getHead().equals(p) || s.getTail().equals(p)) {
                current = s;
                byHead = s.getHead().equals(p);
                return;
            }
        }
    }

    public Snake currentSnake() {
        return current;
    }

    public void releaseSnake() {
        current = null;
    }

    /**
     * Moves the held end one cell in dir when that cell is inside the grid, not a wall and not
     * part of any snake; every other piece takes the cell of the piece before it. Otherwise
     * nothing changes.
     */
    public void move(Direction dir) {
        if (current == null) {
            return;
        }
        SnakePiece target = step(byHead ? current.getHead() : current.getTail(), dir);
        if (at(target) == '#' || snakes.stream().anyMatch(s -> s.pieces.contains(target))) {
            return;
        }
        ArrayList<SnakePiece> moved = new ArrayList<>(current.pieces);
        if (byHead) {
            moved.add(0, target);
            moved.remove(moved.size() - 1);
        } else {
            moved.add(target);
            moved.remove(0);
        }
        String text = "" + current.getId() + (byHead ? 'h' : 't') + dir.name().charAt(0) + ",";
        moves.add(new Move(current, current.pieces, text));
        current.pieces = moved;
    }

    /**
     * Takes back the last move.
     */
    public void undoMove() {
        if (!moves.isEmpty()) {
            Move last = moves.remove(moves.size() - 1);
            last.snake().pieces = last.before();
        }
    }

    public int getMoves() {
        return moves.size();
    }

    /**
     * The moves made, each as the snake's id, h or t for the end, U, D, L or R, and a comma.
     */
    public String getMoveList() {
        StringBuilder sb = new StringBuilder();
        for (Move m : moves) {
            sb.append(m.text());
        }
        return sb.toString();
    }

    /**
     * Equal for two baskets exactly when every snake stands on the same cells in the same order.
     */
    public String getSignature() {
        StringBuilder sb = new StringBuilder();
        for (Snake s : snakes) {
            for (SnakePiece p : s.pieces) {
                sb.append(p.row()).append(',').append(p.col()).append(';');
            }
            sb.append('|');
        }
        return sb.toString();
    }

    public boolean isOver() {
        return snakes.stream().anyMatch(s -> at(s.getHead()) == 'E');
    }
}
