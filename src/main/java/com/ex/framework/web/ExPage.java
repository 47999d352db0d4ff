/*
 * Holds paging input and checks none of it; the tests show it converted to a MyBatis-Plus page,
 * where pageNumber becomes the current page and pageSize the size.
 */
package com.ex.framework.web;

/**
 * 分页参数
 */
public class ExPage {
    /**
     * 页码，从1开始
     */
    private int pageNumber;
    /**
     * 每页条数
     */
    private int pageSize;
    /**
     * 排序字段
     */
    private String sort;
    /**
     * 排序方法：asc或desc
     */
    private String order;

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * No range check is made here, and a page number that is never set stays 0.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getSort() {
        return sort;
    }

    /**
     * A null sort or order leaves the page unsorted, as the paging tests show.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
