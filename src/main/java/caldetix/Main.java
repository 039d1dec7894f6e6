/*
 * Builds the simulation: eight Prog nodes that share one SimpleLog, placed on a circle of radius
 * 150 around (190, 190), with a one-way link in each direction between every pair of nodes. For
 * example, node 0 sits at (190, 40) and node 2 at (340, 190).
 */
package caldetix;

import daj.Application;
import daj.Node;

public class Main extends Application {

    /**
     * NOPROCS is a static final constant, so it is already 8 when this field initializer runs,
     * even though it is declared below.
     */
    Node proc[] = new Node[NOPROCS];
    static final int NOPROCS = 8;

    public static void main(String args[]) {
        new Main().run();
    }

    public Main() {
        super("BlueTooth Simulator", 1000, 1000);
    }

    public void construct() {

        // One log instance is handed to every node, so the counter lines from all nodes go to the
        // same log.
        SimpleLog SLog = new SimpleLog();

        CountMsg State5connected = new CountMsg();

        // nodes placed on a circle
        for (int i = 0; i < NOPROCS; i++)
            proc[i] = node(
                    new Prog(i, SLog),
                    String.valueOf(i), 190 + (int) (150 * Math.sin(2 * Math.PI
                            * i / NOPROCS)), 190 + (int) (-150 * Math.cos(2
                            * Math.PI * i / NOPROCS)));

        // fully connect every pair of nodes in both directions
        for (int i = 0; i < NOPROCS; i++) {
            // Each node gets its links in ascending peer order in both directions, so its in(i)
            // and out(i) lead to the same peer; Prog relies on this when it replies on out(index).
            for (int j = i + 1; j < NOPROCS; j++) {

                link(proc[i], proc[j]);
                link(proc[j], proc[i]);

            }
        }
    }

    public String getText() {
        return ("Bluetooth Simulator\n \n"
                + "a frequency Hoping negociation channel\n" + "in Inquiry ");
    }

}
