/*
 * Gives the job tests a Spring-injected TryCustInfoService, a JdbcTemplate over the injected
 * DataSource, and helpers. The helpers register customers, make unique ids and mobiles, capture
 * expected error messages and draw small PNG pictures. StandIns.start runs once per test class,
 * before any of its tests.
 */
package com.mitevex;

import static org.junit.Assert.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.service.TryCustInfoService;

import standin.StandIns;

/** Shared set-up of the C, L, P3 and S8 job tests: stand-ins, registered customers, pictures. */
public abstract class CustomerTestBase extends ContextTest {

	/**
	 * ISecurityUser is implemented by a lambda, so its one abstract method returns admin; tests
	 * pass it as the acting back-office user.
	 */
	protected static final ISecurityUser ADMIN = () -> "admin";

	protected static final String PASSWORD = "pw123456";

	@Autowired
	protected TryCustInfoService custService;

	@Autowired
	private DataSource dataSource;

	@BeforeClass
	public static void startStandIns() throws IOException {
		StandIns.start();
	}

	protected JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource);
	}

	protected static String uid(int length) {
		// Takes a prefix of UUIDUtils.getUUID; substring throws if that value is shorter than
		// length.
		return UUIDUtils.getUUID().substring(0, length);
	}

	protected static String mobile() {
		// 13 followed by nine zero-padded digits, so always 11 characters: a draw of 42 gives
		// 13000000042.
		return String.format("13%09d", ThreadLocalRandom.current().nextInt(1000000000));
	}

	protected TryCustInfo register(String email) {
		TryCustInfo c = new TryCustInfo();
		c.setLoginId("u" + uid(12));
		c.setMobile(mobile());
		c.setPassword(PASSWORD);
		c.setEmail(email);
		custService.saveTryRegisterInfo(c);
		// Relies on saveTryRegisterInfo to fill in the id of c, then reloads the row as stored.
		return custService.getTryCustInfoById(c.getId());
	}

	protected static String message(ThrowingRunnable call) {
		// Fails the test when call returns normally; otherwise returns the thrown exception's
		// message.
		return assertThrows(Exception.class, call).getMessage();
	}

	protected static byte[] png(Color color) throws IOException {
		// A 40 × 30 picture in one colour, written as PNG, so uploads are real images and stored
		// copies can be compared byte for byte.
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 40, 30);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
