/*
 * Decodes images from byte arrays or from a PNG cache on external storage, and saves bitmaps into
 * that cache. It can subsample an image or crop it to a requested width-to-height ratio. A cache
 * file's name comes from the text after the last '=' in a URL. Every cache path is checked to stay
 * inside the icon directory, so reads and writes agree on where a URL's image lives.
 */
package com.syranix.YOWiFi_browser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AsyncImageBitmapUtils {
	
	/**
	 * 图片缩放，原比例缩放
	 * @param bitmap 图片数据
	 * @return
	 */
	public static Bitmap getBitmap1(byte[] bitmap, int w, int h){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions and no pixels, so the sample size can be
		// worked out before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
		// Integer ratios, so w and h must be nonzero. For a 1000x600 image into 200x200, xScale is
		// 5, yScale is 3, and the larger, 5, is used. An image smaller than the target gives 0.
		int xScale = options.outWidth / w;
		int yScale = options.outHeight / h;
		int scale = xScale > yScale ? xScale : yScale;
		return getBitmap(bitmap, scale);
	}
	/**
	 * Subsamples by scale in each direction; a value of 1 or less decodes at full size.
	 */
	public static Bitmap getBitmap(byte[] bitmap, int scale){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale ;
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length, options);
	}

	/**
	 * 获得bitmap，按请求宽高比裁剪
	 * 
	 * @param requestWidth
	 * @param requestHeight
	 * @return
	 */
	public static Bitmap getBitmap(byte[] bitmap, int requestWidth,
			int requestHeight) {
		Bitmap resultBitmap = null;
		// A zero width or height means no crop, and the image comes back as decoded; undecodable
		// bytes yield null.
		if (requestWidth != 0 && requestHeight != 0) {
			Bitmap wrapBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
			if (wrapBitmap != null) {
				resultBitmap = getBitmap(wrapBitmap, requestWidth, requestHeight);
			} else {
				resultBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
			}
		} else {
			resultBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
		}
		return resultBitmap;
	}
	
	/**
	 * 获得原始bitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getBitmap(byte[] bitmap) {
		return BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
	}
	
	/**
	 * 以PNG格式保存到内存卡
	 * 
	 * @param bitmap
	 * @param url
	 */
	public static void saveImage(Bitmap bitmap, String url) {
		String iconName = getPathName(url);
		// This is the same directory the two URL-based getBitmap overloads read from; changing it
		// here alone would split writes from reads.
		String parrentString = Environment.getExternalStorageDirectory() + "/browser/icon/";
		File parrentFile = new File(parrentString);
		if(!parrentFile.exists()){
			parrentFile.mkdirs();
		}
		// Null when the name would resolve outside the icon directory; in that case nothing is
		// written.
		File file = getIconFile(parrentFile, iconName);
		FileOutputStream fos = null;
		if (bitmap != null && url != null && file != null) {
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 100 has no effect; FileOutputStream
				// overwrites any earlier file of the same name.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				com.beldetia.mobileNetState.util.Logger.i("Asy", "图片保存成功");
			} catch (Exception e) {
				com.beldetia.mobileNetState.util.Logger.i("Asy", "===========异常");
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reads the cached file for url and crops it like the byte-array overload; returns null if the
	 * name leaves the directory or the file is missing or unreadable.
	 */
	public static Bitmap getBitmap(String url, int requestWidth, int requestHeight) {
		Bitmap resultBitmap = null;
		String iconName = getPathName(url);
		File iconFile = getIconFile(new File(Environment.getExternalStorageDirectory() + "/browser/icon/"), iconName);
		if (iconFile == null) {
			return null;
		}
		String path = iconFile.getPath();
		if (requestWidth != 0 && requestHeight != 0) {
			Bitmap wrapBitmap = BitmapFactory.decodeFile(path);
			if (wrapBitmap != null) {
				resultBitmap = getBitmap(wrapBitmap, requestWidth, requestHeight);
			} else {
				resultBitmap = BitmapFactory.decodeFile(path);
			}
		} else {
			resultBitmap = BitmapFactory.decodeFile(path);
		}
		return resultBitmap;
	}
	
	/**
	 * 从内存卡读取
	 * 
	 * @param url
	 */
	public static Bitmap getBitmap(String url) {
		// Same name rule as getPathName: for ".../icon?id=abc.png" the name is "abc.png"; with no
		// '=' the index becomes 0 and the whole string is used.
		int index = url.lastIndexOf("=") + 1;
		String iconName = url.substring(index, url.length());
		File iconFile = getIconFile(new File(Environment.getExternalStorageDirectory() + "/browser/icon/"), iconName);
		if (iconFile == null) {
			return null;
		}
		String path = iconFile.getPath();
		Bitmap resultBitmap = BitmapFactory.decodeFile(path);
		return resultBitmap;
	}
	
	/**
	 * 按请求宽高比裁剪
	 * 
	 * @param target
	 * @param width
	 * @param height
	 * @return
	 */
	private static Bitmap getBitmap(Bitmap target, int width, int height) {
		int bitmapHeight = target.getHeight();
		int bitmapWidth = target.getWidth();
		// Each ratio is width per height times 100 in integer arithmetic, so ratios within a
		// hundredth count as equal; e.g. a 300x200 bitmap gives 150 and a 100x100 request gives
		// 100.
		float bitmapRatio = bitmapWidth * 100 / bitmapHeight;
		float requestRatio = width * 100 / height;
		Bitmap operBitmap = null;
		if (bitmapRatio < requestRatio) {
			// Taller than requested: the full width and the top newHeight rows are kept; 200x400
			// with a square request keeps the top 200x200.
			int newHeight = (bitmapWidth * height) / width;
			operBitmap = Bitmap.createBitmap(target, 0, 0, bitmapWidth, newHeight);
		} else if (bitmapRatio > requestRatio) {
			// Wider than requested: the full height is kept and equal margins are cut from both
			// sides; 300x200 with a square request gives newWidth 200 and result 100, so columns
			// 50 to 249 remain.
			int newWidth = (width * bitmapHeight) / height;
			int result = bitmapWidth - newWidth;
			// Truncation can leave result at 0, and then the bitmap is returned uncropped.
			if (result > 0) {
				operBitmap = Bitmap.createBitmap(target, result / 2, 0, newWidth, bitmapHeight);
			} else {
				operBitmap = target;
			}
		} else if (bitmapRatio == requestRatio) {
			operBitmap = target;
		}
		return operBitmap;
	}
	
	/**
	 * 获得文件名
	 * @param url
	 * @return
	 */
	private static String getPathName(String url) {
		int index = url.lastIndexOf("=") + 1;
		String iconName = url.substring(index, url.length());
		return iconName;
	}

	/**
	 * 获得图标文件，文件必须位于图标目录内
	 * @param parent
	 * @param iconName
	 * @return
	 */
	private static File getIconFile(File parent, String iconName) {
		File file = new File(parent, iconName);
		try {
			// Canonical paths resolve '..' and links, so a name like "../x" fails the prefix test.
			// The trailing separator keeps a sibling directory whose name only begins with "icon"
			// from matching. An IOException also yields null.
			String base = parent.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
