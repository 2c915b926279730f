package valsadex.BasicHandleRelated.thumbnails;

/**
 * One step of the thumbnail chain on its own thread: find the next file that needs a thumbnail
 * and start it.
 */
public class ThumbImageParserThreadHandle implements Runnable
{
	private ThumbImageParserHandle mParserHandle;

	public ThumbImageParserThreadHandle(ThumbImageParserHandle parserHandle)
	{
		mParserHandle = parserHandle;
	}

	@Override
	public void run()
	{
		mParserHandle.beginThumbImageHandle();
	}
}
