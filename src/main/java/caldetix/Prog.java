/*
 * Runs one node of a Bluetooth-style inquiry and page handshake. A node starts at random in
 * inquiry or inquiry scan. Inquirers broadcast a frame stamped with a Poisson-drawn channel; a
 * scanner answers on the same link with an inquiry-scan frame only if that channel equals its own
 * fh, and otherwise with an error frame. An inquirer that gets a scan reply sends a page, the
 * scanner answers with page scan, and each side then reaches CONNECTED. Per-state counters rise on
 * sends and receives and are written to the shared log after each step.
 */
package caldetix;

import daj.ChannelSet;
import daj.Program;

import java.util.Random;

class Prog extends Program {
	/**
	 * Own node number, sent as mac in every frame.
	 */
	private int number;
	public int index;
	/**
	 * This class only assigns null to msg; NumberOfMessages counts it when it is non-null.
	 */
	public bluetoothFrame msg;
	public int state;
	/**
	 * In the inquiry loop, false means the next round must broadcast again; NumberOfMessages waits
	 * for node 0's sent before checking.
	 */
	public boolean sent;
	public int channel;
	/**
	 * Listening channel that an incoming inquiry's channel must equal.
	 */
	public int fh;
	/**
	 * Channel stamped on this node's inquiry and page frames, redrawn on each broadcast round.
	 */
	public int fhe;
	/**
	 * The In and Out counters carry the state number of the frame sent or received; the 666 pair
	 * counts error frames.
	 */
	public CountMsg countState1Out;
	public CountMsg countState1In;
	public CountMsg countState2Out;
	public CountMsg countState2In;
	public CountMsg countState3Out;
	public CountMsg countState3In;
	public CountMsg countState4Out;
	public CountMsg countState4In;
	public CountMsg countState5Out;
	public CountMsg countState5In;
	public CountMsg countState666In;
	public CountMsg countState666Out;

	public SimpleLog sLog;

	/**
	 * Creates the counters, starts in state 1 or 2 at random and draws the first fh from a Poisson
	 * distribution with mean 32.
	 */
	public Prog(int i, SimpleLog log) {
		sLog = log;
		countState1Out = new CountMsg();
		countState1In = new CountMsg();
		countState2Out = new CountMsg();
		countState2In = new CountMsg();
		countState3Out = new CountMsg();
		countState3In = new CountMsg();
		countState4Out = new CountMsg();
		countState4In = new CountMsg();
		countState666Out = new CountMsg();
		countState666In = new CountMsg();
		number = i;
		msg = null;

		/* randomly start in inquiry (1) or inquiry scan (2) */
		state = getRandom(2);

		channel = 0;
		sent = false;
		fh = getPoisson(32.0);
	}

