// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): the in- or out-channels of a node, in link order.
package daj;

import java.util.ArrayList;

public class ChannelSet {

    private final ArrayList<Channel> channels = new ArrayList<Channel>();

    public void add(Channel channel) {
        channels.add(channel);
    }

    public Channel get(int i) {
        return channels.get(i);
    }

    public int getSize() {
        return channels.size();
    }

    /** Blocks until some channel holds a message, then returns its index */
    public synchronized int select() {
        while (true) {
            for (int i = 0; i < channels.size(); i++)
                if (!channels.get(i).isEmpty())
                    return i;
            await();
        }
    }

    synchronized void await() {
        try {
            wait();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
