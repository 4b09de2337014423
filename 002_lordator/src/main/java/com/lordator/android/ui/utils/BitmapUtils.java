package com.lordator.android.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * 图片工具：按尺寸采样解码、压缩、旋转、保存到文件，以及二维码的生成与识别。
 */
public class BitmapUtils {

	private static final int QR_SIZE = 500;

	/**
	 * 采样比例：使 real / 比例 不超过 req，例如 1000x800 对 250x250 得 4。
	 */
	public static int caculateSimpleSize(int realWidth, int realHeight, int reqWidth, int reqHeight) {
		if (realWidth <= 0 || realHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return 1;
		}
		int ratio = (int) Math.ceil(Math.max((double) realWidth / reqWidth, (double) realHeight / reqHeight));
		return Math.max(1, ratio);
	}

	/**
	 * 按约 maxWidth x maxHeight 采样解码图片文件，失败返回 null。
	 */
	public static Bitmap getSimpleSizeBitmap(String path, float maxWidth, float maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		return getBitmap(caculateSimpleSize(opts.outWidth, opts.outHeight, Math.round(maxWidth), Math.round(maxHeight)), path);
	}

	public static Bitmap getBitmap(int sampleSize, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap compressBitmap(Bitmap bitmap, long maxLength) {
		return compressBitmap(bitmap, maxLength, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 把图片压到 maxLength 字节以内：JPEG 逐步降低质量，PNG（不受质量影响）逐步缩小尺寸，最多 9 次。
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, long maxLength, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(format, quality, out);
		for (int i = 0; out.size() > maxLength && i < 9; i++) {
			if (format == Bitmap.CompressFormat.PNG) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
						Math.max(1, bitmap.getHeight() * 4 / 5), true);
			} else {
				quality -= 10;
			}
			out.reset();
			bitmap.compress(format, quality, out);
		}
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static File bitmapToFile(Bitmap bitmap, File dir, int quality) {
		return bitmapToFile(bitmap, dir, quality, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * 以随机文件名保存到目录 dir，失败返回 null。
	 */
	public static File bitmapToFile(Bitmap bitmap, File dir, int quality, Bitmap.CompressFormat format) {
		if (bitmap == null || dir == null) {
			return null;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
		File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
		return doBitmapCompress(file.getAbsolutePath(), bitmap, quality, format) ? file : null;
	}

	/**
	 * 保存到目录 dir，返回文件路径，失败返回 null。
	 */
	public static String bitmap2file(Bitmap bitmap, File dir, int quality) {
		File file = bitmapToFile(bitmap, dir, quality);
		return file == null ? null : file.getAbsolutePath();
	}

	/**
	 * 以 JPEG 质量 quality 写入 path（覆盖原文件）。
	 */
	public static boolean doBitmapCompress(String path, Bitmap bitmap, int quality) {
		return doBitmapCompress(path, bitmap, quality, Bitmap.CompressFormat.JPEG);
	}

	private static boolean doBitmapCompress(String path, Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
		if (path == null || bitmap == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 读取照片 EXIF 中的旋转角度：0、90、180 或 270。
	 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 生成内容为 text 的二维码图片。
	 */
	public static Bitmap createScanQR(String text) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 识别图片中的二维码（或条码），没有识别到返回 null。
	 */
	public static String decodeZxingImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(binary, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