	public void main() {

		// Stops the scan over inputs once a scan reply has been answered with a page.
		boolean synch = false;
		// Only nodes that started in INQUIRY enter this loop; scanners go straight to the receive
		// loop below.
		while (state == bluetoothFrame.INQUIRY) {

			// Each round draws a new fhe and sends one inquiry on every output; setting sent
			// switches the next pass to reading replies.
			if (!sent) {
				fhe = getPoisson(79.0);

				for (int i = 0; i < out().getSize(); i++) {

					out(i).send(
							new bluetoothFrame(bluetoothFrame.INQUIRY, fhe, number, 
									in().getSize(), out().getSize()));
					countState1Out.addCount(1);
				}
				sent = true;
			} else {
				// Replies are taken input by input in index order, one frame per channel, until a
				// scan reply ends the scan.
				for (int i = 0; i < in().getSize() && !synch; i++) {
					bluetoothFrame bt = (bluetoothFrame) in(i).receive();
					// Frames of any other mode, such as another inquirer's inquiry, match no case
					// and are dropped.
					switch (bt.stateR()) {

					// A matching scanner answered, so a page goes back on the same link with the
					// same fhe and the state moves to PAGE, which ends the inquiry loop.
					case bluetoothFrame.INQUIRYSCAN: // INQUIRY SCAN MESSAGE

						countState1In.addCount(1);
						out(i).send( new bluetoothFrame( bluetoothFrame.PAGE, fhe, number, in().getSize(), out().getSize()));
						countState3Out.addCount(1);
						synch = true;
						state = bluetoothFrame.PAGE;
						sent = true;

						sLog.write(" Node" + String.valueOf(number)
								+ " State1-IN " + String.valueOf(countState1In.getCont())
								+ " State1-OUT "+ String.valueOf(countState1Out.getCont())
								+" State2-In "+ String.valueOf(countState2In.getCont())
								+" State2-OUT "+ String.valueOf(countState2Out.getCont())
								+" State3-In "+ String.valueOf(countState3In.getCont())
								+" State3-Out "+ String.valueOf(countState3Out.getCont())
								+" State4-In "+ String.valueOf(countState4In.getCont())
								+" State4-Out "+ String.valueOf(countState4Out.getCont())
								+" State-Error-In "+ String.valueOf(countState666In.getCont())
								+" State-Error-Out "+ String.valueOf(countState666Out.getCont()));


						break;
					// A refused inquiry is retried on that link alone; clearing sent makes the
					// next outer round redraw fhe and broadcast to every output again.
					case bluetoothFrame.ERRO: // ERROR
						countState666In.addCount(1);
						out(i).send(new bluetoothFrame(bluetoothFrame.INQUIRY, fhe, number, 
								in().getSize(), out().getSize()));
						countState1Out.addCount(1);
						sent = false;
						sLog.write(" Node" + String.valueOf(number)
								+ " State1-IN " + String.valueOf(countState1In.getCont())
								+ " State1-OUT "+ String.valueOf(countState1Out.getCont())
								+" State2-In "+ String.valueOf(countState2In.getCont())
								+" State2-OUT "+ String.valueOf(countState2Out.getCont())
								+" State3-In "+ String.valueOf(countState3In.getCont())
								+" State3-Out "+ String.valueOf(countState3Out.getCont())
								+" State4-In "+ String.valueOf(countState4In.getCont())
								+" State4-Out "+ String.valueOf(countState4Out.getCont())
								+" State-Error-In "+ String.valueOf(countState666In.getCont())
								+" State-Error-Out "+ String.valueOf(countState666Out.getCont()));
					
						break;

					}
				}

			}
		}

		// Both starting roles end up here and handle one frame per call until state reaches
		// CONNECTED (5); the counters are logged again after each call.
		while (state < bluetoothFrame.CONNECTED) {

			receive_all();
			sLog.write(" Node" + String.valueOf(number)
					+ " State1-IN " + String.valueOf(countState1In.getCont())
					+ " State1-OUT "+ String.valueOf(countState1Out.getCont())
					+" State2-In "+ String.valueOf(countState2In.getCont())
					+" State2-OUT "+ String.valueOf(countState2Out.getCont())
					+" State3-In "+ String.valueOf(countState3In.getCont())
					+" State3-Out "+ String.valueOf(countState3Out.getCont())
					+" State4-In "+ String.valueOf(countState4In.getCont())
					+" State4-Out "+ String.valueOf(countState4Out.getCont())
					+" State-Error-In "+ String.valueOf(countState666In.getCont())
					+" State-Error-Out "+ String.valueOf(countState666Out.getCont()));
			
		}

	}

	/**
	 * Shows sent, msg, channel and state for the node view; the labels have no separators, giving
	 * for example "channel40State5".
	 */
	public String getText() {

		String msgString;
		if (msg == null)
			msgString = "(null)";
		else
			msgString = msg.getText();
		return new StringBuffer().append("sent: ")
				.append(String.valueOf(sent)).append("\nmsg: ").append(
						msgString).append("channel").append(
						String.valueOf(channel)).append("State").append(
						String.valueOf(state)).toString();
	}

	/**
	 * Returns a pseudo-random number between 1 and mod.
	 */
	private static int getRandom(int mod) {
		// A new Random is built on each call. For example, nextInt 160 with mod 79 gives 160 % 79
		// + 1 = 3.
		Random rand = new Random();
		return Math.abs(rand.nextInt()) % mod + 1;

	}

