/*
 * Exercises the article-category, article and system-message services against the running Spring
 * context and its database, through small helpers that save a fresh row with random text so that
 * repeated runs do not clash on names. Each test builds its own rows and drives one service
 * through save, check, edit, query and delete. It reads the row back or counts rows to confirm
 * each step, and the rule tests assert the exact business error text. Where a rule allows only one
 * row of a type, the test reuses a row already in the database before creating one. Customer
 * message counts go through unread, which counts the status "0" links of one customer id.
 */
package com.mitevex;

import static org.junit.Assert.*;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.pojo.TryArticleAssort;
import com.mitevex.pojo.TryArticleList;
import com.mitevex.pojo.TryCustInfo;
import com.mitevex.pojo.TryCustMessage;
import com.mitevex.pojo.TrySysMessage;
import com.mitevex.service.TryArticleAssortService;
import com.mitevex.service.TryArticleListService;
import com.mitevex.service.TryCustMessageService;
import com.mitevex.service.TrySysMessageService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * A1, A2, A3: article categories, articles and system messages.
 */
public class ContentJobsTest extends BackOfficeTestSupport {

	@Autowired
	private TryArticleAssortService assortService;
	@Autowired
	private TryArticleListService articleService;
	@Autowired
	private TrySysMessageService sysMessageService;
	@Autowired
	private TryCustMessageService custMessageService;

	/**
	 * Saves a category whose theme name and key carry random hex, so queries by name match just
	 * this row. The service sets the id on the passed object, and callers use that id afterwards.
	 */
	private TryArticleAssort assort(String type) {
		TryArticleAssort a = new TryArticleAssort();
		a.setThemeName("栏目" + hex(10));
		a.setThemeKey("key" + hex(6));
		a.setSequence("1");
		a.setType(type);
		assortService.saveTryArticleAssort(a, "admin");
		return a;
	}

	/**
	 * The article body travels as the request parameter "editor", not as a field of the object.
	 * The articles test reads it back as the stored content.
	 */
	private TryArticleList article(String assortId, String editor) {
		TryArticleList a = new TryArticleList();
		a.setTitle("标题" + hex(12));
		a.setAssortId(assortId);
		a.setSequence("1");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("editor", editor);
		articleService.saveTryArticleList(a, "admin", request);
		return a;
	}

	/**
	 * Saves a notice with message type "0", status "0" and receive type "0". systemMessages later
	 * sees status "1" after publishing and "0" after revoking.
	 */
	private TrySysMessage notice() {
		TrySysMessage m = new TrySysMessage();
		m.setTitle("公告" + hex(10));
		m.setContent("内容");
		m.setMessageType("0");
		m.setStatus("0");
		m.setReceiveType("0");
		sysMessageService.saveTrySysMessage(m, "admin");
		return m;
	}

	/**
	 * Counts the customer's message links whose status is "0". The tests read 1 before and 0 after
	 * a message is marked read, so status "1" means read here.
	 */
	private int unread(String custId) {
		TryCustMessage q = new TryCustMessage();
		q.setStatus("0");
		TryCustInfo cust = new TryCustInfo();
		cust.setId(custId);
		return custMessageService.getCustMessageCount(q, cust);
	}

	/** A1: a category is added, checked, edited, and deleted once its articles are gone. */
	@Test
	public void articleCategories() {
		// A random type keeps this category clear of the per-type limits that categoryTypeRules
		// checks.
		TryArticleAssort a = assort("t" + hex(8));
		assortService.checkType(a);
		a.setThemeName(a.getThemeName() + "改");
		assortService.updateTryArticleAssort(a, ADMIN);
		assertEquals(a.getThemeName(), assortService.getTryArticleAssortForEidtById(a.getId()).getThemeName());
		TryArticleAssort q = new TryArticleAssort();
		q.setQueryThemeName(a.getThemeName());
		assertEquals(1, assortService.queryTryArticleAssortListCount(q));
		assertEquals(a.getId(), assortService.queryTryArticleAssortPage(q, null, 0, 10, ADMIN).getData().get(0).getId());
		assertEquals(a.getId(), assortService.getTryArticleAssortByType(a.getType()).getId());

		TryArticleList art = article(a.getId(), "正文");
		// Delete refuses while the article points at the category. After updateStatus on the
		// article, the same delete succeeds, so the check ignores articles in that state.
		assertEquals("分类有关联文章,不能删除,请先删除关联文章",
				assertThrows(BusinessException.class, () -> assortService.delete(a.getId(), "admin")).getMessage());
		articleService.updateStatus(art.getId(), "admin");
		assortService.delete(a.getId(), "admin");
		assertNull(assortService.getTryArticleAssortById(a.getId()));
		// Deleting leaves exactly one operation-log row of type "7" whose content matches the
		// category id.
		assertEquals(1, logCount("7", a.getId()));
	}

