/*
 * Tests the two query builders a service hands out, one taking column names and one taking getter
 * references. Each is a chain of conditions and ordering, ended by a call that runs the query and
 * returns entities, maps, records, pages, single values, columns, a count or whether a row exists.
 * Every test starts from the emptied table plus the four rows added in insertRows.
 */
package com.ex.framework.mybatisplus;

import com.ex.example.Item;
import com.ex.framework.ExampleContext;
import com.ex.framework.data.Record;
import com.ex.framework.web.ExPageResult;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.*;

/**
 * QueryBuilder and LambdaQueryBuilder, taken from the service as a caller does.
 */
public class QueryBuilderTest extends ExampleContext {

    /**
     * JUnit runs the superclass's emptyTable first, so each test sees exactly these four rows,
     * which in ascending score order are banana 10, date 20, apple 30 and cherry 50.
     */
    @Before
    public void insertRows() {
        insert("apple", 30);
        insert("banana", 10);
        insert("cherry", 50);
        insert("date", 20);
    }

    @Test
    public void queryBuilderRunsItsOwnQueries() {
        // The rows below 30 are banana and date, in score order.
        assertEquals(Arrays.asList("banana", "date"), names(service.builder().lt("score", 30).orderByAsc("score").toList()));
        // toObj returns the single match.
        assertEquals("cherry", service.builder().eq("score", 50).toObj().getName());
        // toFirstObj takes the first row of the order, and names in descending order start with
        // date.
        assertEquals("date", service.builder().orderByDesc("name").toFirstObj().getName());
        Record record = service.builder().eq("name", "apple").toRecord();
        assertEquals(30, record.get("score"));
        // toRecord gives null when nothing matches.
        assertNull(service.builder().eq("name", "fig").toRecord());
        assertEquals(4, service.builder().toRecordList().size());

        // page is the page number and limit the page size: page 2 of size 3 holds only the fourth
        // row, cherry, while the total stays 4.
        ExPageResult<Item> page = service.builder().orderByAsc("score").page(2).limit(3).toPageList();
        assertEquals(4, page.getTotal());
        assertEquals(Arrays.asList("cherry"), names(page.getRows()));
        // Without page the first page comes back: three rows score above 10, so the total is 3,
        // and limit 2 keeps two of them.
        ExPageResult<Map<String, Object>> mapPage = service.builder().gt("score", 10).orderByDesc("score").limit(2).toMapPageList();
        assertEquals(3, mapPage.getTotal());
        assertEquals(2, mapPage.getRows().size());
        // In descending order the first page starts with cherry.
        ExPageResult<Record> recordPage = service.builder().orderByDesc("score").limit(2).toRecordPageList();
        assertEquals(4, recordPage.getTotal());
        assertEquals("cherry", recordPage.getRows().get(0).get("name"));

        // Value methods read a column of the first row: the highest-score row gives the name
        // cherry and the score 50, and the lowest score is 10.
        assertEquals("cherry", service.builder().orderByDesc("score").toStringValue("name"));
        assertEquals(Integer.valueOf(50), service.builder().orderByDesc("score").toIntegerValue("score"));
        assertEquals(Long.valueOf(10), service.builder().orderByAsc("score").toLongValue("score"));
        // When nothing matches, the result is null.
        assertNull(service.builder().eq("name", "fig").toDoubleValue("score"));
        // Column methods convert each value, here all four scores as Long.
        assertEquals(Arrays.asList(10L, 20L, 30L, 50L), service.builder().orderByAsc("score").toLongColumn("score"));
        // A score of 30 or more in descending order gives 50, then 30, as Double.
        assertEquals(Arrays.asList(50d, 30d), service.builder().ge("score", 30).orderByDesc("score").toDoubleColumn("score"));
        // count and exists use the conditions alone, and two rows reach 30.
        assertEquals(2, service.builder().ge("score", 30).count());
        assertTrue(service.builder().eq("name", "date").exists());
        assertFalse(service.builder().gt("score", 50).exists());
    }

