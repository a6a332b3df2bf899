/*
 * Checks that simpleName keeps only the text after the last dot, keeps a name with no dot whole,
 * and gives an empty string after a trailing dot.
 */
package names;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClassNamesTest {
    @Test
    public void simpleNameIsTextAfterLastDot() {
        assertEquals("C", ClassNames.simpleName("a.b.C"));
        assertEquals("Plain", ClassNames.simpleName("Plain"));
        assertEquals("", ClassNames.simpleName("a.b."));
    }
}
