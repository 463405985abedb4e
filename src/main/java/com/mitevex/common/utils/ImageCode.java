/*
 * Scales an image file to a fixed width and height and writes it as a JPEG at the given
 * compression quality. IO failures are rethrown unchecked.
 */
package com.mitevex.common.utils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * 图片处理。
 */
public class ImageCode {

	/**
	 * 压缩图片: 缩放到width*height, 按quality写成jpg。dest为空文件夹时以文件替换它。
	 */
	public static void zipImageFile(File src, File dest, int width, int height, float quality) {
		try {
			Image img = ImageIO.read(src);
			// TYPE_INT_RGB has no alpha, so the image can be written as JPEG; the size is forced,
			// so the aspect ratio is not kept.
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			image.getGraphics().drawImage(img.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
			// An existing directory at dest is removed so the file can take its path; File.delete
			// returns false and leaves a non-empty directory in place.
			if (dest.isDirectory()) {
				dest.delete();
			}
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			// ImageWriteParam accepts only 0.0 to 1.0 here, where higher values keep more detail.
			param.setCompressionQuality(quality);
			ImageOutputStream out = ImageIO.createImageOutputStream(dest);
			try {
				writer.setOutput(out);
				writer.write(null, new IIOImage(image, null, null), param);
			} finally {
				out.close();
				writer.dispose();
			}
		} catch (IOException e) {
			// Wrapping the IOException means callers need no throws clause.
			throw new IllegalStateException("图片压缩失败:" + src, e);
		}
	}
}