    @Test
    public void lambdaConditionsJoinTheQueryBuildersQuery() {
        // A score of 20 or more leaves apple, cherry and date.
        QueryBuilder<Item> builder = service.builder().ge("score", 20);
        // Conditions added through lambda() apply to this builder's query even though the returned
        // object is discarded: names containing a are apple and date, and excluding apple leaves
        // date.
        builder.lambda().like(Item::getName, "a").ne(Item::getName, "apple");
        assertEquals(Arrays.asList("date"), builder.orderByAsc("name").toStringColumn("name"));
    }

    @Test
    public void lambdaQueryBuilderRunsItsOwnQueries() {
        // The getter-reference builder gives the same results as the column-name builder above.
        assertEquals(Arrays.asList("banana", "date"), names(service.lambdaBuilder().lt(Item::getScore, 30).orderByAsc(Item::getScore).toList()));
        assertEquals("cherry", service.lambdaBuilder().eq(Item::getScore, 50).toObj().getName());
        // Ascending by name, apple comes first.
        assertEquals("apple", service.lambdaBuilder().orderByAsc(Item::getName).toFirstObj().getName());
        assertEquals(30, service.lambdaBuilder().eq(Item::getName, "apple").toRecord().get("score"));
        assertNull(service.lambdaBuilder().eq(Item::getName, "fig").toRecord());
        assertEquals(4, service.lambdaBuilder().toRecordList().size());

        // Paging works the same way: page 2 of size 3 holds only cherry, out of 4 rows.
        ExPageResult<Item> page = service.lambdaBuilder().orderByAsc(Item::getScore).page(2).limit(3).toPageList();
        assertEquals(4, page.getTotal());
        assertEquals(Arrays.asList("cherry"), names(page.getRows()));
        // The rows above 10 are date 20, apple 30 and cherry 50, so the total is 3 and the first
        // page of 2 starts with date.
        ExPageResult<Record> recordPage = service.lambdaBuilder().gt(Item::getScore, 10).orderByAsc(Item::getScore).limit(2).toRecordPageList();
        assertEquals(3, recordPage.getTotal());
        assertEquals("date", recordPage.getRows().get(0).get("name"));

        assertEquals("cherry", service.lambdaBuilder().orderByDesc(Item::getScore).toStringValue(Item::getName));
        assertEquals(Integer.valueOf(50), service.lambdaBuilder().orderByDesc(Item::getScore).toIntegerValue(Item::getScore));
        // The lowest score comes back as Float 10.0.
        assertEquals(Float.valueOf(10), service.lambdaBuilder().orderByAsc(Item::getScore).toFloatValue(Item::getScore));
        assertNull(service.lambdaBuilder().eq(Item::getName, "fig").toLongValue(Item::getScore));
        assertEquals(Arrays.asList(10, 20, 30, 50), service.lambdaBuilder().orderByAsc(Item::getScore).toIntegerColumn(Item::getScore));
        // Below 30 leaves banana and date, sorted by name.
        assertEquals(Arrays.asList("banana", "date"), service.lambdaBuilder().lt(Item::getScore, 30).orderByAsc(Item::getName).toStringColumn(Item::getName));
        assertEquals(2, service.lambdaBuilder().ge(Item::getScore, 30).count());
        assertTrue(service.lambdaBuilder().eq(Item::getName, "date").exists());
        assertFalse(service.lambdaBuilder().gt(Item::getScore, 50).exists());
    }

    @Test
    public void pageAndLimitBelowOneAreRejected() {
        // page(0) and limit(0) throw at the call itself, before any query runs, while the tests
        // above accept values from 1 up.
        assertThrows(RuntimeException.class, () -> service.builder().page(0));
        assertThrows(RuntimeException.class, () -> service.builder().limit(0));
        assertThrows(RuntimeException.class, () -> service.lambdaBuilder().page(0));
        assertThrows(RuntimeException.class, () -> service.lambdaBuilder().limit(0));
    }
}