	/** A1 rules: types 1 to 6 take one category, others four; deleting needs a known id. */
	@Test
	public void categoryTypeRules() {
		String type = "t" + hex(8);
		TryArticleAssort first = assort(type);
		TryArticleAssort fifth = new TryArticleAssort();
		fifth.setType(type);
		// first is already saved, and the loop checks and then adds three more. So checkType
		// passes with one, two and three categories saved, the type ends with four, and the next
		// check on fifth fails.
		for (int i = 0; i < 3; i++) {
			assortService.checkType(fifth);
			assort(type);
		}
		assertEquals("普通文章分类最多只能设置4个",
				assertThrows(BusinessException.class, () -> assortService.checkType(fifth)).getMessage());
		// A category that already has an id passes the check even when its type is full, so
		// editing a saved category is not blocked by the limit.
		assortService.checkType(first);

		// A type "6" category may already exist in the database from earlier runs. Reusing it
		// keeps the test repeatable, since a second type "6" row could not be added.
		TryArticleAssort single = assortService.getTryArticleAssortByType("6");
		if (single == null) {
			single = assort("6");
		}
		assortService.checkType(single);
		TryArticleAssort second = new TryArticleAssort();
		second.setType("6");
		assertEquals("此分类只能设置1个",
				assertThrows(BusinessException.class, () -> assortService.checkType(second)).getMessage());

		// An empty id and an unknown id give different errors, and the unknown id is echoed in the
		// message.
		assertEquals("记录为空", assertThrows(BusinessException.class, () -> assortService.delete("", "admin")).getMessage());
		assertEquals("未找到要删除的记录,id:nope",
				assertThrows(BusinessException.class, () -> assortService.delete("nope", "admin")).getMessage());
	}

	/** A2: an article is written from the editor, checked, edited, shown on the customer site and deleted logically; its picture is previewed. */
	@Test
	public void articles() throws Exception {
		TryArticleAssort a = assort("t" + hex(8));
		TryArticleList art = article(a.getId(), "<p>正文</p>");
		TryArticleList stored = articleService.getTryArticleListById(art.getId());
		// The stored content equals the editor text, the status starts at "0", and the creator is
		// the user passed to save.
		assertEquals(Arrays.asList("<p>正文</p>", "0", "admin"),
				Arrays.asList(stored.getContent(), stored.getStatus(), stored.getCreateUserId()));
		articleService.checkType(stored);
		TryArticleList twin = new TryArticleList();
		twin.setTitle(art.getTitle());
		twin.setAssortId(a.getId());
		// A second article with the same title in the same category is refused. This check throws
		// a RuntimeException, while the limit check in articleRules throws a BusinessException.
		assertEquals("文章标题重复", assertThrows(RuntimeException.class, () -> articleService.checkType(twin)).getMessage());

		stored.setTitle(art.getTitle() + "改");
		MockHttpServletRequest edit = new MockHttpServletRequest();
		edit.setParameter("editor", "<p>新</p>");
		articleService.updateTryArticleList(stored, ADMIN, edit);
		// The customer-site page puts the category's theme name in assortId. It gives the create
		// date as today's yyyyMMdd turned into the dashed form checked next.
		TryArticleList shown = articleService.pcQueryTryArticleListPage(a.getId(), 0, 10).getData().get(0);
		assertEquals(Arrays.asList(stored.getTitle(), "<p>新</p>", a.getThemeName()),
				Arrays.asList(shown.getTitle(), shown.getContent(), shown.getAssortId()));
		assertEquals(DateUtil.yyyyMMddToYyyy_MM_dd(DateUtil.getYyyyMMdd()), shown.getCreateDate());
		assertEquals(1, articleService.queryTryArticleListByType(a.getType()).size());
		assertEquals(1, articleService.queryTryArticleListByTypeTopLimit(a.getType(), 3).size());
		TryArticleList q = new TryArticleList();
		q.setQueryTitle(stored.getTitle());
		assertEquals(1, articleService.queryTryArticleListPage(q, null, 0, 10, ADMIN).getTotalCount());

		// The preview reads files under /tmp/mitevex/article/ by the name in the "alaramPic"
		// parameter. The 5000-byte picture with a non-zero last byte shows that the whole file,
		// tail included, is copied into the response.
		File dir = new File("/tmp/mitevex/article/");
		dir.mkdirs();
		String name = hex(8) + ".png";
		byte[] picture = new byte[5000];
		picture[4999] = 7;
		Files.write(new File(dir, name).toPath(), picture);
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("alaramPic", name);
		MockHttpServletResponse response = new MockHttpServletResponse();
		articleService.consoleShowPic(request, response);
		assertArrayEquals(picture, response.getContentAsByteArray());

		// updateStatus acts as the logical delete: the title query then counts 0 and the theme-key
		// lookup gives null. delete then removes the row itself.
		articleService.updateStatus(art.getId(), "admin");
		assertEquals(0, articleService.queryTryArticleListListCount(q));
		assertNull(articleService.queryTryArticleListByThemeKey(a.getId()));
		articleService.delete(art.getId(), "admin");
		assertNull(articleService.getTryArticleListById(art.getId()));
	}

