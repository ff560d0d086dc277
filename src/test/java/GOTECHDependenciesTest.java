/*
 * Checks how GOTECHDependencies splits a matrix's classes after calculate(): the candidates and
 * every class they reach through uses form the shared set, and the remaining classes form the
 * client set.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class GOTECHDependenciesTest {

    @Test
    public void testSharedAreCandidatesAndAllTheyUse() throws Exception {
        DependenciesMatrix m = DependenciesBuilderTest.build(new String[]{"Made", "Maker", "Client", "Elem", "Taker"});
        GOTECHDependencies deps = new GOTECHDependencies(m, Collections.singleton("Client"));
        deps.calculate();
        // Made is reached only through Maker
        assertEquals(new HashSet(Arrays.asList("Client", "Maker", "Made")), deps.getSharedClassesNames());
        // Client never reaches Elem or Taker, so they stay client classes.
        assertEquals(new HashSet(Arrays.asList("Elem", "Taker")), deps.getClientClassesNames());
    }

    @Test
    public void testDottedAndUnknownCandidates() {
        DependenciesMatrix m = new DependenciesMatrix(Arrays.asList("p/A", "p/B", "p/C", "p/D"));
        m.addDependency("p/A", "p/B");
        m.addDependency("p/B", "p/C");
        GOTECHDependencies deps = new GOTECHDependencies(m, new HashSet(Arrays.asList("p.A", "p.Typo")));
        deps.calculate();
        // p.A becomes p/A, p/C enters through p/A to p/B to p/C, and p/Typo is kept though the
        // matrix lacks it.
        assertEquals(new HashSet(Arrays.asList("p/A", "p/B", "p/C", "p/Typo")), deps.getSharedClassesNames());
        assertEquals(Collections.singleton("p/D"), deps.getClientClassesNames());
    }
}
