// Stand-in for the DAJ toolkit ("Distributed Algorithms in Java"): base class of the messages that programs send.
package daj;

public class Message {
}
