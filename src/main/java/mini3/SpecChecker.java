/*
 * Grades two pieces of student work by running each beside a reference version and failing JUnit
 * assertions wherever the results differ. For the flood fill, a student ColoringBook and a
 * reference OurColoringBook are built from the same grid and filled from the same start cell. They
 * are then compared cell by cell on status and color, while CellObserver implementations either
 * snapshot the grid on each update or inspect the call stack to require recursion. For the snake
 * puzzle, a student SnakeSolver and a reference OurSnakeSolver each solve a fresh SnakeBasket, and
 * the student's solution strings are syntax-checked and then replayed move by move on yet another
 * fresh basket. main either prints the grade to the console or opens the submission tool.
 */
package mini3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import coloring.ColoringBook;
import coloring.api.Cell;
import coloring.api.CellObserver;
import coloring.api.Status;
import coloring.api.Util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import mirera.OurColoringBook;
import mirera.OurSnakeSolver;

import org.junit.Test;

import snakes.api.Direction;
import snakes.api.GridUtil;
import snakes.api.SnakePiece;
import snakes.hw3.Snake;
import snakes.hw3.SnakeBasket;

import speccheck.SpecCheck;
import speccheck.SpecCheckTest;

/**
 * A developer tool to test the recursion and backtracking assignment.
 */

public class SpecChecker {
    /**
     * Six rows of ten characters each, given unchanged to both book constructors; the status,
     * color and update-order tests all use it with start (2, 2).
     */
    public static String[] test0 = { "##########", "# #  #   #", "#    #  ##", "## #### ##",
            "#     #  #", "##########", };

    /**
     * Seven rows of twelve characters, used with start (5, 2) by the recursion test as well as the
     * status, color and update-order tests.
     */
    public static String[] test1 = { "############", "#      ##  #", "#  ##     ##",
            "##  #  #  ##", "#          #", "#          #", "############", };

    /**
     * Six rows of ten characters; unlike the other two grids, several rows have no '#' at either
     * end. Used with start (2, 3).
     */
    public static String[] test2 = { "#    ###  ", "# #      #", "    ###   ",
            "   #  #   ", "    # #   ", " # #### # ", };

