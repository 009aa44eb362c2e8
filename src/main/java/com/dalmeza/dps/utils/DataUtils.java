/*
 * Builds per-media storage paths under the app's internal files directory and creates each
 * directory level before returning its path.
 */
package com.dalmeza.dps.utils;

import android.content.Context;

import java.io.File;

public class DataUtils {
	public static String getDataDirPath(Context context) {
		String dir = String.format("%s", context.getFilesDir().getAbsolutePath());

		mkDirs(dir);
		return dir;
	}

	private static void mkDirs(String dir) {
		File dataDir = new File(dir);
		// The result of mkdirs is ignored, so the path is returned whether or not creation
		// succeeded.
		if (dataDir.exists() == false) {
			dataDir.mkdirs();
		}
	}

	public static String getPDFFilePath(Context context, String mediaId) {
		// Yields <files>/<mediaId>/pdf; the call chain creates the files directory, then the media
		// directory, then this one.
		String pdfPath = String.format("%s/%s", getPDFFileDirPath(context, mediaId), "pdf");
		mkDirs(pdfPath);
		return pdfPath;
	}

	public static String getPDFFileDirPath(Context context, String mediaId) {
		String pdfPath = String.format("%s/%s", getDataDirPath(context), mediaId);
		mkDirs(pdfPath);
		return pdfPath;
	}

	public static String getThumbnailFilePath(Context context, String mediaId) {
		// Thumbnails share the same <files>/<mediaId> parent as PDFs, in a sibling thumbnail
		// directory.
		String thumbnailPath = String.format("%s/%s", getThumbnailFileDirPath(context, mediaId), "thumbnail");
		mkDirs(thumbnailPath);
		return thumbnailPath;
	}

	public static String getThumbnailFileDirPath(Context context, String mediaId) {
		String thumbnailPath = String.format("%s/%s", getDataDirPath(context), mediaId);
		mkDirs(thumbnailPath);
		return thumbnailPath;
	}
}
