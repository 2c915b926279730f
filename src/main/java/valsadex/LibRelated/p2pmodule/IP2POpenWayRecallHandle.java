package valsadex.LibRelated.p2pmodule;

/**
 * Told how opening the remote (P2P) way to a device went.
 */
public interface IP2POpenWayRecallHandle {

    /**
     * @param flag    the flag given to P2POpenWayHandler.p2POpenWay
     * @param status  0 the way is open, 1 it could not be opened
     * @param errCode the error code when status is 1, else 0
     */
    void recallHandleWithOpenWay(int flag, int status, long errCode);
}
