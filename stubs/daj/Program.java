// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): the program a node runs in a thread of its own.
package daj;

public abstract class Program {

    private final ChannelSet in = new ChannelSet();
    private final ChannelSet out = new ChannelSet();

    public abstract void main();

    public abstract String getText();

    public ChannelSet in() {
        return in;
    }

    public ChannelSet out() {
        return out;
    }

    public Channel in(int i) {
        return in.get(i);
    }

    public Channel out(int i) {
        return out.get(i);
    }
}