	/** A2 rules: a type 3 category holds one article; the preview stays inside its folder. */
	@Test
	public void articleRules() throws Exception {
		// Type "3" allows one article, so an existing category and article are reused. A null list
		// from queryTryArticleListByType is taken to mean no article yet.
		TryArticleAssort three = assortService.getTryArticleAssortByType("3");
		if (three == null) {
			three = assort("3");
		}
		List<TryArticleList> inThree = articleService.queryTryArticleListByType("3");
		TryArticleList only = inThree == null ? article(three.getId(), "唯一") : inThree.get(0);
		// The article already in the category passes checkType for itself, while any new article
		// is refused.
		TryArticleList kept = articleService.getTryArticleListForEidtById(only.getId());
		articleService.checkType(kept);
		TryArticleList another = new TryArticleList();
		another.setTitle("标题" + hex(12));
		another.setAssortId(three.getId());
		assertEquals("此分类只能设置1篇文章",
				assertThrows(BusinessException.class, () -> articleService.checkType(another)).getMessage());

		// The file sits one folder above the preview folder. Asking for "../" plus its name makes
		// consoleShowPic return null and write nothing to the response.
		File outside = new File("/tmp/mitevex/" + hex(8) + ".png");
		Files.write(outside.toPath(), new byte[] { 1, 2, 3 });
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("alaramPic", "../" + outside.getName());
		MockHttpServletResponse response = new MockHttpServletResponse();
		assertNull(articleService.consoleShowPic(request, response));
		assertEquals(0, response.getContentAsByteArray().length);

		// updateStatus on an unknown id fails and echoes the id.
		assertEquals("未找到要修改的记录,id:nope",
				assertThrows(BusinessException.class, () -> articleService.updateStatus("nope", "admin")).getMessage());
	}

	/** A3: a notice is saved, published, revoked and deleted; a message sent to a customer counts unread until read. */
	@Test
	public void systemMessages() {
		TrySysMessage m = notice();
		// Publishing sets status "1". The page query then filters on message type "0" and status
		// type "1".
		sysMessageService.savePublish(m.getId());
		assertEquals("1", sysMessageService.getTrySysMessageById(m.getId()).getStatus());
		TrySysMessage published = new TrySysMessage();
		published.setQueryMessageType("0");
		published.setQueryStatusType("1");
		assertTrue(sysMessageService.queryTrySysMessagePage(published, null, -1, -1, ADMIN).getData().stream()
				.anyMatch(x -> x.getId().equals(m.getId())));
		sysMessageService.saveRevoke(m.getId());
		assertEquals("0", sysMessageService.getTrySysMessageForEidtById(m.getId()).getStatus());
		// Logical delete marks delStatus "1" with the deleting user and today's yyyyMMdd date.
		// With the status filter cleared, the list no longer returns the message.
		sysMessageService.deletedLogically(m.getId(), "admin");
		TrySysMessage deleted = sysMessageService.getTrySysMessageById(m.getId());
		assertEquals(Arrays.asList("1", "admin", DateUtil.getYyyyMMdd()),
				Arrays.asList(deleted.getDelStatus(), deleted.getDeleteUserId(), deleted.getDeleteDate()));
		published.setQueryStatusType(null);
		assertTrue(sysMessageService.queryTrySysMessageList(published, null, -1, -1).stream()
				.noneMatch(x -> x.getId().equals(m.getId())));

		// A random customer id with no customer row is enough for sendMsg. The sent message is
		// type "2" with status "1", and the customer sees it through queryTryCustMessagePage.
		String custId = UUIDUtils.getUUID();
		sysMessageService.sendMsg("审核结果", "审核通过", custId, ADMIN);
		TrySysMessage sent = sysMessageService.queryTryCustMessagePage(null, 0, 10, custId).getData().get(0);
		assertEquals(Arrays.asList("审核结果", "审核通过", "1", "2"),
				Arrays.asList(sent.getTitle(), sent.getContent(), sent.getStatus(), sent.getMessageType()));
		assertEquals(1, unread(custId));
		// Marking the message read flips the link status to "1", which both unread and
		// queryTryCustMessage show.
		sysMessageService.updateTryCustMessageReadStatus(sent.getId(), custId);
		assertEquals(0, unread(custId));
		assertEquals("1", sysMessageService.queryTryCustMessage(custId).get(0).getTryCustMessage().getStatus());
	}