	/**
	 * Multiplies uniform draws until the product falls to e^-lambda or below and returns the
	 * number of factors minus one. With lambda 32 the threshold is about 1.3e-14, and results
	 * center on lambda.
	 */
	public static int getPoisson(double lambda) {
		double L = Math.exp(-lambda);
		double p = 1.0;
		int k = 0;

		do {
			k++;
			p *= Math.random();
		} while (p > L);

		return k - 1;
	}

	/**
	 * Handles one frame from the input chosen by in().select() and answers on the output with the
	 * same index, which leads back to the sender.
	 */
	void receive_all() {

		 index = in().select();
		    bluetoothFrame bt = (bluetoothFrame) in(index).receive();
			switch(bt.stateR())
			{
				
				case bluetoothFrame.INQUIRY: // INQUIRY MESSAGE
					switch (state) {
					// A scanner accepts an inquiry only when its channel equals fh. It then
					// answers with an inquiry-scan frame carrying fh and moves to PAGESCAN; any
					// other channel gets an error frame.
					case bluetoothFrame.INQUIRYSCAN: // in inquiry scan
						if (bt.channelR() == fh) {
							channel = fh;
							bt.getText();
							countState1In.addCount(1);
							out(index)
									.send(new bluetoothFrame(bluetoothFrame.INQUIRYSCAN, channel, number,  in().getSize(), out().getSize()));
							countState2Out.addCount(1);
							sent = true;
							state = bluetoothFrame.PAGESCAN;
						} else {
							bt.getText();
							countState1In.addCount(1);
							out(index)
							.send(new bluetoothFrame(bluetoothFrame.ERRO, channel, number,  in().getSize(), out().getSize()));
							countState666Out.addCount(1); 
							sent = false;
							
						}
						// fh is redrawn with getRandom(79) after every inquiry, accepted or not,
						// so a refused inquirer's retry is compared against the new value.
						fh = getRandom(79);
						msg = null;
						break;
					case bluetoothFrame.PAGESCAN: // on connection state
					// An inquiry reaching a node in any state except inquiry scan is refused with
					// an error frame, whether that node is an inquirer or already in page scan.
					default: // every inquiry out of inquiry scan is answered with an error frame
					bt.getText();
					countState1In.addCount(1);
					out(index)	.send(new bluetoothFrame(bluetoothFrame.ERRO, channel, number,  in().getSize(), out().getSize()));
					countState666Out.addCount(1);
                    fh = getRandom(79);
					sent = false;
					}
				break;
			
		
			// A page is accepted in any state: the node replies with page scan and goes straight
			// to CONNECTED, which ends the receive loop in main.
			case bluetoothFrame.PAGE: //PAGE MESSAGE
				channel=fh;
				bt.getText();
							
				countState3In.addCount(1);
				
				out(index).send(new bluetoothFrame (bluetoothFrame.PAGESCAN,channel,number,in().getSize(), out().getSize()));

				countState4Out.addCount(1);
				
				sent = true;
				state = bluetoothFrame.CONNECTED;	
				break;
			
			
			// A page-scan frame completes the handshake only for a node waiting in PAGE. Otherwise
			// it is dropped, as are inquiry-scan and error frames, which have no case here.
			case bluetoothFrame.PAGESCAN:
				if(state==bluetoothFrame.PAGE){
					countState3In.addCount(1);
					channel=fh;
					bt.getText();
					state = bluetoothFrame.CONNECTED;
					sent=true;
			    } 
				break;

		}
		
		
		
		
		// The counters are logged after every frame, whether or not the state changed.
		sLog.write(" Node" + String.valueOf(number)
				+ " State1-IN " + String.valueOf(countState1In.getCont())
				+ " State1-OUT "+ String.valueOf(countState1Out.getCont())
				+" State2-In "+ String.valueOf(countState2In.getCont())
				+" State2-OUT "+ String.valueOf(countState2Out.getCont())
				+" State3-In "+ String.valueOf(countState3In.getCont())
				+" State3-Out "+ String.valueOf(countState3Out.getCont())
				+" State4-In "+ String.valueOf(countState4In.getCont())
				+" State4-Out "+ String.valueOf(countState4Out.getCont())
				+" State-Error-In "+ String.valueOf(countState666In.getCont())
				+" State-Error-Out "+ String.valueOf(countState666Out.getCont()));
		
	}

}
