package caldetix;

public class CountMsg
{
	/**
	 * Starts at zero; each call adds count, which may also be negative.
	 */
	int rcount;

	/**
	 * Adds rec messages to counter
	 */
	public void addCount(int count)
	{
		rcount += count;
	}
	/**
	 *  Returns rec messages count to counter
	 */
	public int getCont()
	{
        return rcount;
	}
}
