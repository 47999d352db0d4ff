/*
 * Exercises the CRUD methods ItemService inherits from BaseCRUDService against the emptied item
 * table: each test inserts a few rows, calls one group of methods and checks the rows or values
 * that come back. The groups are adding, reading by key or by condition, single values and typed
 * columns, maps and records, pages from ExPage and from a MyBatis-Plus Page, full and partial
 * updates, deletes, and input the service refuses.
 */
package com.ex.framework.base;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.ex.example.Item;
import com.ex.example.Tag;
import com.ex.example.TagService;
import com.ex.framework.ExampleContext;
import com.ex.framework.data.Record;
import com.ex.framework.web.ExPage;
import com.ex.framework.web.ExPageResult;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class BaseCRUDServiceTest extends ExampleContext {

    /**
     * A null sort and order leave the page unsorted, which the last ExPage case in listsPages
     * relies on.
     */
    private static ExPage page(int pageNumber, int pageSize, String sort, String order) {
        ExPage page = new ExPage();
        page.setPageNumber(pageNumber);
        page.setPageSize(pageSize);
        page.setSort(sort);
        page.setOrder(order);
        return page;
    }

    /**
     * Names are ordered by id, which the tests expect to match insertion order.
     */
    private static List<String> allNames() {
        return service.getStringColumn("name", service.query().orderByAsc("id"));
    }

    @Test
    public void addsEntityBatchRecordAndMap() {
        Item apple = new Item("apple", 30);
        assertTrue(service.add(apple));
        // add writes the generated key back into the entity.
        assertNotNull(apple.getId());
        // The varargs form adds several entities in one call.
        assertTrue(service.add(new Item("banana", 10), new Item("cherry", 50)));
        Record record = new Record();
        record.set("name", "date");
        record.set("score", 20);
        // A Record and a plain Map are both added from column-name-to-value pairs.
        assertTrue(service.add(record));
        Map<String, Object> map = new HashMap<>();
        map.put("name", "elder");
        map.put("score", 40);
        assertTrue(service.add(map));

        assertEquals(Arrays.asList("apple", "banana", "cherry", "date", "elder"), allNames());
        // get with a wrapper returns the one matching entity, here elder with score 40.
        assertEquals(Integer.valueOf(40), service.get(service.query().eq("name", "elder")).getScore());
    }

    @Test
    public void readsByKeyAndCondition() {
        // The scores are apple 30, banana 10 and cherry 50.
        Item apple = insert("apple", 30);
        Item banana = insert("banana", 10);
        Item cherry = insert("cherry", 50);

        assertEquals("apple", service.get(apple.getId()).getName());
        // A collection of ids and varargs ids both return one entity for each matching id.
        assertEquals(2, service.get(Arrays.asList(apple.getId(), banana.getId())).size());
        assertEquals(2, service.get(apple.getId(), cherry.getId()).size());
        assertEquals("cherry", service.get(service.query().eq("score", 50)).getName());
        // getFirst keeps the wrapper's own order, so the lowest score gives banana.
        assertEquals("banana", service.getFirst(service.query().orderByAsc("score")).getName());
        // The sort column and order are passed separately here: score descending puts cherry
        // first.
        assertEquals("cherry", service.getFirst(service.query(), "score", "desc").getName());
        // The condition leaves apple 30 and banana 10, and ascending by score gives banana.
        assertEquals("banana", service.getFirst(service.query().lt("score", 40), "score", "asc").getName());

        assertEquals(3, service.list().size());
        // A score of 30 or more keeps apple and cherry, listed by id.
        assertEquals(Arrays.asList("apple", "cherry"), names(service.list(service.query().ge("score", 30).orderByAsc("id"))));
        assertEquals(2, service.list(Arrays.asList(banana.getId(), cherry.getId())).size());
        // list with one id still returns a list, of size one.
        assertEquals(1, service.list(apple.getId()).size());
        // A map is read as column equals value, so score 10 matches banana.
        assertEquals("banana", service.list(Collections.<String, Object>singletonMap("score", 10)).get(0).getName());

        assertEquals(3, service.count());
        // Only cherry scores above 40.
        assertEquals(1, service.count(service.query().gt("score", 40)));
        assertTrue(service.exists(service.query().eq("name", "apple")));
        assertFalse(service.exists(service.query().eq("name", "fig")));
        assertTrue(service.exists(apple.getId()));
        // No row has id -1, so nothing is found.
        assertFalse(service.exists(-1L));
    }

    @Test
    public void readsSingleValuesAndColumns() {
        insert("apple", 30);
        insert("banana", 10);
        insert("cherry", 50);

        // Each value method reads one column from the first matching row and converts it, so the
        // row with score 50 gives the name cherry.
        assertEquals("cherry", service.getStringValue("name", service.query().eq("score", 50)));
        // The column is named by a getter reference, and ascending by score gives 10.
        assertEquals(Integer.valueOf(10), service.getIntegerValue(Item::getScore, service.lambda().orderByAsc(Item::getScore)));
        assertEquals(Long.valueOf(30), service.getLongValue("score", service.query().eq("name", "apple")));
        // The score 50 comes back as Float 50.0.
        assertEquals(Float.valueOf(50), service.getFloatValue(Item::getScore, service.lambda().eq(Item::getName, "cherry")));
        assertEquals(Double.valueOf(10), service.getDoubleValue("score", service.query().eq("name", "banana")));
        // When no row matches, the result is null rather than an exception.
        assertNull(service.getIntegerValue("score", service.query().eq("name", "fig")));
        assertNull(service.getStringValue(Item::getName, service.lambda().eq(Item::getName, "fig")));

        // Column methods return that column from every matching row in the wrapper's order, so
        // names descending are cherry, banana and apple.
        assertEquals(Arrays.asList("cherry", "banana", "apple"), service.getStringColumn(Item::getName, service.lambda().orderByDesc(Item::getName)));
        assertEquals(Arrays.asList(10, 30, 50), service.getIntegerColumn("score", service.query().orderByAsc("score")));
        // Each typed column converts every value, so integer scores come back as Long, Float or
        // Double.
        assertEquals(Arrays.asList(50L, 30L, 10L), service.getLongColumn(Item::getScore, service.lambda().orderByDesc(Item::getScore)));
        assertEquals(Arrays.asList(10f, 30f, 50f), service.getFloatColumn("score", service.query().orderByAsc("score")));
        assertEquals(Arrays.asList(10d, 30d, 50d), service.getDoubleColumn(Item::getScore, service.lambda().orderByAsc(Item::getScore)));
    }

    @Test
    public void typedColumnReadsDropNulls() {
        insert("apple", 30);
        // banana has a null score.
        insert("banana", null);

        // getSingleColumn returns the raw values and keeps the null.
        assertEquals(Arrays.asList(30, null), service.getSingleColumn("score", service.query().orderByAsc("id")));
        assertEquals(Arrays.asList(30, null), service.getSingleColumn(Item::getScore, service.lambda().orderByAsc(Item::getId)));
        // Typed column methods drop nulls, so only 30 is left.
        assertEquals(Collections.singletonList(30), service.getIntegerColumn("score", service.query()));
        // String columns turn numbers into text, so 30 becomes "30", and they drop nulls too.
        assertEquals(Collections.singletonList("30"), service.getStringColumn(Item::getScore, service.lambda()));
    }

    @Test
    public void readsMapsAndRecords() {
        Item apple = insert("apple", 30);
        insert("banana", 10);

        // Map keys are column names, and score stays the Integer 30.
        assertEquals(30, service.getMap(service.query().eq("name", "apple")).get("score"));
        // A record holds every column of the row, id included.
        Record record = service.getRecord(service.query().eq("id", apple.getId()));
        assertEquals("apple", record.get("name"));
        assertEquals(apple.getId(), record.get("id"));
        // When no row matches, the result is null.
        assertNull(service.getRecord(service.query().eq("name", "fig")));
        assertEquals(2, service.listMaps().size());
        assertEquals(1, service.listMaps(service.query().gt("score", 20)).size());
        assertEquals(2, service.listRecords().size());
        assertEquals("banana", service.listRecords(service.query().orderByAsc("score")).get(0).get("name"));
    }

    @Test
    public void listsPages() {
        // In ascending score order the rows are banana 10, date 20, apple 30, elder 40 and cherry
        // 50.
        insert("apple", 30);
        insert("banana", 10);
        insert("cherry", 50);
        insert("date", 20);
        insert("elder", 40);

        // Page 2 of size 2 is the third and fourth rows, apple and elder; the total counts all 5
        // rows, not just the page.
        ExPageResult<Item> items = service.list(page(2, 2, "score", "asc"));
        assertEquals(5, items.getTotal());
        assertEquals(Arrays.asList("apple", "elder"), names(items.getRows()));
        // The order is matched ignoring case; below 50 leaves four rows, and in descending order
        // the first two are elder 40 and apple 30.
        items = service.list(page(1, 2, "score", "DESC"), service.query().lt("score", 50));
        assertEquals(4, items.getTotal());
        assertEquals(Arrays.asList("elder", "apple"), names(items.getRows()));

        // Page 3 of size 2 holds only the fifth row, cherry.
        ExPageResult<Map<String, Object>> maps = service.listMaps(page(3, 2, "score", "asc"));
        assertEquals(5, maps.getTotal());
        assertEquals("cherry", maps.getRows().get(0).get("name"));
        // A score above 10 leaves apple, cherry, date and elder, and name descending puts elder
        // first.
        ExPageResult<Record> records = service.listRecords(page(1, 3, "name", "desc"), service.query().gt("score", 10));
        assertEquals(4, records.getTotal());
        assertEquals("elder", records.getRows().get(0).get("name"));
        // Without a sort or order the page still holds 3 rows.
        assertEquals(3, service.listRecords(page(1, 3, null, null)).getRows().size());

        // A MyBatis-Plus Page gives the same rows as the ExPage case above and returns its own
        // IPage type.
        IPage<Item> itemPage = service.list(new Page<Item>(2, 2).setAsc("score"));
        assertEquals(5, itemPage.getTotal());
        assertEquals(Arrays.asList("apple", "elder"), names(itemPage.getRecords()));
        IPage<Map<String, Object>> mapPage = service.listMaps(new Page<Item>(1, 2).setDesc("score"), service.query().lt("score", 50));
        assertEquals(4, mapPage.getTotal());
        assertEquals("elder", mapPage.getRecords().get(0).get("name"));
        // getCurrent echoes the requested page number, 3.
        IPage<Record> recordPage = service.listRecords(new Page<Item>(3, 2).setAsc("score"));
        assertEquals(5, recordPage.getTotal());
        assertEquals(3, recordPage.getCurrent());
        assertEquals("cherry", recordPage.getRecords().get(0).get("name"));
    }

    @Test
    public void updatesByKey() {
        Item apple = insert("apple", 30);
        Item banana = insert("banana", 10);

        // updateById writes the entity's changed score.
        apple.setScore(31);
        assertTrue(service.updateById(apple));
        Record record = new Record();
        record.set("id", banana.getId());
        record.set("name", "blueberry");
        // A Record or Map with an id key updates the row with that id: banana becomes blueberry
        // here, and apple becomes apricot below.
        assertTrue(service.update(record));
        Map<String, Object> map = new HashMap<>();
        map.put("id", apple.getId());
        map.put("name", "apricot");
        assertTrue(service.update(map));
        assertEquals(Arrays.asList("apricot", "blueberry"), allNames());
        // The map held only id and name, and the score set by updateById is still 31.
        assertEquals(Integer.valueOf(31), service.get(apple.getId()).getScore());

        apple.setScore(1);
        banana.setScore(2);
        // The varargs batch update by id writes both scores.
        assertTrue(service.updateBatchById(apple, banana));
        assertEquals(Arrays.asList(1, 2), service.getIntegerColumn("score", service.query().orderByAsc("id")));

        // An entity plus a wrapper updates every matching row: only apple has a score below 2, so
        // it gets 0 and banana keeps 2.
        assertTrue(service.update(new Item(null, 0), service.query().lt("score", 2)));
        assertEquals(Arrays.asList(0, 2), service.getIntegerColumn("score", service.query().orderByAsc("id")));
    }

    @Test
    public void partUpdatesOnlyTheNamedColumns() {
        Item apple = insert("apple", 30);
        insert("banana", 10);

        Map<String, Object> map = new HashMap<>();
        map.put("id", apple.getId());
        map.put("score", 35);
        // partUpdate writes only the keys present besides id, so score becomes 35 and the name
        // stays apple.
        assertTrue(service.partUpdate(map));
        Record record = new Record();
        record.set("id", apple.getId());
        record.set("name", "apricot");
        // Only the name changes here, and the score is still 35 afterwards.
        assertTrue(service.partUpdate(record));
        assertEquals(Arrays.asList("apricot", "banana"), allNames());
        assertEquals(Integer.valueOf(35), service.get(apple.getId()).getScore());

        Item changed = new Item("avocado", 99);
        changed.setId(apple.getId());
        // Only the named property is written: name becomes avocado while score keeps 35, even
        // though the object holds 99.
        assertTrue(service.partUpdateWithFields(changed, "name"));
        assertEquals("avocado", service.get(apple.getId()).getName());
        assertEquals(Integer.valueOf(35), service.get(apple.getId()).getScore());

        changed.setName("acerola");
        changed.setScore(40);
        // Every property except the excluded name is written: score becomes 40 and name stays
        // avocado, not acerola, while banana keeps 10.
        assertTrue(service.partUpdateWithoutFields(changed, "name"));
        assertEquals("avocado", service.get(apple.getId()).getName());
        assertEquals(Arrays.asList(40, 10), service.getIntegerColumn("score", service.query().orderByAsc("id")));

        // The key column tag_id differs from the key property id.
        TagService tags = context.getBean(TagService.class);
        Tag tag = new Tag();
        tag.setName("red");
        tags.add(tag);
        tag.setName("blue");
        // The key id can be listed among the fields, and the row, keyed by column tag_id, is still
        // found and updated.
        assertTrue(tags.partUpdateWithFields(tag, "id", "name"));
        assertEquals("blue", tags.get(tag.getId()).getName());
        tag.setName("green");
        // With no exclusions every property is written, so the name becomes green.
        assertTrue(tags.partUpdateWithoutFields(tag));
        assertEquals("green", tags.get(tag.getId()).getName());
    }

    @Test
    public void deletes() {
        Item apple = insert("apple", 30);
        Item banana = insert("banana", 10);
        Item cherry = insert("cherry", 50);
        Item date = insert("date", 20);
        insert("elder", 40);
        Item fig = insert("fig", 60);

        // Each delete form removes its rows (by id, by varargs ids, by a collection of ids, by a
        // wrapper and by a Record with an id key), six rows in all, so none remain.
        service.deleteById(apple.getId());
        service.deleteByIds(banana.getId(), cherry.getId());
        service.deleteByIds(Collections.singletonList(date.getId()));
        service.delete(service.query().eq("name", "elder"));
        Record record = new Record();
        record.set("id", fig.getId());
        service.delete(record);
        assertEquals(0, service.count());
    }

    @Test
    public void rejectsWhatItCannotWrite() {
        // An empty map or an empty Record changes nothing and returns false.
        assertFalse(service.partUpdate(new HashMap<>()));
        assertFalse(service.partUpdate(new Record()));
        // A map with columns but no id key throws.
        assertThrows(RuntimeException.class, () -> service.partUpdate(Collections.<String, Object>singletonMap("name", "fig")));
        Record noKey = new Record();
        noKey.set("name", "fig");
        assertThrows(RuntimeException.class, () -> service.partUpdate(noKey));

        // An empty batch throws IllegalArgumentException instead of returning.
        assertThrows(IllegalArgumentException.class, () -> service.updateBatchById(Collections.<Item>emptyList()));

        Record unknownColumn = new Record();
        unknownColumn.set("colour", "red");
        // A column the table lacks makes add and update throw, and delete throws for a Record with
        // no id key.
        assertThrows(RuntimeException.class, () -> service.add(unknownColumn));
        assertThrows(RuntimeException.class, () -> service.update(unknownColumn));
        assertThrows(RuntimeException.class, () -> service.delete(noKey));
        // None of the refused calls left a row behind.
        assertEquals(0, service.count());
    }
}
