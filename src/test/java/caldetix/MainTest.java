/*
 * Checks that Main.construct builds eight nodes that are each linked to every other node in both
 * directions. For every out-channel of a node, the test finds the node whose in-channel is that
 * same Channel object, and then checks the reply path and that the neighbours are distinct.
 */
package caldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import daj.Node;
import daj.Program;

import java.util.HashSet;
import org.junit.Test;

public class MainTest {

    @Test
    public void constructLinksEveryPairOfTheEightNodesBothWays() {
        Main main = new Main();
        main.construct();
        assertEquals(8, main.proc.length);
        for (Node a : main.proc) {
            Program p = a.program;
            assertEquals(7, p.in().getSize());
            assertEquals(7, p.out().getSize());
            HashSet<Program> neighbours = new HashSet<Program>();
            for (int k = 0; k < 7; k++)
                for (Node b : main.proc)
                    for (int m = 0; m < b.program.in().getSize(); m++)
                        if (b.program.in(m) == p.out(k)) {
                            neighbours.add(b.program);
                            // Prog answers on out(i) what came in on in(i)
                            assertSame(p.in(k), b.program.out(m));
                        }
            // Seven distinct neighbours that exclude p itself means each of the other seven nodes
            // appears exactly once, so there are no self-links and no duplicate links.
            assertFalse(neighbours.contains(p));
            assertEquals(7, neighbours.size());
        }
    }
}
