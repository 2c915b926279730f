/*
 * The two decoding choices a player can be set to; SaveVideoDecodeValue keeps the current one and
 * starts at SOFT_DECODE.
 */
package valsadex.UILogicHandleRelated.VideoPlayer.handler;

/**
 * 视频解码方式：软解或硬解
 */
public enum DecodeMode
{
    SOFT_DECODE, HARD_DECODE
}
