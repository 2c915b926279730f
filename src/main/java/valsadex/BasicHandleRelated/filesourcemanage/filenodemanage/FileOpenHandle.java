package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import java.util.ArrayList;
import java.util.List;

/**
 * The play list that an opened picture, song or video takes into its player: the files of the
 * same kind in the list it was opened from, in list order, and where the opened one stands.
 */
public class FileOpenHandle
{
	private int mCurrOpenFileIdx = 0;

	public List<FileNode> getMp3ToPlayer(FileNodeArrayManage fileNodeArrayManage, FileNode currFileNode)
	{
		return getNodesToPlayer(fileNodeArrayManage, currFileNode, 4);
	}

	public List<FileNode> getPicToPlayer(FileNodeArrayManage fileNodeArrayManage, FileNode currFileNode)
	{
		return getNodesToPlayer(fileNodeArrayManage, currFileNode, 2);
	}

	public List<FileNode> getVideoToPlayer(FileNodeArrayManage fileNodeArrayManage, FileNode currFileNode)
	{
		return getNodesToPlayer(fileNodeArrayManage, currFileNode, 6);
	}

	/** Index of the opened file in the list the last get*ToPlayer call made. */
	public int getCurrOpenFileIdx()
	{
		return mCurrOpenFileIdx;
	}

	private List<FileNode> getNodesToPlayer(FileNodeArrayManage fileNodeArrayManage, FileNode currFileNode, int typeMarked)
	{
		List<FileNode> nodes = new ArrayList<FileNode>();
		mCurrOpenFileIdx = 0;
		if (fileNodeArrayManage != null && fileNodeArrayManage.getFileNodeArray() != null)
		{
			for (FileNode node : new ArrayList<FileNode>(fileNodeArrayManage.getFileNodeArray()))
			{
				if (node == currFileNode || (node.getFileTypeMarked() == typeMarked && !node.isFileFolder()))
				{
					if (node == currFileNode || isSameFile(node, currFileNode))
					{
						mCurrOpenFileIdx = nodes.size();
					}
					nodes.add(node);
				}
			}
		}
		if (nodes.isEmpty() && currFileNode != null)
		{
			nodes.add(currFileNode);
		}
		return nodes;
	}

	private boolean isSameFile(FileNode node, FileNode currFileNode)
	{
		return currFileNode != null && node.getFilePath() != null && node.getFilePath().equals(currFileNode.getFilePath());
	}
}
