/*
 * Drives the customer real-name check and profile edits through TryCustInfoService the way the web
 * layer would, using mock multipart uploads and mock responses. Each test registers a fresh
 * customer through the base class and changes it through service calls. It then reloads the
 * customer with getTryCustInfoById and compares the stored fields and the served picture bytes.
 * Picture checks compare the bytes made by png with the bytes returned by the show endpoints, so a
 * stored file must come back unchanged.
 */
package com.mitevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;

import com.mitevex.common.vo.Page;
import com.mitevex.pojo.TryCustInfo;

public class CustomerProfileJobsTest extends CustomerTestBase {

	/**
	 * Folder where header images are expected; profileAndAvatarRules appends /header/ and the
	 * stored file name to find the file on disk.
	 */
	private static final String PIC_ROOT = "/tmp/mitevex/pic";

	/**
	 * The content type is image/png on every call, so the format checks below differ only by file
	 * name: back.txt is refused, while back.bmp and me.gif carrying the same PNG bytes are
	 * accepted.
	 */
	private static MockMultipartHttpServletRequest upload(String part, String fileName, byte[] bytes) {
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.addFile(new MockMultipartFile(part, fileName, "image/png", bytes));
		return request;
	}

	/**
	 * Fails unless the service sets an image content type, then returns the written body for a
	 * byte comparison.
	 */
	private byte[] showPic(TryCustInfo c, String name) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("name", name);
		MockHttpServletResponse response = new MockHttpServletResponse();
		custService.ShowPic(request, response, c);
		assertTrue(response.getContentType().startsWith("image/"));
		return response.getContentAsByteArray();
	}

	/**
	 * Sends the stored file name as the request parameter alaramPic; header picks the header-image
	 * endpoint instead of the photo endpoint.
	 */
	private byte[] consoleShowPic(String pic, boolean header) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("alaramPic", pic);
		MockHttpServletResponse response = new MockHttpServletResponse();
		if (header) {
			custService.consoleShowHeaderPic(request, response);
		} else {
			custService.consoleShowPic(request, response);
		}
		return response.getContentAsByteArray();
	}

	/**
	 * Builds a new object carrying only the id, name and id card, so saveRealAuth sees no other
	 * field of the registered customer.
	 */
	private TryCustInfo realAuth(TryCustInfo c, String idCard) {
		TryCustInfo in = new TryCustInfo();
		in.setId(c.getId());
		in.setRealName("张三");
		in.setIdCard(idCard);
		return custService.saveRealAuth(in);
	}

	/**
	 * Filters the back-office audit list by the customer's login id, on the first page of ten, so
	 * each test sees only its own customer.
	 */
	private Page<TryCustInfo> authPage(TryCustInfo c) {
		TryCustInfo query = new TryCustInfo();
		query.setQueryLoginId(c.getLoginId());
		return custService.queryTryCustInfoPageForAuth(query, null, 0, 10, ADMIN);
	}

	/** C7: real-name check with an uploaded and a WeChat photo, audited in the back office; photos are served as images. */
	@Test
	public void realNameCheck() throws Exception {
		TryCustInfo c = register(null);
		// The birthday asserted below is cut from this number: characters 7 to 14, 19900101,
		// follow the six-digit prefix 110101.
		String idCard = "11010119900101" + uid(8);
		// Checked while no customer holds the number; the same call for a second customer at the
		// end of the test is refused.
		custService.checkIdCard(idCard, c.getId());
		TryCustInfo auth = realAuth(c, idCard);
		assertEquals("19900101", auth.getBirthday());
		assertEquals("10030", auth.getAuthStatus());
		byte[] front = png(Color.RED);
		custService.updateTryCustInfoRealAuth(upload("image1", "front.png", front), c.getId());
		// The last segment of the returned path is what image2 holds afterwards, as the assertions
		// below check.
		String wxPath = custService.saveUploadWxImage("media" + uid(8), c.getId(), "image2");
		TryCustInfo pics = custService.getTryCustInfoById(c.getId());
		assertArrayEquals(front, showPic(pics, "image1"));
		assertArrayEquals(front, consoleShowPic(pics.getImage1(), false));
		assertEquals(new File(wxPath).getName(), pics.getImage2());
		// The WeChat photo's bytes are not made by the test, so they are decoded and only its size
		// is compared.
		BufferedImage back = ImageIO.read(new ByteArrayInputStream(consoleShowPic(pics.getImage2(), false)));
		assertEquals(425, back.getWidth());
		assertEquals(638, back.getHeight());
		// The customer is listed for audit once both photos are present; realNameCheckRules shows
		// the list stays empty with image1 alone.
		assertEquals(c.getId(), authPage(c).getData().get(0).getId());
		custService.saveAudit(c.getId(), ADMIN, "pass", null);
		assertEquals("10010", custService.getTryCustInfoById(c.getId()).getAuthStatus());
		TryCustInfo other = register(null);
		assertEquals("此身份证号已被绑定,请重新输入新的身份证号！", message(() -> custService.checkIdCard(idCard, other.getId())));
	}

	/** C7: a refused check tells the customer why; photos must be pictures of at most 4 MB; only complete requests are listed. */
	@Test
	public void realNameCheckRules() throws Exception {
		TryCustInfo c = register(null);
		realAuth(c, "11010119900101" + uid(8));
		// A .jpg name with PNG bytes is accepted, but with only image1 the customer must not
		// appear in the audit list yet.
		custService.updateTryCustInfoRealAuth(upload("image1", "front.jpg", png(Color.RED)), c.getId());
		assertEquals(0, authPage(c).getData().size());
		assertEquals("文件格式不对,请上传正确的图片",
				message(() -> custService.updateTryCustInfoRealAuth(upload("image2", "back.txt", png(Color.RED)), c.getId())));
		// One byte over 4 × 1024 × 1024 = 4194304 bytes is refused.
		assertEquals("文件过大,请选择4M以内的照片", message(() -> custService.updateTryCustInfoRealAuth(
				upload("image2", "back.jpg", new byte[4 * 1024 * 1024 + 1]), c.getId())));
		// Neither refused upload may leave a value in image2.
		assertNull(custService.getTryCustInfoById(c.getId()).getImage2());
		custService.updateTryCustInfoRealAuth(upload("image2", "back.bmp", png(Color.BLUE)), c.getId());
		// The refusal remark is stored and shown in the audit list, and the customer then has
		// exactly one row in try_cust_message.
		custService.saveAudit(c.getId(), ADMIN, "fail", "照片模糊");
		assertEquals("10020", custService.getTryCustInfoById(c.getId()).getAuthStatus());
		assertEquals("照片模糊", authPage(c).getData().get(0).getRealAuthRemark());
		assertEquals(Integer.valueOf(1), jdbc().queryForObject(
				"select count(*) from try_cust_message where cust_id = ?", Integer.class, c.getId()));
	}

	/** C11: profile fields, login id and avatar. */
	@Test
	public void profileAndAvatar() throws Exception {
		TryCustInfo c = register(null);
		// One object is reused for each field update, so earlier fields travel into later calls;
		// all fields are compared after the last update.
		TryCustInfo in = new TryCustInfo();
		in.setId(c.getId());
		in.setNickName("昵称" + uid(4));
		custService.updateTryCustInfoNickName(in);
		// Given with dashes, read back as 19880615.
		custService.updateTryCustInfoBirthday("1988-06-15", c.getId());
		in.setMailAddress("北京市朝阳区" + uid(4));
		custService.updateTryCustInfoMailAddress(in);
		in.setLoginId("n" + uid(12));
		custService.checkLoginIdForChange(in.getLoginId(), c.getId());
		custService.updateTryCustInfoLoginId(in);
		byte[] head = png(Color.GREEN);
		// An upper-case .PNG name is accepted, and the stored name ends in lower-case .png.
		custService.updateTryCustInfoHeaderImage(upload("headerImage", "me.PNG", head), c.getId());
		TryCustInfo after = custService.getTryCustInfoById(c.getId());
		assertEquals(in.getNickName(), after.getNickName());
		assertEquals("19880615", after.getBirthday());
		assertEquals(in.getMailAddress(), after.getMailAddress());
		assertEquals(in.getLoginId(), after.getLoginId());
		assertTrue(after.getHeaderImage().endsWith(".png"));
		// The same header file must be served by the console header endpoint and by ShowPic with
		// the name headerImage.
		assertArrayEquals(head, consoleShowPic(after.getHeaderImage(), true));
		assertArrayEquals(head, showPic(after, "headerImage"));
		assertEquals("文件格式不对,请上传正确的图片",
				message(() -> custService.updateTryCustInfoHeaderImage(upload("headerImage", "notes.txt", head), c.getId())));
	}

	/** C11: a new avatar (here from WeChat) replaces the old file; a taken login id is refused. */
	@Test
	public void profileAndAvatarRules() throws Exception {
		TryCustInfo c = register(null);
		TryCustInfo other = register(null);
		// A customer's own login id does not count as taken when checking a change.
		custService.checkLoginIdForChange(c.getLoginId(), c.getId());
		assertEquals("用户名已存在,请重新输入！", message(() -> custService.checkLoginIdForChange(other.getLoginId(), c.getId())));
		custService.updateTryCustInfoHeaderImage(upload("headerImage", "me.gif", png(Color.GREEN)), c.getId());
		// Builds the on-disk path from PIC_ROOT so the test can see the file vanish when the
		// avatar is replaced.
		File first = new File(PIC_ROOT + "/header/" + custService.getTryCustInfoById(c.getId()).getHeaderImage());
		assertTrue(first.isFile());
		String wxPath = custService.saveUploadWxImage("media" + uid(8), c.getId(), "headerImage");
		// Saving a WeChat avatar deletes the previous avatar file and records the new file's name.
		assertFalse(first.exists());
		assertEquals(new File(wxPath).getName(), custService.getTryCustInfoById(c.getId()).getHeaderImage());
		assertTrue(new File(wxPath).isFile());
	}
}
