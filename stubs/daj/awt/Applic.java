// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): builds the network, runs each node's program
// in a thread of its own and, where a display exists, shows the network in a plain window.
package daj.awt;

import daj.Channel;
import daj.Node;
import daj.Program;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

public abstract class Applic {

    private static final int RADIUS = 12;

    private final String title;
    private final int width;
    private final int height;
    private final ArrayList<Node> nodes = new ArrayList<Node>();
    private final ArrayList<Node[]> links = new ArrayList<Node[]>();

    public Applic(String title, int width, int height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public abstract void construct();

    public abstract String getText();

    public Node node(Program program, String label, int x, int y) {
        Node node = new Node(program, label, x, y);
        nodes.add(node);
        return node;
    }

    /** One one-way FIFO channel, appended to from's out-channels and to's in-channels */
    public void link(Node from, Node to) {
        Channel channel = new Channel(to.program.in());
        from.program.out().add(channel);
        to.program.in().add(channel);
        links.add(new Node[] { from, to });
    }

    /** Builds the network, shows it where a display exists, runs every program and waits for them all */
    public void run() {
        construct();
        if (!GraphicsEnvironment.isHeadless())
            show();
        ArrayList<Thread> threads = new ArrayList<Thread>();
        for (Node node : nodes) {
            Thread thread = new Thread(node.program::main, "node " + node.label);
            threads.add(thread);
            thread.start();
        }
        try {
            for (Thread thread : threads)
                thread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void show() {
        final Frame frame = new Frame(title) {
            public void paint(Graphics g) {
                int top = drawLines(g, Applic.this.getText(), getInsets().left + 10, getInsets().top + 20);
                g.translate(getInsets().left, top);
                for (Node[] link : links)
                    g.drawLine(link[0].x, link[0].y, link[1].x, link[1].y);
                for (Node node : nodes) {
                    g.clearRect(node.x - RADIUS, node.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
                    g.drawOval(node.x - RADIUS, node.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
                    g.drawString(node.label, node.x - 3, node.y + 5);
                    drawLines(g, node.program.getText(), node.x + RADIUS + 4, node.y);
                }
                getToolkit().sync();
            }
        };
        frame.setSize(width, height);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        new javax.swing.Timer(250, e -> frame.repaint()).start();
    }

    /** Draws text line by line down from (x, y); returns the y below it */
    private static int drawLines(Graphics g, String text, int x, int y) {
        for (String line : text.split("\n")) {
            g.drawString(line, x, y);
            y += g.getFontMetrics().getHeight();
        }
        return y;
    }
}
