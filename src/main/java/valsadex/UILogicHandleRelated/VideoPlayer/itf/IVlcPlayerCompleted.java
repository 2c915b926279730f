package valsadex.UILogicHandleRelated.VideoPlayer.itf;

/**
 * VLC 内核的状态通知，与 IVidonPlayerCompleted 相同
 */
public interface IVlcPlayerCompleted extends IVidonPlayerCompleted
{
}
