/*
 * Checks that the application context starts with its database schema in place and its settings
 * files loaded into the shared parameter map.
 */
package com.mitevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mitevex.common.vo.BufferedMap;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * W1: the program starts with its schema in place and its settings loaded.
 */
public class StartTest extends ContextTest {

	@Autowired
	private DataSource dataSource;

	@Test
	public void schemaIsInPlace() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// table_schema = database() limits the count to the connected schema; all three names must
		// be found.
		Integer tables = jdbc.queryForObject("select count(*) from information_schema.tables"
				+ " where table_schema = database() and table_name in (?, ?, ?)", Integer.class,
				"fmp_dict", "fmp_seq", "try_batch");
		assertEquals(Integer.valueOf(3), tables);
	}

	@Test
	public void everySettingsFileIsLoaded() {
		BufferedMap param = com.mitevex.common.context.ApplicationContext.getInstance().getParam();
		// Each key must have a value; assertNotNull reports a missing one by name.
		for (String key : new String[] { "articlePath", "sms.url", "smsJinda.sms_url", "email.host", "weixin.api_base",
				"tl.pay.url", "sys.pwd" }) {
			assertNotNull(key, param.getString(key));
		}
	}
}
