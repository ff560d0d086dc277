/*
 * Checks the static helpers of Util: recursive file collection by suffix, element names of array
 * descriptors, the system-class test on dotted or slashed names, and conversion of dotted names to
 * the slash form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder _dir = new TemporaryFolder();

    @Test
    public void testGetFilesFromDirectoryKeepsSuffixesRecursively() throws Exception {
        File a = _dir.newFile("A.class");
        _dir.newFile("notes.txt");
        _dir.newFolder("p");
        File b = _dir.newFile("p/B.class");
        Collection files = Util.getFilesFromDirectory(_dir.getRoot(), new String[]{".class"}, new Vector());
        // Paths come back canonical and are compared as sets, so order does not matter; notes.txt
        // is dropped by the suffix filter.
        assertEquals(new HashSet(Arrays.asList(a.getCanonicalPath(), b.getCanonicalPath())), new HashSet(files));
    }

    @Test
    public void testBaseArrayClassName() {
        assertEquals("a/B", Util.baseArrayClassName("[[La/B;"));
        assertEquals("I", Util.baseArrayClassName("[[I"));
    }

    @Test
    public void testIsSystemClass() {
        assertTrue(Util.isSystemClass("java.lang.String"));
        assertTrue(Util.isSystemClass("org/x/Y"));
        assertFalse(Util.isSystemClass("shop/Bean"));
        // A bare "javax" with no separator after it is not counted as a system class.
        assertFalse(Util.isSystemClass("javax"));
    }

    @Test
    public void testToJVMForm() {
        assertEquals(new HashSet(Arrays.asList("a/b/C", "D")), Util.toJVMForm(new HashSet(Arrays.asList("a.b.C", "D"))));
    }
}
