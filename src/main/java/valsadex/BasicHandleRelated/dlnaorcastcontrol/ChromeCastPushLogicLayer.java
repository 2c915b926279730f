/*
 * Builds a Google Cast MediaInfo for a device file path. The path is first converted with
 * getUTF8CodeInfoFromURL. Its last segment becomes the title, the whole converted path becomes the
 * content URL, and getMediaType picks the content type from the extension. Each method logs its
 * own name through LogWD before working.
 */
package valsadex.BasicHandleRelated.dlnaorcastcontrol;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.Locale;

public class ChromeCastPushLogicLayer {

	public static MediaInfo buildMediaInfoFromPath(String devFilePath) {
		LogWD.writeMsg(WDApplication.getInstance(), 4096, "__buildMediaInfoFromPath__");
		String explorerTypePath = devFilePath;
		explorerTypePath = UtilTools.getUTF8CodeInfoFromURL(explorerTypePath);
		MediaInfo mediaInfo;
		// With no '/' the index is -1, so the whole path becomes the title; "/media/a.mp4" gives
		// "a.mp4".
		int splitCharIndex = explorerTypePath.lastIndexOf('/');
		String fileName;
		fileName = explorerTypePath.substring(splitCharIndex + 1);
		// Subtitle, studio and both image URLs are passed as empty strings.
		mediaInfo = buildMediaInfo(fileName, "", "", explorerTypePath, "", "");
		return mediaInfo;
	}
	private static MediaInfo buildMediaInfo(String title, String subTitle,
			String studio, String url, String imgUrl, String bigImageUrl) {
		LogWD.writeMsg(WDApplication.getInstance(), 4096, "__buildMediaInfo__");
		// The metadata is always typed as movie, even when the file is audio or an image.
		MediaMetadata movieMetadata = new MediaMetadata(
				MediaMetadata.MEDIA_TYPE_MOVIE);

		movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
		movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
		movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
		movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
		movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
		String mType = getMediaType(url);
		MediaInfo mediaInfo;
		// If the builder throws IllegalArgumentException, the error is logged and null is
		// returned, so callers of buildMediaInfoFromPath must handle null.
		try {
			mediaInfo = new MediaInfo.Builder(url)
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setContentType(mType).setMetadata(movieMetadata).build();
		} catch (IllegalArgumentException e) {
			LogWD.writeMsg(e);
			mediaInfo = null;
		
		}
		return mediaInfo;
	}
	
	public static String getMediaType(String filePath) {
		LogWD.writeMsg(WDApplication.getInstance(), 4096, "__getMediaType__");
		// The extension is taken after the last '.' and lowercased with Locale.US, so "Clip.MP4"
		// gives "mp4" and then "video/mp4". A path with no '.' is checked whole.
		String fileType = filePath.substring(filePath.lastIndexOf('.') + 1);
		fileType = fileType.toLowerCase(Locale.US);

		if ("mp4".equals(fileType)) {
			fileType = "video/mp4";
		} else if ("webm".equals(fileType)) {
			fileType = "video/webm";
		} else if ("m4v".equals(fileType)) {
			fileType = "video/m4v";
		} else if ("mp3".equals(fileType)) {
			fileType = "audio/mp3";
		} else if ("bmp".equals(fileType)) {
			fileType = "image/bmp";
		} else if ("gif".equals(fileType)) {
			fileType = "image/gif";
		} else if ("jpg".equals(fileType)) {
			fileType = "image/jpeg";
		} else if ("png".equals(fileType)) {
			fileType = "image/png";
		} else if ("webp".equals(fileType)) {
			fileType = "image/webp";
		} else if ("mkv".equals(fileType)) {
			// mkv maps to the Matroska video type.
			fileType = "video/x-matroska";
		} else {
			// Any extension not listed, such as "jpeg", gives an empty content type.
			fileType = "";
		}
		return fileType;

	}

}
