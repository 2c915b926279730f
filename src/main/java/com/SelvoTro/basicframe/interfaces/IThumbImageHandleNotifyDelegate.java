package com.SelvoTro.basicframe.interfaces;

/**
 * Told by the thumbnail module when the thumbnail of the node at an index of the array it
 * handed in has been made.
 */
public interface IThumbImageHandleNotifyDelegate
{
	void refreshThumbImageShowForFileNode(int index);
}
