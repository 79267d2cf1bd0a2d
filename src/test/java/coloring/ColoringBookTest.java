/*
 * Checks flood filling on small character grids and on an image, including the exact order in
 * which status changes reach the observer.
 */
package coloring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import coloring.api.Status;
import coloring.api.Util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ColoringBookTest {

    @Test
    public void fillColorsOnlyTheReachedRegion() {
        // The open cell at column 4 is cut off by the boundary at column 3, so it must stay UNSEEN
        // (a space) and white.
        ColoringBook book = new ColoringBook(new String[] { "######", "#  # #", "######" });
        book.fill(1, 1, Color.RED);

        assertArrayEquals(new String[] { "######", "#oo# #", "######" },
                Util.convertToStringArray(book));
        assertEquals(Color.RED, book.getCell(1, 2).getColor());
        assertEquals(Color.BLACK, book.getCell(1, 3).getColor());
        assertEquals(Color.WHITE, book.getCell(1, 4).getColor());
    }

    @Test
    public void observerIsToldEachStatusChangeInOrder() {
        ColoringBook book = new ColoringBook(new String[] { "###", "# #", "###" });
        List<Status> seen = new ArrayList<>();
        // Records the status at each notification; Cell.setStatus sets the status before it
        // notifies.
        book.setObserver(c -> seen.add(c.getStatus()));
        book.fill(1, 1, Color.RED);

        // A lone open cell passes through each status from SEEN to DONE once, in Status order.
        assertEquals(List.of(Status.SEEN, Status.EXPLORE_UP, Status.EXPLORE_LEFT,
                Status.EXPLORE_DOWN, Status.EXPLORE_RIGHT, Status.DONE), seen);
    }

    @Test
    public void imageBookHasBothStartCellsInOneOpenRegion() {
        // Read from the classpath root; both start cells must be open and connected.
        ColoringBook book = new ColoringBook("doodle1.png");
        assertEquals(Status.UNSEEN, book.getCell(2, 3).getStatus());
        assertEquals(Status.UNSEEN, book.getCell(10, 20).getStatus());

        book.fill(2, 3, Color.YELLOW);
        assertEquals(Color.YELLOW, book.getCell(10, 20).getColor());
    }
}
