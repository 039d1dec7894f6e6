// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): a one-way FIFO channel between two nodes.
package daj;

import java.util.ArrayDeque;

public class Channel {

    private final ArrayDeque<Message> messages = new ArrayDeque<Message>();
    private final ChannelSet receiver;

    /** receiver: the in-channels of the node that receives, woken on each send */
    public Channel(ChannelSet receiver) {
        this.receiver = receiver;
    }

    public void send(Message m) {
        synchronized (receiver) {
            messages.add(m);
            receiver.notifyAll();
        }
    }

    public Message receive() {
        synchronized (receiver) {
            while (messages.isEmpty())
                receiver.await();
            return messages.remove();
        }
    }

    boolean isEmpty() {
        synchronized (receiver) {
            return messages.isEmpty();
        }
    }

    Message[] getMessages() {
        synchronized (receiver) {
            return messages.toArray(new Message[0]);
        }
    }
}
