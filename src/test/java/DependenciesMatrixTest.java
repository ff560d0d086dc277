/*
 * Checks DependenciesMatrix on hand-built class lists: addDependency records an edge in both the
 * uses and used_by views, removeDependency clears both, and names outside the constructor's list
 * are dropped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class DependenciesMatrixTest {

    @Test
    public void testAddRemoveUsesUsedBy() {
        DependenciesMatrix m = new DependenciesMatrix(Arrays.asList("a/A", "a/B", "a/C"));
        m.addDependency("a/A", "a/B");
        m.addDependency("a/A", "a/C");
        m.addDependency("a/C", "a/B");
        assertEquals(new HashSet(Arrays.asList("a/B", "a/C")), m.uses("a/A"));
        assertEquals(new HashSet(Arrays.asList("a/A", "a/C")), m.used_by("a/B"));
        // Removing a/A to a/B leaves a/C to a/B, so used_by("a/B") shrinks from {a/A, a/C} to
        // {a/C}.
        m.removeDependency("a/A", "a/B");
        assertEquals(Collections.singleton("a/C"), m.uses("a/A"));
        assertEquals(Collections.singleton("a/C"), m.used_by("a/B"));
    }

    @Test
    public void testUnknownNamesAreIgnored() {
        DependenciesMatrix m = new DependenciesMatrix(Arrays.asList("a/A", "a/B"));
        m.addDependency("a/A", "x/Unknown");
        m.addDependency("x/Unknown", "a/A");
        assertTrue(m.uses("a/A").isEmpty());
        assertTrue(m.used_by("a/A").isEmpty());
        // Queries on an unknown name return an empty set rather than failing.
        assertTrue(m.uses("x/Unknown").isEmpty());
        assertTrue(m.used_by("x/Unknown").isEmpty());
    }
}
