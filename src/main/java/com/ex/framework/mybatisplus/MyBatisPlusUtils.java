/*
 * Converts between the framework's page request and result types and MyBatis-Plus pagination.
 * toIPage and toPage build a Page from an ExPage, with optional ordering, and the toExPageResult
 * methods copy an IPage's total and records back out.
 */
package com.ex.framework.mybatisplus;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ex.framework.web.ExPage;
import com.ex.framework.web.ExPageResult;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MyBatisPlusUtils {
    /**
     * Accepts one or more comma-separated names made of letters, digits, underscores and dots,
     * with optional spaces around the commas; for example "name, t.create_time" matches while
     * "name desc" does not.
     */
    private static final Pattern SORT_COLUMN_PATTERN =
            Pattern.compile("^[A-Za-z0-9_.]+(\\s*,\\s*[A-Za-z0-9_.]+)*$");

    private static boolean isSortColumn(String sort) {
        return SORT_COLUMN_PATTERN.matcher(sort).matches();
    }
    /**
     * 转为mybatis plus的分页参数
     */
    public static <T> IPage<T> toIPage(ExPage exPage) {
        int pageNumber = exPage.getPageNumber();
        int pageSize = exPage.getPageSize();
        String sort = exPage.getSort();
        String order = exPage.getOrder();

        Page<T> page = new Page<T>(pageNumber, pageSize);
        // Ordering is applied only when sort and order are both non-empty and sort passes the
        // pattern; otherwise the page is unsorted. Order is lower-cased first, so "ASC" sorts
        // ascending and any other value, such as "up", sorts descending.
        if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order) && isSortColumn(sort)) {
            order = order.toLowerCase();
            if (StringUtils.equals(order, "asc")) {
                page.setAsc(sort);
            } else {
                page.setDesc(sort);
            }
        }

        return page;
    }

    /**
     * 转为mybatis plus的分页参数
     */
    public static Page toPage(ExPage exPage) {
        int pageNumber = exPage.getPageNumber();
        int pageSize = exPage.getPageSize();
        String sort = exPage.getSort();
        String order = exPage.getOrder();

        // Same logic as toIPage, but returns a raw Page.
        Page page = new Page(pageNumber, pageSize);
        if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order) && isSortColumn(sort)) {
            order = order.toLowerCase();
            if (StringUtils.equals(order, "asc")) {
                page.setAsc(sort);
            } else {
                page.setDesc(sort);
            }
        }

        return page;
    }

    /**
     * mybatis plus的IPage转为ExPageResult
     */
    public static <T> ExPageResult<T> toExPageResult(IPage<T> iPage) {
        ExPageResult<T> exPageResult = new ExPageResult<>();
        exPageResult.setTotal(iPage.getTotal());
        exPageResult.setRows(iPage.getRecords());
        return exPageResult;
    }

    public static ExPageResult<Map<String, Object>> toExPageResultMap(IPage<Map<String, Object>> iPage) {
        ExPageResult<Map<String, Object>> exPageResult = new ExPageResult<>();
        exPageResult.setTotal(iPage.getTotal());
        exPageResult.setRows(iPage.getRecords());
        return exPageResult;
    }

}
