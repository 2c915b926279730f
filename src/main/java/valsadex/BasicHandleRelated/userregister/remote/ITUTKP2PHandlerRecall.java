package valsadex.BasicHandleRelated.userregister.remote;

/**
 * Told when the P2P session's transfer mode is known or changes (the mode of IOTC_Session_Check:
 * 0 direct, 1 relayed, 2 LAN).
 */
public interface ITUTKP2PHandlerRecall {

    void statusChangeRecall(int status);
}
