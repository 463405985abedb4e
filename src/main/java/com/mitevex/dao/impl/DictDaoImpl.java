/*
 * Reads and deletes Dict records through HQL, using the lookup helpers inherited from BaseDaoImpl.
 * The filtered listing has two parts that must stay in step. getSqlVoOfqueryDictList builds one
 * query string and its positional parameter array. queryDictList pages through that query, and
 * queryDictListCount turns the same query into a count, so a page and its total always apply the
 * same filters.
 */
package com.mitevex.dao.impl;

import com.mitevex.common.utils.StringUtils;
import com.mitevex.common.vo.SqlVo;
import com.mitevex.dao.DictDao;
import com.mitevex.pojo.Dict;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("dictDao")
public class DictDaoImpl<T> extends BaseDaoImpl<T> implements DictDao {

	private Logger logger = Logger.getLogger(DictDaoImpl.class);

	public DictDaoImpl() {
		super();
	}

	@Override
	public List<Dict> getDictList(String flag) {
		logger.debug("进入方法:getDictList,参数,flag:" + flag);
		logger.debug("结束方法:getDictList,参数,flag:" + flag);
		// The single flag is bound to the one "?" placeholder, and rows come back with the highest
		// sortId first.
		return findHQLObject(
				"select d from Dict d where d.flag = ? order by d.sortId desc",
				new Object[] { flag });
	}

	/**
	 * 
	 * @method getDictList
	 * @param flag
	 * @param dictKey
	 * @return List<Dict>
	 * @Decription 根据条件语句查询字典list
	 */
	@Override
	public List<Dict> getDictList(String flag, String dictKey) {
		logger.debug("进入方法:getDictList,参数,flag:" + flag + ",dictKey:" + dictKey);
		// With no select clause, HQL returns whole Dict entities, so the result can be typed as
		// List<Dict>.
		StringBuffer sb = new StringBuffer(
				"from Dict d where d.flag = ? and d.dictKey = ? order by d.sortId desc");
		Object[] prmtrs = new Object[] { flag, dictKey };
		logger.debug("结束方法:getDictList,参数,flag:" + flag + ",dictKey:" + dictKey);
		return findHQLObject(sb.toString(), prmtrs);
	}

	/**
	 * 
	 * @method getDictByParentId
	 * @param parentId
	 * @return List<Dict>
	 * @Decription 根据父节点查询字典list
	 */
	@Override
	public List<Dict> getDictByParentId(String parentId) {
		logger.debug("进入方法:getDictByParentId,参数,parentId:" + parentId);
		logger.debug("结束方法:getDictByParentId,参数,parentId:" + parentId);
		return findHQLObject(
				"select d from Dict d where d.parentId = ? order by d.sortId desc",
				new Object[] { parentId });
	}

	/**
	 * 
	 * @method getDictById
	 * @param id
	 * @return Dict
	 * @Decription 根据id查询字典
	 */
	@Override
	public Dict getDictById(String id) {
		logger.debug("进入方法:getDictById,参数,id:" + id);
		logger.debug("结束方法:getDictById,参数,id:" + id);
		// findHQLOne returns the first match, or null when nothing matches; the explicit <Dict>
		// fixes its generic result type.
		return this.<Dict> findHQLOne("select d from Dict d where d.id = ?",
				id);
	}

	/**
	 * 
	 * @method queryDictList
	 * @param dict
	 * @param offset
	 * @param limit
	 * @return List<Dict>
	 * @Decription 根据条件分页查询
	 */
	@Override
	public List<Dict> queryDictList(Dict dict, int offset, int limit) {
		logger.debug("进入方法:queryDictList,参数,dict:" + dict + ",offset:" + offset
				+ ",limit:" + limit);
		// The count method builds its query from this same builder, so the paged rows and the
		// reported total share every condition.
		SqlVo vo = getSqlVoOfqueryDictList(dict);
		List<Dict> list = findHQLObjectPage(vo.getSql(), offset, limit,
				vo.getPrmtrs());
		logger.debug("结束方法:queryDictList,参数,dict:" + dict + ",offset:" + offset
				+ ",limit:" + limit);
		return list;
	}

	/**
	 * 
	 * @method getSqlVoOfqueryDictList
	 * @param dict
	 * @return SqlVo
	 * @Decription 根据输入条件返回字典SqlVo
	 */
	private SqlVo getSqlVoOfqueryDictList(Dict dict) {
		logger.debug("进入方法:getSqlVoOfqueryDictList,参数,dict:" + dict);
		StringBuffer sb = new StringBuffer();
		// Starting with "1 = 1" lets each optional filter be appended as " and ..." without
		// checking whether it is the first.
		sb.append("from Dict t where 1 = 1");
		String orderSql = " order by t.dictKey,t.sortId desc,t.id";
		// With no example object there are no filters and no parameters, but the default ordering
		// is still applied.
		if (dict == null) {
			sb.append(orderSql);
			logger.debug("结束方法:getSqlVoOfqueryDictList,参数,dict:" + dict);
			return new SqlVo(sb.toString(), null);
		}

		List<Object> prmtrList = new ArrayList<Object>();
		String dictKey = dict.getDictKey();
		if (!StringUtils.isEmpty(dictKey)) {
			sb.append(" and t.dictKey = ?");
			prmtrList.add(dictKey);
		}
		String parentId = dict.getParentId();
		if (!StringUtils.isEmpty(parentId)) {
			sb.append(" and t.parentId = ?");
			prmtrList.add(parentId);
		} else {
			// A blank parentId limits the result to top-level rows rather than rows under any
			// parent.
			sb.append(" and t.parentId is null");
		}

		sb.append(" and t.flag = ?");
		// The flag condition is added for every non-null dict, so the parameter list always ends
		// with the flag, matching the order of the "?" marks.
		prmtrList.add(dict.getFlag());

		// 排序
		sb.append(orderSql);
		logger.debug("结束方法:getSqlVoOfqueryDictList,参数,dict:" + dict);
		return new SqlVo(sb.toString(), prmtrList.toArray());
	}

	/**
	 * 
	 * @method queryDictListCount
	 * @param dict
	 * @return int
	 * @Decription 根据条件语句查询count
	 */
	@Override
	public int queryDictListCount(Dict dict) {
		logger.debug("进入方法:queryDictListCount,参数,dict:" + dict);
		SqlVo vo = getSqlVoOfqueryDictList(dict);
		// Everything from the first " order by" to the end is removed: "from Dict t where 1 = 1
		// and t.flag = ? order by t.dictKey,t.sortId desc,t.id" becomes "select count(t.id) from
		// Dict t where 1 = 1 and t.flag = ?".
		String hql = "select count(t.id) " + vo.getSql().replaceFirst(" order by .*", "");
		List<Object> list = findHQLObject(hql, vo.getPrmtrs());
		if (list != null && list.get(0) != null) {
			logger.debug("结束方法:queryDictListCount,参数,dict:" + dict);
			// Going through toString lets the count be parsed whatever numeric type the query
			// returns.
			return Integer.parseInt(list.get(0).toString());
		}
		logger.debug("结束方法:queryDictListCount,参数,dict:" + dict);
		return 0;
	}

	/**
	 * 
	 * @method delete
	 * @param id
	 *            void
	 * @Decription 根据id删除
	 */
	@Override
	public void delete(String id) {
		logger.debug("进入方法:delete,参数,id:" + id);
		deleteById(Dict.class, id);
		logger.debug("结束方法:delete,参数,id:" + id);
	}
}