    /**
     * Any command-line argument at all selects console mode, not only the word test; with no
     * arguments the GUI path runs.
     */
    public static void main(String[] args) {
        // check for the "test" command line argument
        boolean testOnly = args.length > 0;

        if (testOnly) {
            // run JUnit tests and print results on console (without a GUI)
            String result = SpecCheck.grade(SpecChecker.class);
            System.out.println(result);
        } else {
            // run JUnit tests and build a GUI tool to zip up submissions
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // invokeLater runs the tool on the Swing event thread; the two source paths
                    // listed are the files packed into the archive named by the second argument.
                    SpecCheck.testAndZip(SpecChecker.class, "SUBMIT_THIS_mini3", "mini3",
                            "src/mini3/FloodFiller.java",
                            "src/mini3/SnakeSolver.java");
                }
            });
        }
    }

    public void initializationError() {
        System.out.println("foo");
    }

    @Test
    @SpecCheckTest(order = 20, nPoints = 1)
    // Check that the student has declared all local variables
    public void testCheckForVariables() {
        // getDeclaredFields returns every field declared directly in FloodFiller, static or not,
        // so a single field of either kind fails the test.
        Field fields[] = FloodFiller.class.getDeclaredFields();
        if (fields.length > 0) {
            String msg = "The FloodFiller class should not have any static or instance variables.  "
                    + "All variables must be local in the fillRegion() method.";
            fail(msg);
        }
    }

    @Test
    @SpecCheckTest(order = 21, nPoints = 2, msg = "Testing for use of recursion in FloodFiller with test1 starting (5, 2). ")
    // Check that the student has used recursion in their code
    public void testCheckForRecursion() {
        // Fills test1 from (5, 2) with a StackObserver that, on the 20th cell update, requires at
        // least 5 pending fillRegion frames; the test has no assertion of its own and fails only
        // through the observer.
        ColoringBook actual = new ColoringBook(test1);
        StackObserver ac = new StackObserver(20, 5);
        actual.setObserver(ac);
        actual.fill(5, 2, Color.CYAN);
    }

    @Test
    @SpecCheckTest(order = 22, nPoints = 3, msg = "Check FloodFiller grid status for test0 starting (2, 2). ")
    // Check that the student fill the same color squares with same status
    public void testGrid0() {
        testGridStatus(test0, "test0", 2, 2);
    }

    @Test
    @SpecCheckTest(order = 23, nPoints = 3, msg = "Check FloodFiller grid colors for test0 starting (2, 2). ")
    // Check that the student colored the correct cells
    public void testGridColor0() {
        // Each color test passes its own color, but both books always receive the same one, so
        // only which cells change and their final colors decide the result.
        testGridColor(test0, "test0", 2, 2, Color.MAGENTA);
    }

    @Test
    @SpecCheckTest(order = 24, nPoints = 3, msg = "Check FloodFiller first 10 cell updates for test0 starting (2, 2). ")
    // Check that the student updates the cells in the same order
    public void testStatusUpdates0() {
        // Although max is 10, only nine snapshots per book are compared, because the observers
        // record only while their counter is below max, that is on updates 1 through 9.
        testStatusUpdates(test0, "test0", 10, 2, 2);
    }

    @Test
    @SpecCheckTest(order = 25, nPoints = 3, msg = "Check FloodFiller grid status for test1 starting (5, 2). ")
    // Check that the student fill the same color squares with same status
    public void testGrid1() {
        testGridStatus(test1, "test1", 5, 2);
    }

    @Test
    @SpecCheckTest(order = 26, nPoints = 3, msg = "Check FloodFiller grid colors for test1 starting (5, 2). ")
    // Check that the student colored the correct cells
    public void testGridColor1() {
        testGridColor(test1, "test1", 5, 2, Color.ORANGE);
    }

    @Test
    @SpecCheckTest(order = 27, nPoints = 3, msg = "Check FloodFiller first 30 cell updates for test1 starting (5, 2). ")
    // Check that the student updates the cells in the same order
    public void testStatusUpdates1() {
        // With max 30 each observer keeps snapshots for updates 1 through 29, so 29 grids are
        // compared.
        testStatusUpdates(test1, "test1", 30, 5, 2);
    }

    @Test
    @SpecCheckTest(order = 28, nPoints = 3, msg = "Check FloodFiller grid status for test2 starting (2, 3). ")
    // Check that the student fill the same color squares with same status
    public void testGrid2() {
        testGridStatus(test2, "test2", 2, 3);
    }

    @Test
    @SpecCheckTest(order = 29, nPoints = 3, msg = "Check FloodFiller grid colors for test2 starting (2, 3). ")
    // Check that the student colored the correct cells
    public void testGridColor2() {
        testGridColor(test2, "test2", 2, 3, Color.BLUE);
    }

    @Test
    @SpecCheckTest(order = 30, nPoints = 3, msg = "Check FloodFiller grid colors for doodle1 starting (10, 20). ")
    // Check that the student colored the correct cells
    public void testGridColorDoodle() {
        // This overload loads the grid from an image file instead of a string array, and both
        // books fill from (2, 3).
        testGridColor("doodle1.png", 2, 3, Color.YELLOW);
    }

    @Test
    @SpecCheckTest(order = 31, nPoints = 3, msg = "Validate all found solutions are valid for GridUtil.test0 with max 10. ")
    public void testSolver0a() {
        // Needs at least one student solution; each one is validated and replayed on a basket of
        // its own.
        this.checkAllSolutionsInList("", GridUtil.test0, 10);
    }

    @Test
    @SpecCheckTest(order = 32, nPoints = 3, msg = "Validate all found solutions are valid for GridUtil.test00 with max 10. ")
    public void testSolver00a() {
        this.checkAllSolutionsInList("", GridUtil.test00, 10);
    }

    @Test
    @SpecCheckTest(order = 33, nPoints = 3, msg = "Validate all found solutions are valid for GridUtil.test1 with max 20. ")
    public void testSolver1a() {
        this.checkAllSolutionsInList("", GridUtil.test1, 20);
    }

    @Test
    @SpecCheckTest(order = 34, nPoints = 3, msg = "Validate all found solutions are valid for GridUtil.test3 with max 20. ")
    public void testSolver3a() {
        this.checkAllSolutionsInList("", GridUtil.test3, 20);
    }

    @Test
    @SpecCheckTest(order = 35, nPoints = 3, msg = "Check minimal solution for GridUtil.test0 with max 10. ")
    public void testSolver0b() {
        // Passes when the student's shortest solution replays to a finished game and is no longer
        // than the reference's shortest.
        this.checkMinimalSolution("", GridUtil.test0, 10);
    }

    @Test
    @SpecCheckTest(order = 36, nPoints = 3, msg = "Check minimal solution for GridUtil.test00 with max 10. ")
    public void testSolver00b() {
        this.checkMinimalSolution("", GridUtil.test00, 10);
    }

    @Test
    @SpecCheckTest(order = 37, nPoints = 3, msg = "Check minimal solution for GridUtil.test1 with max 20. ")
    public void testSolver1b() {
        this.checkMinimalSolution("", GridUtil.test1, 20);
    }

    @Test
    @SpecCheckTest(order = 38, nPoints = 3, msg = "Check minimal solution for GridUtil.test3 with max 20. ")
    public void testSolver3b() {
        this.checkMinimalSolution("", GridUtil.test3, 20);
    }

    @Test
    @SpecCheckTest(order = 39, nPoints = 2, msg = "Check list of solutions matches reference implementation for GridUtil.test0 with max 10. ")
    public void testSolver0c() {
        // Requires the student's list to have no duplicates, the same size as the reference list,
        // and only strings the reference also produced.
        this.checkSameLists("", GridUtil.test0, 10);

    }

    @Test
    @SpecCheckTest(order = 40, nPoints = 2, msg = "Check list of solutions matches reference implementation for GridUtil.test00 with max 10. ")
    public void testSolver00c() {
        this.checkSameLists("", GridUtil.test00, 10);
    }

    @Test
    @SpecCheckTest(order = 41, nPoints = 1, msg = "Check list of solutions matches reference implementation for GridUtil.test1 with max 20. ")
    public void testSolver1c() {
        this.checkSameLists("", GridUtil.test1, 20);
    }

    @Test
    @SpecCheckTest(order = 42, nPoints = 1, msg = "Check list of solutions matches reference implementation for GridUtil.test3 with max 20. ")
    public void testSolver3c() {
        this.checkSameLists("", GridUtil.test3, 20);
    }

    // =======================================================================================
    // Here's the end of the tests and the start of the testing utilities
    // =======================================================================================

    private void testGridStatus(String desc[], String name, int row, int col) {
        // Both books get the same grid, the same start and the fixed color cyan; only statuses are
        // compared here, so the color plays no part in the result.
        ColoringBook actual = new ColoringBook(desc);
        OurColoringBook expected = new OurColoringBook(desc);

        actual.fill(row, col, Color.CYAN);
        expected.fill(row, col, Color.CYAN);

        checkGridStatus(name, row, col, expected, actual);
    }

    /*
     * Compares the student's fill colors against the reference implementation
     */
    private void testGridColor(String desc[], String name, int row, int col, Color c) {
        // fill grids
        ColoringBook actual = new ColoringBook(desc);
        // The reference book is built from the same description so that both grids have the same
        // dimensions; checkGridColors walks the reference's row and column counts and reads the
        // student's cells at the same positions.
        OurColoringBook expected = new OurColoringBook(desc);

        actual.fill(row, col, c);
        expected.fill(row, col, c);

        // check all cells
        checkGridColors(name, row, col, expected, actual);
    }

    private void testGridColor(String filename, int row, int col, Color c) {
        // fill grids
        ColoringBook actual = new ColoringBook(filename);
        // The file name also serves as the name shown in failure messages.
        OurColoringBook expected = new OurColoringBook(filename);

        actual.fill(row, col, c);
        expected.fill(row, col, c);

        // check all cells
        checkGridColors(filename, row, col, expected, actual);
    }

    private void testStatusUpdates(String desc[], String name, int max, int row, int col) {
        ColoringBook actual = new ColoringBook(desc);
        // Each book's snapshot observer is attached before fill runs, so that every update made
        // during the fill is seen; attaching afterwards would record nothing.
        ObserverImpl ac = new ObserverImpl(actual, max);
        actual.setObserver(ac);

        OurColoringBook expected = new OurColoringBook(desc);
        ObserverImplOurs ex = new ObserverImplOurs(expected, max);
        expected.setObserver(ex);

        actual.fill(row, col, Color.CYAN);
        expected.fill(row, col, Color.CYAN);

        // The reference list is passed as expected, so its length sets how many student snapshots
        // must exist and be compared.
        checkStatusUpdates(ex.getGridList(), ac.getGridList());
    }

    private void checkGridStatus(String name, int startRow, int startCol,
            OurColoringBook expected, ColoringBook actual) {
        // Cells are visited in row-major order, and fail throws on the first mismatch, so only the
        // first differing cell is reported.
        for (int row = 0; row < expected.getRows(); row++) {
            for (int col = 0; col < expected.getColumns(); col++) {
                Status e = expected.getCell(row, col).getStatus();
                Status a = actual.getCell(row, col).getStatus();
                if (e != a) {
                    String msg = "Checking solution for " + name + " starting at " +
                            startRow + ", " + startCol + ": " +
                            "Status at row " + row + " column " + col +
                            ": Expected " + e + ", found " + a + ". ";
                    fail(msg);
                }
            }
        }
    }

    private void checkGridColors(String name, int startRow, int startCol,
            OurColoringBook expected, ColoringBook actual) {
        for (int row = 0; row < expected.getRows(); row++) {
            for (int col = 0; col < expected.getColumns(); col++) {
                // Same row-major walk as checkGridStatus, but over each cell's final color instead
                // of its status.
                Color e = expected.getCell(row, col).getColor();
                Color a = actual.getCell(row, col).getColor();
                if (e != a) {
                    String msg = "Checking solution for " + name + " starting at " +
                            startRow + ", " + startCol + ": " +
                            "Grid color at row " + row + " column " + col +
                            ": Expected " + e + ", found " + a + ". ";
                    fail(msg);
                }
            }
        }
    }

    private void checkStatusUpdates(ArrayList<String> expected,
            ArrayList<String> actual) {
        // Fails before any indexing if the student produced fewer snapshots than the reference.
        // Extra student snapshots are never read: with 9 reference and 12 student snapshots, only
        // the first 9 pairs are compared.
        if (expected.size() > actual.size()) {
            String msg = "Is the algorithm doing anything? " +
                    "There don't seem to be enough cell status updates. ";
            msg += "Expected at least " + expected.size() + ", found only " + actual.size() + ". ";
            fail(msg);
        }
        for (int i = 0; i < expected.size(); i++) {
            String ex = expected.get(i);
            String ac = actual.get(i);
            if (!ex.equals(ac)) {
                String msg = "Unexpected grid configuration after " + i + " cell updates. ";
                msg += "Expected:\n---\n" + ex + "---\nFound:\n---\n" + ac + "---\n";
                fail(msg);
            }
        }
    }

    /**
     * Appends '\n' after every row, the last included, so a 6-row grid becomes six
     * newline-terminated lines. Student snapshots come from this overload, so snapshots of equal
     * grids match only if Util encodes each status with the same characters as getCharForStatus.
     */
    private static String convertToMultiString(ColoringBook cb) {
        String[] grid = Util.convertToStringArray(cb);
        StringBuilder sb = new StringBuilder();
        for (String s : grid) {
            sb.append(s + '\n');
        }
        return sb.toString();
    }

    private static String convertToMultiString(OurColoringBook cb) {
        // The reference book is encoded by this class's own converter rather than by Util.
        String[] grid = convertToStringArray(cb);
        StringBuilder sb = new StringBuilder();
        for (String s : grid) {
            sb.append(s + '\n');
        }
        return sb.toString();
    }

    public static String[] convertToStringArray(OurColoringBook cb) {
        // Produces one string per row, each made of one character per column; for test0 this gives
        // 6 strings of 10 characters.
        String[] ret = new String[cb.getRows()];
        for (int row = 0; row < cb.getRows(); row++) {
            String current = "";
            for (int col = 0; col < cb.getColumns(); col++) {
                Cell c = cb.getCell(row, col);
                /*
                 * Build explored string
                 */
                current += getCharForStatus(c.getStatus());
            }
            ret[row] = current;
        }
        return ret;
    }

    private static char getCharForStatus(Status s) {
        // Any status not listed falls to default and reads as a space, which cannot be told apart
        // from UNSEEN in a snapshot.
        switch (s) {
            case BOUNDARY:
                return '#';
            case UNSEEN:
                return ' ';
            case SEEN:
                return 'S';
            case EXPLORE_UP:
                return '^';
            case EXPLORE_LEFT:
                return '<';
            case EXPLORE_DOWN:
                return 'v';
            case EXPLORE_RIGHT:
                return '>';
            case DONE:
                return 'o';
            default:
                return ' ';
        }
    }
    
    private void checkAllSolutionsInList(String msg, String[] desc, int max) {
        // The student solver runs on this basket; whatever state it leaves is not used for
        // checking, because each solution is replayed on a new basket.
        SnakeBasket g = new SnakeBasket(desc);
        SnakeSolver theirSolver = new SnakeSolver(max);
        theirSolver.solve(g);
        ArrayList<String> solutions = theirSolver.getSolutions();
        // An empty list fails at once, so a solver that finds nothing cannot pass by having no
        // solutions to check.
        if (solutions.size() == 0) {
            fail(msg + " Solutions list is empty. ");
        }
        for (int i = 0; i < solutions.size(); i++) {
            String solution = solutions.get(i);
            // checkSolution moves snakes on the basket it is given, so a new basket per solution
            // keeps one replay from changing the start position of the next.
            g = new SnakeBasket(desc);
            validateString(msg, g, solution);
            checkSolution(msg, g, solution);
        }
    }

    private void checkMinimalSolution(String msg, String[] desc, int max) {
        SnakeBasket g = new SnakeBasket(desc);
        // The reference and the student solvers each get a separate basket, so neither sees moves
        // made by the other.
        OurSnakeSolver ourSolver = new OurSnakeSolver(max);
        ourSolver.solve(g);
        ArrayList<String> ours = ourSolver.getSolutions();
        
        g = new SnakeBasket(desc);
        SnakeSolver theirSolver = new SnakeSolver(max);
        theirSolver.solve(g);
        ArrayList<String> theirs = theirSolver.getSolutions();
        
        // get(0) throws IndexOutOfBoundsException if a solver returned an empty list. Because the
        // comparison is a strict less-than, the first-listed of several equally short solutions is
        // kept.
        String min = ours.get(0);
        for (String s : ours) {
            if (s.length() < min.length()) {
                min = s;
            }
        }
        String theirMin = theirs.get(0);
        for (String s : theirs) {
            if (s.length() < theirMin.length()) {
                theirMin = s;
            }
        }

        // The shortest solution replays on a fresh basket, whatever state the student's solver
        // left.
        g = new SnakeBasket(desc);
        validateString(msg, g, theirMin);
        checkSolution(msg, g, theirMin);
        // A string has 4 characters per move, so comparing lengths compares move counts: a 3-move
        // answer is 12 characters and a 4-move answer is 16.
        if (theirMin.length() > min.length()) {
            String msg2 = msg + " Failed to find optimal solution, shortest solution found has length " + theirMin.length() + ". ";
            fail(msg2);
        }
    }
    
    private void checkSameLists(String msg, String[] desc, int max) {
        SnakeBasket g = new SnakeBasket(desc);
        OurSnakeSolver ourSolver = new OurSnakeSolver(max);
        ourSolver.solve(g);
        ArrayList<String> ours = ourSolver.getSolutions();
        
        g = new SnakeBasket(desc);
        SnakeSolver theirSolver = new SnakeSolver(max);
        theirSolver.solve(g);
        ArrayList<String> theirs = theirSolver.getSolutions();

        // The reference solutions go into a set so that each membership test in the final loop is
        // a hash lookup.
        Set<String> our_set = new HashSet<>();
        for (String s : ours) {
            our_set.add(s);
        }
        // Holds the student strings seen so far; the first repeated string fails the test and is
        // named in the message.
        Set<String> check = new HashSet<>();
        for (String s : theirs) {
            if (check.contains(s)) {
                fail(msg + " List of solutions contains duplicate " + s + ". ");
            }
            check.add(s);
        }
        // Sizes are compared after the duplicate check, then every solution must be one of the
        // reference's.
        assertEquals(msg + " List of solutions unexpected size: ", ours.size(), theirs.size());
        // Each student string, all of them distinct by this point and as many as the reference
        // list holds, must also appear among the reference solutions.
        for (String s : theirs) {
            if (!our_set.contains(s)) {
                fail(msg + " List of solutions contains unexpected " + s + ". ");
            }
        }
    }
    
    private static void checkSolution(String msg, SnakeBasket game, String solution) {
        // Snakes are keyed by their id converted to a string, matching the single id character at
        // the start of each move.
        Map<String, Snake> map = new HashMap<>();
        ArrayList<Snake> snakes = game.getAllSnakes();
        for (Snake s : snakes) {
            map.put("" + s.getId(), s);
        }
        // Drops the final character, the trailing comma, before splitting, so "1hR,2tU," becomes
        // "1hR" and "2tU". This relies on validateString having run first; an empty string would
        // make substring throw.
        String[] steps = solution.substring(0, solution.length() - 1).split(",");
        for (int i = 0; i < steps.length; i++) {
            String m = steps[i];
            // A game that is already over while moves remain fails the test, so a solution may not
            // carry extra moves after the win.
            if (game.isOver()) {
                String msg2 = msg + " Game ended after " + i + " steps, solution has " + steps.length + " steps: \"" + solution + "\". ";
                fail(msg2);
            }
            String id = "" + m.charAt(0);
            char h = m.charAt(1);
            char d = m.charAt(2);
            Snake curr = map.get(id);
            // 'h' selects the head piece and any other character the tail; validateString has
            // already limited that character to 'h' or 't'.
            SnakePiece p = h == 'h' ? curr.getHead() : curr.getTail();
            Direction dir = null;
            switch (d) {
                case 'D':
                    dir = Direction.DOWN;
                    break;
                case 'L':
                    dir = Direction.LEFT;
                    break;
                case 'R':
                    dir = Direction.RIGHT;
                    break;
                case 'U':
                    dir = Direction.UP;
                    break;
            }
            // The chosen piece's position is read anew on every step, because earlier moves change
            // where the pieces are.
            game.grabSnake(p.row(), p.col());
            // A step fails only when no snake is held and the game reports itself over.
            if (game.currentSnake() == null && game.isOver()) {
                String msg2 = msg + " Step " + i + " invalid, no snake grabbed: \"" + solution + "\". ";
                fail(msg2);
            }
            // The snake is released after each move, so every step grabs its own snake
            // independently of the previous step.
            game.move(dir);
            game.releaseSnake();
        }
        // After every step has been played, the game must be over; a valid move sequence that
        // stops early still fails.
        if (!game.isOver()) {
            fail(msg + " Solution failed to end game: \"" + solution + "\". ");
        }
    }

    
    private static void validateString(String msg, SnakeBasket g, String s) {
        // Each move is exactly four characters: snake id, 'h' or 't', a direction letter, and a
        // comma. For example "1hR,2tU," has length 8, with commas at indexes 3 and 7, which the
        // loop below checks.
        if (s.length() % 4 != 0) {
            String msg2 = msg + " Length of solution string is not a multiple of 4: \"" + s + "\" ";
            fail(msg2);
        }
        for (int i = 3; i < s.length(); i += 4) {
            if (s.charAt(i) != ',') {
                String msg2 = msg + " Solution string incorrect format, expected comma at index " + i + ": \"" + s + "\" ";
                fail(msg2);
            }
        }
        
        Map<String, Snake> map = new HashMap<>();
        ArrayList<Snake> snakes = g.getAllSnakes();
        for (Snake snake : snakes) {
            map.put("" + snake.getId(), snake);
        }
        
        // Splits the same way as checkSolution; because only charAt(0) is read, each snake id must
        // be a single character to match.
        String[] moves = s.substring(0, s.length() - 1).split(",");
        for (int i = 0; i < moves.length; i++) {
            String move = moves[i];
            String id = "" + move.charAt(0);
            char h = move.charAt(1);
            char d = move.charAt(2);
            // The first bad move ends the check, since fail throws, so later bad moves go
            // unreported.
            if (!map.containsKey(id)) {
                String msg2 = msg + " Move " + move + " invalid, id " + id + " does not match any snake. ";
                fail(msg2);
            }
            if (h != 'h' && h != 't') {
                String msg2 = msg + " Move " + move + " invalid, second character must be 'h' or 't'. ";
                fail(msg2);
            }
            if (d != 'L' && d != 'R' && d != 'U' && d != 'D') {
                String msg2 = msg + " Move " + move + " invalid, third character must be 'L', 'R', 'U', or 'D'. ";
                fail(msg2);
            }
        }
    }

    // =======================================================================================
    // Here's the end of the tests and the start of some utilities
    // =======================================================================================

    /**
     * An inner class for checking if student is using recursion
     *
     */
    private class StackObserver implements CellObserver {
        /**
         * The counter runs across all updates, and the stack is examined only once, when it equals
         * max. If the fill makes fewer than max updates, the stack is never inspected and the test
         * passes.
         */
        private int count = 0;
        private int max;
        private int expected;

        public StackObserver(int max, int expected) {
            this.max = max;
            this.expected = expected;
        }

        @Override
        public void update(Cell c) {
            count++;

            // After a certain number of cell updates
            if (count == max) {
                // get the current stack trace
                StackTraceElement[] elements = (new Exception()).getStackTrace();

                // count the number of fillRegion calls
                int num = 0;
                for (StackTraceElement e : elements) {
                    String s = e.toString();
                    // A frame's text begins with the fully qualified class and method name, so
                    // this substring matches mini3.FloodFiller.fillRegion frames.
                    if (s.contains("FloodFiller.fillRegion"))
                        num++;
                }

                // tests to see that the number of nested method calls is at least
                // the number specified
                if (num < expected) {
                    String msg = "Are you sure you're using recursion? After "
                            + max + " cell updates";
                    msg += " there should be at least " + expected
                            + " pending frames on the call stack,";
                    msg += " only found " + num + ". ";
                    fail(msg);
                }
            }
        }

    }

    /**
     * Inner class that observes the reference coloring book and records a
     * snapshot of the grid after each of the first cell updates.
     *
     */
    private class ObserverImplOurs implements CellObserver {
        private OurColoringBook cb;
        /**
         * Holds one newline-joined grid per recorded update, in update order; with max 30 it ends
         * up with at most 29 entries.
         */
        ArrayList<String> gridList = new ArrayList<>();
        int count;
        int max;

        public ObserverImplOurs(OurColoringBook cb, int maxCount) {
            this.cb = cb;
            max = maxCount;
        }

        @Override
        public void update(Cell cell) {
            // The counter rises on every update, even past the limit, so getCount reports the
            // total number of updates while gridList stops growing.
            count++;
            if (count < max) {
                // The snapshot is read from the book at the moment the observer is called, so it
                // shows the grid as it stands at that update.
                gridList.add(convertToMultiString(cb));
            }
        }

        public ArrayList<String> getGridList() {
            return gridList;
        }

        public int getCount() {
            return count;
        }

    }

    /**
     * Inner class that observes the student's coloring book and records a
     * snapshot of the grid after each of the first cell updates.
     *
     */
    private class ObserverImpl implements CellObserver {
        /**
         * Identical to ObserverImplOurs except that it watches the student's book, whose snapshots
         * are encoded through Util.
         */
        private ColoringBook cb;
        ArrayList<String> gridList = new ArrayList<>();
        int count;
        int max;

        public ObserverImpl(ColoringBook cb, int maxCount) {
            this.cb = cb;
            max = maxCount;
        }

        @Override
        public void update(Cell cell) {
            // Counts every update, but like the reference observer it records only while the count
            // is below max, so both lists cover the same updates.
            count++;
            if (count < max) {
                gridList.add(convertToMultiString(cb));
            }
        }

        public ArrayList<String> getGridList() {
            return gridList;
        }

        public int getCount() {
            return count;
        }

    }
}
