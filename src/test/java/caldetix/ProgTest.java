/*
 * Runs small networks of Prog nodes to their end and checks the bluetoothFrame state each node
 * reaches, its frame counters and the counter lines it logs. handshake links one INQUIRY node and
 * one INQUIRYSCAN node both ways. Application.run joins every node thread before it returns, so
 * counters and states are final by the time the assertions read them. The timeouts turn a node
 * that blocks forever into a failure instead of a hang.
 */
package caldetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import daj.Application;
import daj.Node;
import daj.Program;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class ProgTest {

    static {
        // Headless mode makes Application.run skip its window, so the tests need no display.
        System.setProperty("java.awt.headless", "true");
    }

    /** Runs a node in inquiry (0) and one in inquiry scan (1), linked both ways, until both end */
    private static Prog[] handshake() {
        // Both nodes share one log; SimpleLog.write is synchronized, so their lines cannot mix
        // within a line.
        SimpleLog log = new SimpleLog();
        final Prog inquiry = new Prog(0, log);
        final Prog scan = new Prog(1, log);
        inquiry.state = bluetoothFrame.INQUIRY;
        scan.state = bluetoothFrame.INQUIRYSCAN;
        new Application("test", 400, 400) {
            public void construct() {
                Node a = node(inquiry, "0", 0, 0);
                Node b = node(scan, "1", 0, 0);
                link(a, b);
                link(b, a);
            }

            public String getText() {
                return "";
            }
        }.run();
        return new Prog[] { inquiry, scan };
    }

    @Test(timeout = 20000)
    public void inquiryAndInquiryScanNodesConnect() {
        Prog[] progs = handshake();
        Prog inquiry = progs[0];
        Prog scan = progs[1];
        assertEquals(bluetoothFrame.CONNECTED, inquiry.state);
        assertEquals(bluetoothFrame.CONNECTED, scan.state);
        assertTrue(scan.countState666Out.getCont() > 0);
        // one error frame for each inquiry but the one that matched, and none counted in
        assertEquals(scan.countState1In.getCont() - 1, scan.countState666Out.getCont());
        assertEquals(0, scan.countState666In.getCont());
        // Each later handshake step is sent exactly once: states 2 and 4 by the scan node, state 3
        // by the inquiry node.
        assertEquals(1, scan.countState2Out.getCont());
        assertEquals(1, inquiry.countState3Out.getCont());
        assertEquals(1, scan.countState4Out.getCont());
    }

    @Test(timeout = 20000)
    public void inquiryNodePagesWithoutWaitingOnItsOtherChannels() {
        final Prog inquiry = new Prog(0, new SimpleLog());
        inquiry.state = bluetoothFrame.INQUIRY;
        // already connected: sends nothing
        final Prog connected = new Prog(2, new SimpleLog());
        connected.state = bluetoothFrame.CONNECTED;
        new Application("test", 400, 400) {
            public void construct() {
                Node a = node(inquiry, "0", 0, 0);
                // answers the first inquiry with an INQUIRYSCAN and the PAGE with a PAGESCAN
                Node b = node(new Program() {
                    public void main() {
                        in(0).receive();
                        out(0).send(new bluetoothFrame(bluetoothFrame.INQUIRYSCAN, 0, 1, 1, 1));
                        in(0).receive();
                        out(0).send(new bluetoothFrame(bluetoothFrame.PAGESCAN, 0, 1, 1, 1));
                    }

                    public String getText() {
                        return "";
                    }
                }, "1", 0, 0);
                Node c = node(connected, "2", 0, 0);
                link(a, b);
                link(b, a);
                link(a, c);
                link(c, a);
            }

            public String getText() {
                return "";
            }
        }.run();
        assertEquals(bluetoothFrame.CONNECTED, inquiry.state);
    }

    @Test(timeout = 20000)
    public void nodesLogTheirCountersOneWholeLineAFrame() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush keeps the buffer current with every line the nodes print.
        System.setOut(new PrintStream(buffer, true));
        Prog[] progs;
        try {
            progs = handshake();
        } finally {
            // The restore runs in finally so a failing run still gives System.out back to later
            // tests.
            System.setOut(stdout);
        }
        String[] lines = buffer.toString().split("\n");
        String lastOfScan = null;
        for (String line : lines) {
            // A line that breaks this pattern shows a partial or interleaved write, and the line
            // itself is the failure message.
            assertTrue(line, line.matches(" Node[01] State1-IN \\d+ State1-OUT \\d+ State2-In \\d+ State2-OUT \\d+"
                    + " State3-In \\d+ State3-Out \\d+ State4-In \\d+ State4-Out \\d+"
                    + " State-Error-In \\d+ State-Error-Out \\d+"));
            if (line.startsWith(" Node1 "))
                lastOfScan = line;
        }
        // Node 1's last line must carry its final counters, so it logs again after sending its
        // state-4 frame.
        assertTrue(lastOfScan, lastOfScan.endsWith(" State4-Out 1 State-Error-In "
                + progs[1].countState666In.getCont() + " State-Error-Out " + progs[1].countState666Out.getCont()));
    }
}