	/** A3 rules: a message made personal links its customer; public notices get read marks per customer; link rows have CRUD. */
	@Test
	public void messageRules() {
		TrySysMessage m = notice();
		String first = UUIDUtils.getUUID(), second = UUIDUtils.getUUID();
		// Updating a notice to type "2" with a tempCustId links it to that customer as unread. A
		// later update with another tempCustId moves the link, leaving the first customer at 0 and
		// the second at 1.
		m.setMessageType("2");
		m.setTempCustId(first);
		sysMessageService.updateTrySysMessage(m, ADMIN);
		assertEquals(1, unread(first));
		m.setTempCustId(second);
		sysMessageService.updateTrySysMessage(m, ADMIN);
		assertEquals(Arrays.asList(0, 1), Arrays.asList(unread(first), unread(second)));
		// updateCustMessage marks the second customer's link read.
		sysMessageService.updateCustMessage(m, second);
		assertEquals(0, unread(second));

		// A published public notice has no link for a new reader, so getTryCustMessage is null in
		// the client page. After updateClientSysMessage, the link shows status "1".
		TrySysMessage n = notice();
		sysMessageService.savePublish(n.getId());
		String reader = UUIDUtils.getUUID();
		TrySysMessage filter = new TrySysMessage();
		assertNull(find(sysMessageService.queryClientSysMessagePage(filter, -1, -1, reader).getData(), n.getId())
				.getTryCustMessage());
		sysMessageService.updateClientSysMessage(n, reader);
		assertEquals("1", find(sysMessageService.queryClientSysMessagePage(filter, -1, -1, reader).getData(), n.getId())
				.getTryCustMessage().getStatus());

		// Link rows can also be saved directly: status "0" counts as unread, updating to "1"
		// clears it, and delete removes the row.
		TryCustMessage link = new TryCustMessage();
		link.setCustId(reader);
		link.setMessageId(n.getId());
		link.setStatus("0");
		custMessageService.saveTryCustMessage(link, "admin");
		assertEquals(1, unread(reader));
		link.setStatus("1");
		custMessageService.updateTryCustMessage(link, ADMIN);
		assertEquals(0, unread(reader));
		custMessageService.delete(link.getId(), "admin");
		assertNull(custMessageService.getTryCustMessageForEidtById(link.getId()));

		assertEquals("记录为空",
				assertThrows(BusinessException.class, () -> sysMessageService.deletedLogically("", "admin")).getMessage());
		assertEquals("未找到要删除的记录,id:nope",
				assertThrows(BusinessException.class, () -> sysMessageService.deletedLogically("nope", "admin")).getMessage());
		// delete takes no user and removes the message row outright, unlike deletedLogically,
		// which leaves it readable with delStatus "1".
		sysMessageService.delete(n.getId());
		assertNull(sysMessageService.getTrySysMessageById(n.getId()));
	}

	/**
	 * get() on an empty Optional throws, so a missing id fails the calling test instead of
	 * yielding null.
	 */
	private static TrySysMessage find(List<TrySysMessage> list, String id) {
		return list.stream().filter(x -> x.getId().equals(id)).findFirst().get();
	}
}
