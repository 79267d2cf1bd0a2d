package coloring.api;

import coloring.ColoringBook;

public class Util {
    /**
     * The character of each status, in the order of Status.
     */
    private static final String STATUS_CHARS = "# S^<v>o";

    /**
     * One String a row, one character a cell for its status.
     */
    public static String[] convertToStringArray(ColoringBook cb) {
        String[] rows = new String[cb.getRows()];
        for (int row = 0; row < cb.getRows(); row++) {
            StringBuilder sb = new StringBuilder();
            for (int col = 0; col < cb.getColumns(); col++) {
                sb.append(STATUS_CHARS.charAt(cb.getCell(row, col).getStatus().ordinal()));
            }
            rows[row] = sb.toString();
        }
        return rows;
    }
}
