package caldetix;

public class SimpleLog
{
	/**
	 * Prints text as one line on standard output
	 */
	public synchronized void write(String text)
	{
		// Several node threads may share one instance; calls on it run one at a time, so each line
		// prints whole.
		System.out.println(text);
	}
}
