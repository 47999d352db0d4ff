/*
 * Pairs one page of rows with the count of all matching rows; in the tests a page of 2 rows out of
 * 5 has total 5.
 */
package com.ex.framework.web;

import java.util.List;

/**
 * 分页结果
 * @param <T> T
 */
public class ExPageResult<T> {
    /**
     * 总记录数
     */
    private long total;
    /**
     * 当前页的记录
     */
    private List<T> rows;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
