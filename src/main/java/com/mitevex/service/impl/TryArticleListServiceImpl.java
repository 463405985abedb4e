/*
 * Serves article records for admin and public pages. List, paged and count queries go to
 * TryArticleListDao, and each record returned by the list and page queries is rewritten in place
 * for display: its compact date and time are reformatted, and its assortId is replaced by the
 * category's theme name looked up through TryArticleAssortService. Saves and updates take the body
 * text from the request's editor parameter and fill server-side fields, then pass through
 * formateDate and checkTryArticleList before the DAO save. Deletion is either physical through
 * delete or logical through updateStatus, which also writes an operation log. checkType enforces
 * unique titles and a single article for the about-type category, and consoleShowPic streams a
 * file from the configured articlePath directory.
 */
package com.mitevex.service.impl;

import com.dplatform.framework.security.model.ISecurityUser;
import com.mitevex.common.context.ApplicationContext;
import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.DateUtil;
import com.mitevex.common.utils.UUIDUtils;
import com.mitevex.common.vo.Page;
import com.mitevex.constants.DictValue;
import com.mitevex.dao.TryArticleListDao;
import com.mitevex.pojo.TryArticleAssort;
import com.mitevex.pojo.TryArticleList;
import com.mitevex.service.TryArticleAssortService;
import com.mitevex.service.TryArticleListService;
import com.mitevex.service.TrySysConfigService;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 文章管理
 */
