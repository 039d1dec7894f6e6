// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): a node of the network, with its program and place.
package daj;

public class Node {

    public final Program program;
    public final String label;
    public final int x;
    public final int y;

    public Node(Program program, String label, int x, int y) {
        this.program = program;
        this.label = label;
        this.x = x;
        this.y = y;
    }
}
