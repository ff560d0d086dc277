/*
 * Checks SignatureStream, which walks a method descriptor one token at a time, first through its
 * demo output and then through its per-token queries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SignatureStreamTest {

    @Test
    public void testMainPrintsTokens() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so a failing call cannot
        // leave later tests printing into it.
        System.setOut(new PrintStream(out));
        try {
            SignatureStream.main(new String[0]);
        }
        finally {
            System.setOut(old);
        }
        assertEquals("sig is ([[IJ[[[Ljava/lang/String;)[[Ljava/lang/Thread;\n"
                     + "token: [[I\ntoken: J\ntoken: [[[Ljava/lang/String;\ntoken: [[Ljava/lang/Thread;\n",
                     out.toString());
    }

    @Test
    public void testTokenKindsAndReturnType() {
        SignatureStream s = new SignatureStream("(La/B;[I)V", true);
        assertTrue(s.isObject());
        assertFalse(s.isArray());
        assertFalse(s.isAtReturnType());
        s.next();
        assertTrue(s.isObject());
        assertTrue(s.isArray());
        s.next();
        assertEquals(SignatureStream.T_VOID, s.curTokenType());
        assertTrue(s.isAtReturnType());
        assertFalse(s.isDone());
        s.next();
        assertTrue(s.isDone());
    }
}