@Service("tryArticleListService")
public class TryArticleListServiceImpl extends BaseServiceImpl implements
		TryArticleListService {

	private Logger logger = Logger.getLogger(TryArticleListServiceImpl.class);
	
	@Autowired
	private TryArticleListDao tryArticleListDao;
	@Autowired
	private TryArticleAssortService tryArticleAssortService;
	@Autowired
	private TrySysConfigService trySysConfigService;
	/**
	 * 带查询条件 不分页
	 */
	@Override
	public List<TryArticleList> queryTryArticleListList(TryArticleList tryArticleList,String orderby, int offset, int pageSize){
		logger.debug("进入方法:queryTryArticleListList,参数,tryArticleList:" 
				+ tryArticleList 
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		List<TryArticleList> list = tryArticleListDao.queryTryArticleListList(tryArticleList, orderby, offset, pageSize);
		// A null or empty result is returned as it came, so callers must handle null; the closing
		// debug log is skipped on this path.
		if (list == null || list.size() == 0) {
			return list;
		}
		// Each record is changed in place: after this loop assortId holds a theme name rather than
		// an ID, so the returned objects no longer carry the category key.
		for (TryArticleList d : list) {
			formateDateForEdit(d);
			formateAssortForEdit(d);
		}
		logger.debug("结束方法:queryTryArticleListList,参数,tryArticleList:" 
				+ tryArticleList 
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		return list;
	}
	
	/**
	 * 带条件 分页 查询
	 */ 
	@Override
	public Page<TryArticleList> queryTryArticleListPage(TryArticleList tryArticleList, String orderby, int offset, int pageSize,ISecurityUser user) {
		logger.debug("进入方法:queryTryArticleListPage,参数,tryArticleList:" 
				+ tryArticleList 
				+ ",orderby:"
				+ orderby
				+ ",offset:"
				+ offset
				+ ",pageSize:"
				+ pageSize);
		// The user is only passed through to the DAO; this method does not read it.
		Page<TryArticleList> page = tryArticleListDao.queryTryArticleListPage(tryArticleList, orderby, offset, pageSize,user);
		if(page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		
		for (TryArticleList d : page.getData()) {
			formateDateForEdit(d);
			formateAssortForEdit(d);
		}
		return page;
	}
	/**
	 * pc 文章列表分页查询,未指定分类时取第一个分类
	 */
	@Override
	public Page<TryArticleList> pcQueryTryArticleListPage(String key, int offset, int pageSize) {
		logger.debug("进入方法:queryTryArticleListPage,参数,key:"+key+",offset:"+offset+",pageSize:"+pageSize);
		// With no key, the first category from queryTryArticleAssortListAll is used; for example
		// categories [A, B] give key A. If there are no categories, the empty or null key goes to
		// the DAO unchanged.
		if(StringUtils.isEmpty(key)){
			List<TryArticleAssort> queryTryArticleAssortListAll = tryArticleAssortService.queryTryArticleAssortListAll();
			if(queryTryArticleAssortListAll != null && !queryTryArticleAssortListAll.isEmpty()){
				key = queryTryArticleAssortListAll.get(0).getId();
			}
		}
		Page<TryArticleList> page = tryArticleListDao.queryTryArticleListPage(key, offset, pageSize);
		if(page == null || page.getData() == null || page.getData().size() == 0) {
			return page;
		}
		
		for (TryArticleList d:page.getData()) {
			formateDateForEdit(d);
			formateAssortForEdit(d);
		}
		return page;
	}
	/**
	 * 按条件查询记录数
	 */
	@Override
	public int queryTryArticleListListCount(TryArticleList tryArticleList) {
		logger.debug("进入方法:queryTryArticleListListCount,参数,tryArticleList:" + tryArticleList);
		logger.debug("结束方法:queryTryArticleListListCount,参数,tryArticleList:" + tryArticleList);
		// Both debug lines run before the DAO call, so the end log does not mean the count
		// finished.
		return tryArticleListDao.queryTryArticleListListCount(tryArticleList);
	}
	@Override
	public void saveTryArticleList(TryArticleList tryArticleList,String userId ,HttpServletRequest request) throws BusinessException {
		logger.debug("进入方法:saveTryArticleList,参数,tryArticleList:" + tryArticleList+ ",userId:" + userId);
		// A null record is rejected with a plain RuntimeException, not a BusinessException, before
		// any request data is read.
		if(tryArticleList == null){
			throw new RuntimeException("记录为空");
		}
			//获取文本编辑器里面的内容
				String word_content = request.getParameter("editor");
				// The body comes from the request's editor parameter, not from the bound object,
				// so any content on the incoming record is overwritten; a missing parameter stores
				// null.
				tryArticleList.setContent(word_content);
		
		// Creation date and time are set from the server clock in the compact form that
		// formateDateForEdit later reformats for display.
		tryArticleList.setCreateDate(DateUtil.getYyyyMMdd());
		tryArticleList.setCreateTime(DateUtil.getHHmmss());
		tryArticleList.setCreateUserId(userId);
		tryArticleList.setStatus(DictValue.STATUS_NORMAL);//0是启用状态	1是删除
		// A fresh UUID is always assigned, so any ID sent by the client is replaced and this path
		// only creates new records.
		tryArticleList.setId(UUIDUtils.getUUID());
		// formateDate and checkTryArticleList run in the same order as in the update and
		// logical-delete paths; formateDate only logs, and the null check cannot fail here after
		// the earlier guard.
		formateDate(tryArticleList);
		checkTryArticleList(tryArticleList);
		tryArticleListDao.save(tryArticleList);
		logger.debug("结束方法:saveTryArticleList,参数,tryArticleList:" + tryArticleList+ ",userId:" + userId);
		
	} 
	
	/**
	 * 保存前的时间处理,目前不做转换
	 * @param tryArticleList
	 */
	private void formateDate(TryArticleList tryArticleList){
		logger.debug("进入方法:formateDate,参数,tryArticleList:" + tryArticleList);
		if(tryArticleList == null){
			return;
		}
		logger.debug("结束方法:formateDate,参数,tryArticleList:" + tryArticleList);
	}
	/**
	 * 将数据库存储时间转成界面时间
	 * @param tryArticleList 
	 */
	private void formateDateForEdit(TryArticleList tryArticleList){
		logger.debug("进入方法:formateDateForEdit,参数,tryArticleList:" + tryArticleList);
		if(tryArticleList == null){
			logger.debug("结束方法:formateDateForEdit,参数,tryArticleList:" + tryArticleList);
			return;
		}
		String createDate = tryArticleList.getCreateDate();		//创建日期
		// Each field is converted only when non-empty, so a record with a blank date keeps it
		// blank; the conversion mutates the passed object and returns nothing.
		if(!StringUtils.isEmpty(createDate)) {
			tryArticleList.setCreateDate(DateUtil.yyyyMMddToYyyy_MM_dd(createDate));
		}
		String createTime = tryArticleList.getCreateTime();		//创建时间
		if(!StringUtils.isEmpty(createTime)) {
			tryArticleList.setCreateTime(DateUtil.HHmmssToHH_mm_ss(createTime));
		}
		logger.debug("结束方法:formateDateForEdit,参数,tryArticleList:" + tryArticleList);
	}
	/**
	 * 将数据库的主题ID转成主题名称
	 * @param tryArticleList
	 */
	private void formateAssortForEdit(TryArticleList tryArticleList){
		logger.debug("进入方法:formateAssortForEdit,参数,tryArticleList:" + tryArticleList);
		if(tryArticleList == null){
			logger.debug("结束方法:formateAssortForEdit,参数,tryArticleList:" + tryArticleList);
			return;
		}
		String assortId = tryArticleList.getAssortId();		//主题ID
		// The ID is looked up through TryArticleAssortService and replaced by that category's
		// theme name; a record with no assortId keeps it empty.
		if(!StringUtils.isEmpty(assortId)) {
			TryArticleAssort tryArticleAssortById = tryArticleAssortService.getTryArticleAssortById(assortId);
			tryArticleList.setAssortId(tryArticleAssortById.getThemeName());
		}
		logger.debug("结束方法:formateAssortForEdit,参数,tryArticleList:" + tryArticleList);
	}
	
	/**
	 * 数据检查
	 * @param tryArticleList
	 */
	private void checkTryArticleList(TryArticleList tryArticleList) {
		logger.debug("进入方法:checkTryArticleList,参数,tryArticleList:" + tryArticleList);
		// Only null is rejected; no field of the record is validated here.
		if(tryArticleList == null) throw new BusinessException("数据为空!");
		
		logger.debug("结束方法:checkTryArticleList,参数,tryArticleList:" + tryArticleList);
	}
	
	/**
	 * 更新记录
	 */
	@
	Override
	public void updateTryArticleList(TryArticleList tryArticleList, ISecurityUser user,HttpServletRequest request) {
		logger.debug("进入方法:updateTryArticleList,参数,tryArticleList:" + tryArticleList
				+ ",user:" + user);
		if(tryArticleList == null){
			throw new BusinessException("记录为空");
		}
		// The stored record is loaded and edited instead of the incoming one, so fields not copied
		// below, such as creation date, creator and status, keep their stored values.
		TryArticleList old = this.getTryArticleListById(tryArticleList.getId());
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + tryArticleList.getId());
		}
		//获取文本编辑器里面的内容
				String word_content = request.getParameter("editor");
				// As with save, content always comes from the editor parameter; title, sequence
				// and assortId are then copied from the submitted record, including null values.
				old.setContent(word_content);
		old.setTitle(tryArticleList.getTitle());
		old.setSequence(tryArticleList.getSequence());
		old.setAssortId(tryArticleList.getAssortId());
		
		formateDate(old);
		checkTryArticleList(old);
		tryArticleListDao.save(old);
		logger.debug("结束方法:updateTryArticleList,参数,tryArticleList:" + tryArticleList
				+ ",user:" + user);
	}
	/**
	 * 按主键查询记录
	 */
	@Override
	public TryArticleList getTryArticleListById(String id) {
		logger.debug("进入方法:getTryArticleListById,参数,id:" + id);
		logger.debug("结束方法:getTryArticleListById,参数,id:" + id);
		return tryArticleListDao.getTryArticleListById(id);
	}
	/**
	 * 通过id查询出此 记录所有字段 修改界面数据  通过 formateDateForEdit
	 */
	@Override
	public TryArticleList getTryArticleListForEidtById(String id) {
		logger.debug("进入方法:getTryArticleListForEidtById,参数,id:" + id);
		// Only dates are reformatted here; assortId is left as the raw ID. A null lookup result
		// passes through, since formateDateForEdit returns early on null.
		TryArticleList d= this.getTryArticleListById(id);
		this.formateDateForEdit(d);
		logger.debug("结束方法:getTryArticleListForEidtById,参数,id:" + id);
		return d;
	}
	
	/**
	 * 按id删除
	 */
	@
	Override
	public void delete(String id, String userId) {
		logger.debug("进入方法:delete,参数,id:" + id);
		logger.debug("结束方法:delete,参数,id:" + id);
		// This removes the record through the DAO directly; userId is not used and nothing is
		// written to the operation log, unlike updateStatus.
		tryArticleListDao.delete(id);
	}
	/**
	 * 这里进行的逻辑删除
	 * @param id 文章id
	 * @param userId 执行用户
	 */
	@Override
	public void updateStatus(String id, String userId) {
		logger.debug("进入方法:updateStatus,参数,id:" + id);
		TryArticleList old = this.getTryArticleListById(id);
		if (old == null) {
			throw new BusinessException("未找到要修改的记录,id:" + id);
		}
		// Logical delete: the row stays and only its status changes to the delete value, then the
		// inherited insertOpLog records the ID and title.
		old.setStatus(DictValue.STATUS_DELETE);
		formateDate(old);
		checkTryArticleList(old);
		tryArticleListDao.save(old);
		insertOpLog(DictValue.OP_LOG_TYPE_ARTICLE_LOGICDELETE, "文章管理-文章列表-逻辑删除,记录ID："+id+"文章标题为:"+old.getTitle(), userId,DictValue.OP_USER_TYPE_SYSTEM);
		logger.debug("结束方法:updateStatus,参数,id:" + id);
	}
	/**
	 * 按主题查询文章列表
	 */
	@Override
	public List<TryArticleList> queryTryArticleListByThemeKey(String key) {
		logger.debug("进入方法:queryTryArticleListByThemeKey,参数,key:" +key);
		logger.debug("结束方法:queryTryArticleListByThemeKey,参数,key:" +key);
		List<TryArticleList> list =tryArticleListDao.queryTryArticleListByThemeKey(key);
		// Unlike queryTryArticleListList, an empty list goes through the loop with no effect; only
		// null returns early.
		if(list == null){
			return list;
		}
		for (TryArticleList d : list) {
			formateDateForEdit(d);
			formateAssortForEdit(d);
		}
		return list;
	}
	@Override
	public List<TryArticleList> queryTryArticleListByType(
			String type) {
		logger.debug("进入方法:queryTryArticleListByThemeKey,参数,tryArticleAssortTypeHelpcenter:" +type);
		logger.debug("结束方法:queryTryArticleListByThemeKey,参数,tryArticleAssortTypeHelpcenter:" +type);
		// The type selects one category; when no category matches, a new empty list is returned
		// instead of null.
		TryArticleAssort tryArticleAssort = tryArticleAssortService.getTryArticleAssortByType(type);
		List<TryArticleList> list = new ArrayList<TryArticleList>();
		if(tryArticleAssort!=null){
			 list =tryArticleListDao.queryTryArticleListByThemeKey(tryArticleAssort.getId());
			 if(list == null){
					return list;
				}
				for (TryArticleList d : list) {
					formateDateForEdit(d);
					formateAssortForEdit(d);
				}
				return list;
		}
		return list;
	}
	/**
	 * 通过主题字段查询文章列表的前几条
	 * @param type
	 * @param limit
	 * @return
	 */
	@Override
	public List<TryArticleList> queryTryArticleListByTypeTopLimit(String type,int limit) {
		logger.debug("进入方法:queryTryArticleListByTypeTopLimit,参数,tryArticleAssortTypeHelpcenter:" +type);
		TryArticleAssort tryArticleAssort = tryArticleAssortService.getTryArticleAssortByType(type);
		List<TryArticleList> list = new ArrayList<TryArticleList>();
		Page<TryArticleList> page = null;
		if(tryArticleAssort!=null){
			 // The top records are the first page: offset 0 and page size limit, so limit 5
			 // returns at most five records of the category.
			 page =tryArticleListDao.queryTryArticleListPage(tryArticleAssort.getId(), 0, limit);
			 if(page!=null){
				 list = page.getData();
				 for (TryArticleList d : list) {
					 formateDateForEdit(d);
					 formateAssortForEdit(d);
				 }
			 }
			}
		logger.debug("结束方法:queryTryArticleListByTypeTopLimit,参数,tryArticleAssortTypeHelpcenter:" +type);
		return list;
		}
	/**
	 * 检查文章标题是否重复,以及类型为3的分类是否已有文章
	 * @param tryArticleList
	 */
	@Override
	public void checkType(TryArticleList tryArticleList) {
		logger.debug("进入方法:checkType,参数,tryArticleList:" + tryArticleList);
		if(tryArticleList == null){
			throw new RuntimeException("记录为空");
		}
		// For a new record (empty ID) any existing article with that title is a clash; for an
		// edit, a clash only counts when the found article has another ID, so saving an article
		// under its own title passes.
		TryArticleList t = tryArticleListDao.getTryArticleListByTitle(tryArticleList.getTitle());
		if (t != null && StringUtils.isEmpty(tryArticleList.getId())) {
			throw new RuntimeException("文章标题重复");
		}
		if (t != null && !StringUtils.isEmpty(tryArticleList.getId()) && !t.getId().equals(tryArticleList.getId())) {
			throw new RuntimeException("文章标题重复");
		}
		logger.debug("结束方法:checkNameAndCode,参数tryArticleList" + tryArticleList);
		//类型为3的分类只能有1篇文章,已存在时不能再新增
		TryArticleAssort tryArticleAssortById = tryArticleAssortService.getTryArticleAssortById(tryArticleList.getAssortId());
		List<TryArticleList> list = queryTryArticleListByType(DictValue.TRY_ARTICLE_ASSORT_TYPE_ABOUT);
		TryArticleList tryArticleList2 = null;
		if(list != null && list.size()>0 ){
			tryArticleList2 = list.get(0);
		}
		// Both checks need an existing about-type article and a target category of that type: a
		// new record is always refused, and an edit is refused unless it is that same article.
		// Example: article X exists there; editing X passes, adding Y fails.
		if(tryArticleList2 != null && StringUtils.isEmpty(tryArticleList.getId()) && tryArticleAssortById != null && tryArticleAssortById.getType().equals(DictValue.TRY_ARTICLE_ASSORT_TYPE_ABOUT)){
			throw new BusinessException("此分类只能设置1篇文章");
		}
		if(tryArticleList2 != null && !StringUtils.isEmpty(tryArticleList.getId()) && tryArticleAssortById != null && tryArticleAssortById.getType().equals(DictValue.TRY_ARTICLE_ASSORT_TYPE_ABOUT) && !tryArticleList2.getId().equals(tryArticleList.getId())){
			throw new BusinessException("此分类只能设置1篇文章");
		}
		logger.debug("结束方法:checkType,参数,tryArticleList:" + tryArticleList);
	}
	
	/**
	 * 预览用户上传的图片
	 */
	@Override
	public String consoleShowPic(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		//获取图片ID得到地址
		String imagePath =request.getParameter("alaramPic");
		ServletOutputStream out = null;
		FileInputStream ips = null;
		String path = ApplicationContext.getInstance().getParam().getString("articlePath");
		File file = new File(path + imagePath);
		//只允许读取图片目录下的文件
		if (!file.getCanonicalPath().startsWith(new File(String.valueOf(path)).getCanonicalPath() + File.separator)) {
			return null;
		}
		ips = new FileInputStream(file);
		// The file is copied to the response in 4096-byte chunks; the input stream is closed in
		// the finally block even if a read or write fails.
		response.setContentType("multipart/form-data");
		out = response.getOutputStream();
		int i = 0;
		byte[] buffer = new byte[4096];
		try {
			while ((i = ips.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
		} finally {
			ips.close();
		}
		out.flush();
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ips != null) {
				ips.close();
			}
		}
		// Every path returns null; the image reaches the caller only through the response body.
		return null;
	}
	
	
}
