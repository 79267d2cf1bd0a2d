package snakes.api;

/**
 * The snake puzzles that the checks solve. A grid is an array of rows, a character a cell: '#' is
 * a wall, 'E' the exit, a digit 1 to 9 a piece of that snake, anything else empty. A snake is a
 * path of orthogonally adjacent cells drawn with its digit, at least two cells long; its head is
 * the end of the path that comes first reading the rows top to bottom, left to right. The game is
 * over once a snake's head is on the exit.
 */
public class GridUtil {
    public static String[] test0 = {
            "########",
            "#11....#",
            "#..##..#",
            "#...#..E",
            "########", };

    public static String[] test00 = {
            "######",
            "#....#",
            "#.22.#",
            "#....#",
            "#E####",
            "######", };

    public static String[] test1 = {
            "##########",
            "#11.22...E",
            "###.######",
            "###.######",
            "##########", };

    public static String[] test3 = {
            "#######",
            "#..2..#",
            "#.#2#.#",
            "#.#1#.#",
            "#.#1#.#",
            "###E###",
            "#######", };
}
