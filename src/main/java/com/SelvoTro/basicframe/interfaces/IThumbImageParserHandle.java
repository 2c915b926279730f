package com.SelvoTro.basicframe.interfaces;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * The thumbnail module as its users see it: start over a range of a node array, move the range,
 * stop, and hear back when one file is done.
 */
public interface IThumbImageParserHandle
{
	void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage fileNodeManage, int beginIndex, int endIndex, int optRule, Object NotifyDelegate);

	void endFileArrayThumbImageHandleProcess(Object NotifyDelegate);

	void alterThumbImageHandleValue(int beginIndex, int endIndex);

	void finishGeneThumbImageForFile(boolean isSuccess, Object showView);
}
