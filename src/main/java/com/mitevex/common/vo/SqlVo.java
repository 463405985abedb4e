package com.mitevex.common.vo;

/**
 * A query text with its positional parameters; the parameters may be null.
 */
public class SqlVo {

	private String sql;
	private Object[] prmtrs;

	public SqlVo(String sql, Object[] prmtrs) {
		this.sql = sql;
		this.prmtrs = prmtrs;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getPrmtrs() {
		return prmtrs;
	}
}
