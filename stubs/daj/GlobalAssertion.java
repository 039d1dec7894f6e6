// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): base of assertions over the whole network.
package daj;

public abstract class GlobalAssertion {

    /** The messages waiting in channel, oldest first */
    public static Message[] getMessages(Channel channel) {
        return channel.getMessages();
    }
}
