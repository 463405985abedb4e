/*
 * Downloads one temporary media file from the WeChat media/get API and saves it to a local folder,
 * returning the saved file name. The API base URL comes from the application parameter
 * weixin.api_base. If no access token is passed in, one is fetched first. A response that is not
 * an image is treated as an error, and its body becomes the exception message. Checked failures
 * are wrapped in BusinessException.
 */
package com.mitevex.weixin;

import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 下载微信临时素材(图片)
 */
public class DloadImgUtil {

	private static Logger logger = Logger.getLogger(DloadImgUtil.class);

	/**
	 * 下载素材到folder, 返回文件名(带扩展名)。accessToken为空时自己获取。
	 */
	public static String downloadMedia(String accessToken, String mediaId, String folder) {
		try {
			// A null or empty token triggers a fresh fetch through WeixinUtil, so callers may pass
			// null.
			if (accessToken == null || accessToken.length() == 0) {
				accessToken = WeixinUtil.getAccessToken();
			}
			// Only mediaId is URL-encoded. The token is appended as it is.
			String url = ApplicationContext.getInstance().getParam().getString("weixin.api_base")
					+ "/cgi-bin/media/get?access_token=" + accessToken
					+ "&media_id=" + URLEncoder.encode(mediaId, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			InputStream in = conn.getInputStream();
			byte[] data;
			// The whole body is read into memory first, so an error response can still be decoded
			// into the exception message below.
			try {
				data = IOUtils.toByteArray(in);
			} finally {
				in.close();
				conn.disconnect();
			}
			String contentType = conn.getContentType();
			// 出错时微信返回json而不是图片
			if (contentType == null || !contentType.startsWith("image/")) {
				throw new BusinessException("下载微信图片失败:" + new String(data, "UTF-8"));
			}
			// This default name is used when the response gives no Content-Disposition file name.
			String fileName = mediaId + ".jpg";
			String disposition = conn.getHeaderField("Content-Disposition");
			if (disposition != null && disposition.indexOf("filename=") >= 0) {
				// For a header `attachment; filename="abc.jpg"`, the text after "filename=" (9
				// characters) is `"abc.jpg"`. Removing the quotes and trimming gives abc.jpg.
				// getName also strips any path part, so "x/abc.jpg" still yields abc.jpg inside
				// folder.
				fileName = FilenameUtils.getName(disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim());
			}
			File dir = new File(folder);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Overwrites a file of the same name that already exists in the folder.
			FileUtils.writeByteArrayToFile(new File(dir, fileName), data);
			logger.info("下载微信图片:" + fileName);
			return fileName;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new BusinessException("下载微信图片失败", e);
		}
	}
}
