/*
 * Frame exchanged between Prog nodes, carrying a mode, a channel number, the sender's number and
 * the sender's input and output channel counts. Modes 1 to 5 step from inquiry to connected, and
 * Prog loops while its state is below CONNECTED, so their order matters. ERRO lies outside that
 * range.
 */
package caldetix;

import daj.Message;

public class bluetoothFrame extends Message {

    int state;

    int channel;

    /**
     * mac holds the sender's node number; in and out are the sender's channel counts and appear
     * only in the INQUIRY and ERRO texts.
     */
    int mac;
    int in;
    int out;
    final static int INQUIRY = 1;
    final static int INQUIRYSCAN = 2;
    final static int PAGE = 3;
    final static int PAGESCAN = 4;
    final static int CONNECTED = 5;
    final static int ERRO = 666;

    public bluetoothFrame(int Mode, int channelFreq, int macAdress, int in_, int out_) {
        channel = channelFreq;
        state = Mode;
        mac = macAdress;
        in=in_;
        out=out_;
    }

    public int stateR() {
        return state;
    }

    public int channelR() {
        return channel;
    }

    public int macR() {
        return mac;
    }

    /**
     * For example, mode INQUIRY with channel 40, in 7 and out 7 gives "Inquiry
     * phasecanal40In7Out7". A mode that matches none of the constants falls to the default text.
     */
    public String getText() {
    	switch(state){
	        case INQUIRY: return new String (new StringBuffer().append("Inquiry phase")
	        								.append("canal").append(channel)
	        								.append("In").append(in)
	        								.append("Out").append(out)
	        								.toString());
	        case INQUIRYSCAN: return new String (new StringBuffer().append("Inquiry Scan")
	        								.append("canal").append(channel)
	        								.toString());
	        case PAGE: return new String (new StringBuffer().append("Page ")
	        								.append("canal").append(channel)
	        								.toString());
	        case PAGESCAN: return new String (new StringBuffer().append("Page Scan")
	        								.append("canal").append(channel)
	        								.toString());
	        case CONNECTED: return new String (new StringBuffer().append("Connected ")
	        								.append("canal").append(channel)
	        								.toString());
	        case ERRO: return new String (new StringBuffer()
						    .append("Nao houve recepcao")
						    .append("canal").append(channel)
						    .append("In").append(in)
						    .append("Out").append(out)
						    .toString());
	        default: return new String("message type not known");
    	}
    }
}
