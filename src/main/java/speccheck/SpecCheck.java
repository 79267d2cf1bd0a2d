/*
 * Grades a test class by running it through JUnitCore, with a listener that records each finished
 * test and each failure, then builds a text report from those two collections. Each test is
 * ordered and scored through its SpecCheckTest annotation, which is looked up by method name. The
 * total possible comes from the class's annotations, not from what ran. testAndZip shows that
 * report in a dialog and, on a yes, calls writeZip, which reads every file into memory first and
 * only then creates the zip.
 */
package speccheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

/**
 * Runs the graded JUnit checks of a class and packs a submission.
 */
public class SpecCheck {

    /**
     * Runs the JUnit 4 tests of c and reports each, in ascending order of its SpecCheckTest, with
     * the points earned, then the total.
     */
    public static String grade(Class<?> c) {
        // Filled by the listener in the order tests finish; the sort below reorders it.
        List<Description> finished = new ArrayList<>();
        // A test counts as passed exactly when no failure is stored under its Description.
        Map<Description, Failure> failures = new HashMap<>();
        JUnitCore core = new JUnitCore();
        core.addListener(new RunListener() {
            @Override
            public void testFailure(Failure failure) {
                failures.put(failure.getDescription(), failure);
            }

            @Override
            public void testFinished(Description description) {
                finished.add(description);
            }
        });
        // The run is synchronous, so both collections are complete once it returns.
        core.run(c);

        // A test without the annotation, such as a class's initializationError, comes first.
        finished.sort(Comparator.comparingInt(d -> {
            SpecCheckTest a = annotation(c, d);
            // Integer.MIN_VALUE puts unannotated tests before any order value; List.sort is
            // stable, so tests with equal orders keep their finishing order.
            return a == null ? Integer.MIN_VALUE : a.order();
        }));
        StringBuilder report = new StringBuilder();
        int earned = 0;
        for (Description d : finished) {
            SpecCheckTest a = annotation(c, d);
            // An unannotated test is worth 0 points, so it shows as passed or FAILED 0/0 and never
            // changes the total.
            int points = a == null ? 0 : a.nPoints();
            Failure f = failures.get(d);
            if (f == null) {
                earned += points;
            }
            // With order 1, nPoints 2, msg "First. " on a passing test, this gives "passed 2/2
            // passing: First. ".
            report.append(f == null ? "passed " : "FAILED ").append(f == null ? points : 0)
                    .append('/').append(points).append(' ').append(d.getMethodName())
                    .append(": ").append(a == null ? "" : a.msg());
            if (f != null) {
                // The failure text follows the msg with no separator; when the failure has no
                // message, the exception's toString is used.
                report.append(f.getMessage() != null ? f.getMessage() : f.getException().toString());
            }
            report.append('\n');
        }
        int possible = 0;
        // getMethods sees only public methods, and every annotated one counts, even one that never
        // finished; for two checks worth 2 and 3, possible is 5.
        for (Method m : c.getMethods()) {
            SpecCheckTest a = m.getAnnotation(SpecCheckTest.class);
            if (a != null) {
                possible += a.nPoints();
            }
        }
        report.append("Total: ").append(earned).append(" of ").append(possible).append(" points\n");
        return report.toString();
    }

    private static SpecCheckTest annotation(Class<?> c, Description d) {
        try {
            // getMethod with no parameter types; a name with no such public method, such as
            // initializationError, gives null.
            return c.getMethod(d.getMethodName()).getAnnotation(SpecCheckTest.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Grades c, shows the report and, when the user agrees, writes zipName.zip in the working
     * directory with each listed file under the package folder.
     */
    public static void testAndZip(Class<?> c, String zipName, String packageName, String... files) {
        // The whole run happens here, before any dialog is shown.
        JTextArea text = new JTextArea(grade(c), 25, 90);
        text.setEditable(false);
        Object[] message = { new JScrollPane(text), "Create " + zipName + ".zip?" };
        int answer = JOptionPane.showConfirmDialog(null, message, "SpecChecker",
                JOptionPane.YES_NO_OPTION);
        // Closing the dialog returns CLOSED_OPTION, which is treated like No.
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            File zip = writeZip(zipName, packageName, files);
            JOptionPane.showMessageDialog(null, "Wrote " + zip.getPath());
        } catch (IOException e) {
            // The message from writeZip already names the file that failed.
            JOptionPane.showMessageDialog(null, e.getMessage() + ". No zip was written.",
                    "SpecChecker", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads every listed file before the zip is opened, so a file that cannot be read leaves no
     * zip behind.
     */
    static File writeZip(String zipName, String packageName, String... files) throws IOException {
        // LinkedHashMap keeps the entries in argument order; two files with the same base name
        // share a key, so the later content replaces the earlier.
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String name : files) {
            try {
                // Only the base name is kept: src/mini3/FloodFiller.java with package mini3
                // becomes mini3/FloodFiller.java.
                entries.put(packageName + "/" + new File(name).getName(),
                        Files.readAllBytes(Paths.get(name)));
            } catch (IOException e) {
                throw new IOException("Cannot read " + name, e);
            }
        }
        // Resolved against the working directory and made absolute, so the returned path is the
        // full one.
        File zip = new File(zipName + ".zip").getAbsoluteFile();
        // try-with-resources closes the stream, which finishes the archive, even when a write
        // fails; an existing file of that name is overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return zip;
    }
}
