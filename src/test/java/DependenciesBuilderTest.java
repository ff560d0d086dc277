/*
 * Builds DependenciesMatrix objects from compiled class files and checks the uses and used_by sets
 * they yield, for both the project's own classes and the Fixtures classes. A static helper turns
 * class names into class file paths, and GOTECHDependenciesTest reuses it. The last test runs each
 * command-line program in a child JVM with no arguments to check its usage text and exit status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Test;

public class DependenciesBuilderTest {

    /**
     * Builds the matrix of the given classes of target/test-classes, as the programs do.
     */
    static DependenciesMatrix build(String[] classes) throws Exception {
        Collection files = new ArrayList();
        for(int k=0; k < classes.length; k++) {
            files.add("target/test-classes/" + classes[k] + ".class");
        }
        DependenciesBuilder build = new DependenciesBuilder(files);
        build.build();
        return build.getDependenciesMatrix();
    }

    @Test
    public void testUsesAndUsedByOfOwnClasses() throws Exception {
        Vector files = new Vector();
        // Collects the .class files under target/classes, so this test relies on the main classes
        // being compiled first.
        Util.getFilesFromDirectory("target/classes", new String[]{".class"}, files);
        DependenciesBuilder build = new DependenciesBuilder(files);
        build.build();
        DependenciesMatrix m = build.getDependenciesMatrix();
        assertTrue(build.getClassNames().contains("GOTECHDependencies"));
        assertTrue(m.uses("GOTECHDependencies").containsAll(Arrays.asList("DependenciesMatrix", "Util")));
        assertTrue(m.used_by("DependenciesMatrix").containsAll(Arrays.asList("DependenciesBuilder", "GOTECHDependencies")));
        assertFalse(m.uses("DependenciesMatrix").contains("Util"));
    }

    @Test
    public void testArraysSystemClassesAndReturnTypes() throws Exception {
        DependenciesMatrix m = build(new String[]{"Made", "Maker", "Client", "Elem", "Taker", "Caller", "Grid", "com/acme/Lib"});
        // Lib is a class of the matrix even though, as a system class, it appears in no uses set
        // checked below.
        assertTrue(m.getClassesNames().contains("com/acme/Lib"));
        // argument arrays count, primitive arrays and system classes do not
        assertEquals(new HashSet(Arrays.asList("Caller", "Taker", "Elem")), m.uses("Caller"));
        // an array class entry counts its element class
        assertTrue(m.uses("Grid").contains("Elem"));
        // a return type alone does not count
        assertTrue(m.uses("Maker").contains("Made"));
        assertFalse(m.uses("Client").contains("Made"));
    }

    @Test
    public void testWrongArgumentsPrintUsageAndExitOne() throws Exception {
        String[][] runs = {{"DependenciesBuilder", "Usage: java DependenciesBuilder sourceDirectory"},
                           {"GOTECHDependencies", "Usage: java GOTECHDependencies sourceDirectory "}};
        for(int k=0; k < runs.length; k++) {
            // Starts the same java binary with the test classpath and merges stderr into stdout,
            // so the usage text is found on either stream.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                           System.getProperty("java.class.path"), runs[k][0])
                .redirectErrorStream(true).start();
            // Reading all output before waitFor keeps the child from blocking on a full pipe.
            String out = new String(p.getInputStream().readAllBytes());
            assertEquals(1, p.waitFor());
            assertTrue(out, out.startsWith(runs[k][1]));
        }
    }
}
