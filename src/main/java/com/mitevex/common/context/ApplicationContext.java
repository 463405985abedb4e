package com.mitevex.common.context;

import com.mitevex.common.vo.BufferedMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系统参数。Every loaded properties file is merged into the one parameter set; a later file
 * replaces the keys it repeats.
 */
public class ApplicationContext {

	private static final String CLASSPATH_PREFIX = "classpath:";

	private static final ApplicationContext INSTANCE = new ApplicationContext();

	private final Map<String, Object> params = new ConcurrentHashMap<String, Object>();

	private final BufferedMap param = new BufferedMap(params);

	private ApplicationContext() {
	}

	public static ApplicationContext getInstance() {
		return INSTANCE;
	}

	public BufferedMap getParam() {
		return param;
	}

	/**
	 * Loads a properties file, from the file system or, with the prefix "classpath:", from the
	 * class path. The bytes are read as ISO-8859-1, as Properties.load does.
	 */
	public void loadParam(String filePath) {
		Properties p = new Properties();
		try (InputStream in = open(filePath)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("参数文件读取失败:" + filePath, e);
		}
		for (String key : p.stringPropertyNames()) {
			params.put(key, p.getProperty(key));
		}
	}

	private InputStream open(String filePath) throws IOException {
		if (filePath.startsWith(CLASSPATH_PREFIX)) {
			String name = filePath.substring(CLASSPATH_PREFIX.length());
			InputStream in = ApplicationContext.class.getClassLoader().getResourceAsStream(name);
			if (in == null) {
				throw new IOException("not found");
			}
			return in;
		}
		return new FileInputStream(filePath);
	}
}
