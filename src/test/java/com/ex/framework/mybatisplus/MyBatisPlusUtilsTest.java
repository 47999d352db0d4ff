/*
 * Checks that toIPage and toPage both turn an ExPage into a MyBatis-Plus page with the same
 * current page, size and sort. Only a plain list of column names together with a non-empty order
 * becomes a sort.
 */
package com.ex.framework.mybatisplus;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.ex.framework.web.ExPage;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.*;

public class MyBatisPlusUtilsTest {

    /**
     * Every case runs through both conversions, so the two must agree.
     */
    private static final List<Function<ExPage, IPage<?>>> CONVERSIONS =
            Arrays.asList(MyBatisPlusUtils::toIPage, MyBatisPlusUtils::toPage);

    private static ExPage page(String sort, String order) {
        ExPage page = new ExPage();
        page.setPageNumber(3);
        page.setPageSize(20);
        page.setSort(sort);
        page.setOrder(order);
        return page;
    }

    /**
     * A null expected array means no column is sorted in that direction.
     */
    private static void assertSort(String sort, String order, String[] ascs, String[] descs) {
        for (Function<ExPage, IPage<?>> conversion : CONVERSIONS) {
            IPage<?> page = conversion.apply(page(sort, order));
            assertEquals(3, page.getCurrent());
            assertEquals(20, page.getSize());
            assertArrayEquals(ascs, page.ascs());
            assertArrayEquals(descs, page.descs());
        }
    }

    @Test
    public void sortsOnlyByColumnNamesAndAnOrder() {
        String[] none = null;
        // The order is matched ignoring case, and a comma-separated list that includes a qualified
        // name stays a single entry.
        assertSort("score", "ASC", new String[]{"score"}, none);
        assertSort("score", "Asc", new String[]{"score"}, none);
        assertSort("name, t.id", "asc", new String[]{"name, t.id"}, none);
        assertSort("score", "desc", none, new String[]{"score"});
        // An order other than asc, such as up, sorts descending.
        assertSort("score", "up", none, new String[]{"score"});
        // A semicolon in the sort, a column followed by another word, or a null or empty sort or
        // order adds no sort at all.
        assertSort("score; drop table item", "asc", none, none);
        assertSort("score desc", "asc", none, none);
        assertSort("score", null, none, none);
        assertSort("score", "", none, none);
        assertSort(null, "asc", none, none);
    }
}
