/*
 * Checks SpecCheck's grading report and zip writing. One test builds a separate solver, compiles
 * it with the system Java compiler and grades it in an isolated class loader.
 */
package speccheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.tools.ToolProvider;

import mini3.SpecChecker;

import org.hamcrest.Matcher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GradingTest {
    /**
     * Each test gets a fresh temporary folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two checks, declared out of order; only the first passes. */
    public static class Sample {
        @Test
        @SpecCheckTest(order = 2, nPoints = 3, msg = "Second. ")
        public void failing() {
            // This text is appended straight after the check's msg in the report.
            fail("went wrong");
        }

        @Test
        @SpecCheckTest(order = 1, nPoints = 2, msg = "First. ")
        public void passing() {
        }
    }

    @Test
    public void specCheckerEarnsEveryPoint() {
        // The report is passed as the assertion message, so a failure prints it.
        String report = SpecCheck.grade(SpecChecker.class);
        assertFalse(report, report.contains("FAILED"));
        assertTrue(report, report.endsWith("Total: 60 of 60 points\n"));
    }

    /**
     * A solver with a foreign solution in a list of the right size, which leaves the basket one
     * move on: the list check fails, the shortest solution still replays from the start.
     */
    @Test
    public void snakeChecksJudgeTheListAndNotTheBasketLeft() throws Exception {
        // Compiled into the temporary root, which comes first in the loader's path, so this
        // SnakeSolver is found before the one on the build's class path.
        File src = tmp.newFile("SnakeSolver.java");
        Files.writeString(src.toPath(), "package mini3;\n"
                + "public class SnakeSolver {\n"
                + "  mirera.OurSnakeSolver ours;\n"
                + "  public SnakeSolver(int max) { ours = new mirera.OurSnakeSolver(max); }\n"
                + "  public java.util.ArrayList<String> getSolutions() {\n"
                + "    return ours.getSolutions();\n"
                + "  }\n"
                + "  public void solve(snakes.hw3.SnakeBasket g) {\n"
                + "    ours.solve(g);\n"
                + "    int last = getSolutions().size() - 1;\n"
                + "    getSolutions().set(last, getSolutions().get(last) + \"1hU,\");\n"
                + "    snakes.api.SnakePiece tail = g.getAllSnakes().get(0).getTail();\n"
                + "    g.grabSnake(tail.row(), tail.col());\n"
                + "    g.move(snakes.api.Direction.DOWN);\n"
                + "    g.releaseSnake();\n"
                + "  }\n"
                + "}\n");
        // The folder or jar holding the compiled main classes serves as both the compile class
        // path and a loader entry.
        URL classes = SpecChecker.class.getProtectionDomain().getCodeSource().getLocation();
        // run returns 0 on success; the null streams mean the standard streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", tmp.getRoot().getPath(), "-cp", classes.getPath(), src.getPath()));
        // Besides the compiled classes, the JUnit and Hamcrest locations are needed because the
        // new loader does not delegate to the application class path.
        URL[] path = {tmp.getRoot().toURI().toURL(), classes,
                Test.class.getProtectionDomain().getCodeSource().getLocation(),
                Matcher.class.getProtectionDomain().getCodeSource().getLocation()};
        // With the platform loader as parent, speccheck, mini3 and JUnit classes are all loaded
        // afresh through this loader, so mini3.SnakeSolver resolves to the class just compiled.
        ClassLoader platform = ClassLoader.getPlatformClassLoader();
        try (URLClassLoader loader = new URLClassLoader(path, platform)) {
            // Reflection is needed because this loader's SpecCheck is a different class from the
            // one this test links to.
            String report = (String) loader.loadClass("speccheck.SpecCheck")
                    .getMethod("grade", Class.class)
                    .invoke(null, loader.loadClass("mini3.SpecChecker"));
            assertTrue(report, report.contains("passed 3/3 testSolver0b"));
            assertTrue(report, report.contains("FAILED 0/2 testSolver0c"));
        }
    }

    @Test
    public void failedCheckShowsItsMessageAndEarnsNothing() {
        // Sorted by order, passing comes first; only its 2 of the 5 possible points are earned.
        assertEquals("passed 2/2 passing: First. \n"
                + "FAILED 0/3 failing: Second. went wrong\n"
                + "Total: 2 of 5 points\n", SpecCheck.grade(Sample.class));
    }

    @Test
    public void zipHoldsListedFilesUnderPackageFolder() throws IOException {
        File a = tmp.newFile("A.java");
        Files.writeString(a.toPath(), "class A {}");
        // B stays empty, yet it must still get an entry.
        File b = tmp.newFile("B.java");
        // The zip name gets .zip added, giving out.zip in the temporary folder.
        File zip = SpecCheck.writeZip(tmp.getRoot() + "/out", "pkg", a.getPath(), b.getPath());

        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                names.add(e.getName());
                if (e.getName().equals("pkg/A.java")) {
                    assertEquals("class A {}", new String(in.readAllBytes()));
                }
            }
        }
        // The entries follow the argument order, each under the package folder.
        assertEquals(List.of("pkg/A.java", "pkg/B.java"), names);
    }

    @Test
    public void missingFileWritesNoZip() throws IOException {
        File a = tmp.newFile("A.java");
        // This path is never created.
        String missing = tmp.getRoot() + "/Missing.java";
        try {
            SpecCheck.writeZip(tmp.getRoot() + "/out", "pkg", a.getPath(), missing);
            fail("no error for a missing file");
        } catch (IOException e) {
            // The message names the path exactly as it was passed.
            assertEquals("Cannot read " + missing, e.getMessage());
        }
        // Files are read before the zip is opened, so no out.zip is left behind.
        assertFalse(new File(tmp.getRoot(), "out.zip").exists());
    }
}
