/*
 * Query wrapper over string column names that also carries a BaseMapper, so conditions, column
 * selection and paging can be set in a chain and run by the to*, count and exists methods with
 * this builder as the wrapper. The select list is held in a SharedString that the single-value and
 * single-column methods overwrite, so it stays on the builder after those calls. lambda() returns
 * a LambdaQueryBuilder that shares this builder's parameters, conditions and select list, so
 * conditions added through either one appear in the same SQL.
 */
package com.ex.framework.mybatisplus;

import com.baomidou.mybatisplus.core.conditions.AbstractWrapper;
import com.baomidou.mybatisplus.core.conditions.SharedString;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.conditions.segments.MergeSegments;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.toolkit.ArrayUtils;
import com.baomidou.mybatisplus.core.toolkit.TableInfoHelper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.additional.ChainWrapper;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.ex.framework.data.Record;
import com.ex.framework.util.convert.Convert;
import com.ex.framework.web.ExPageResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 取代原生QueryWrapper，包含所有QueryWrapper的功能，同时兼容Lambda风格。
 */
public class QueryBuilder<T> extends AbstractWrapper<T, String, QueryBuilder<T>>
        implements Query<QueryBuilder<T>, T, String>, ChainWrapper<T> {

    /**
     * Mapper used by the terminal methods; in this class only build() sets it, so builders made
     * with the public constructors have none.
     */
    BaseMapper<T> baseMapper;
    /**
     * Paging state read only by toPageList, toMapPageList and toRecordPageList; it defaults to
     * page 1 with 15 rows.
     */
    int page = 1;
    int limit = 15;

    public static <T> QueryBuilder<T> build(BaseMapper<T> baseMapper) {
        QueryBuilder<T> builder = new QueryBuilder<>();
        builder.baseMapper = baseMapper;
        return builder;
    }

    public BaseMapper<T> getBaseMapper() {
        return this.baseMapper;
    }

    public Wrapper<T> getWrapper() {
        return this;
    }

    /**
     * 返回实体
     */
    public T toObj() {
        return baseMapper.selectOne(this);
    }

    /**
     * 返回实体列表中的第一个
     */
    public T toFirstObj() {
        // SqlHelper.getObject returns the first element of the list, or null when it is empty, so
        // several matches still yield one row.
        return SqlHelper.getObject(baseMapper.selectList(this));
    }

    /**
     * 返回map
     */
    public Map<String, Object> toMap() {
        return SqlHelper.getObject(baseMapper.selectMaps(this));
    }

    public Record toRecord() {
        return Record.fromMap(toMap());
    }

    /**
     * 返回实体列表
     */
    public List<T> toList() {
        return baseMapper.selectList(this);
    }

    /**
     * 返回map的链表
     */
    public List<Map<String, Object>> toMapList() {
        return baseMapper.selectMaps(this);
    }

    public List<Record> toRecordList() {
        return Record.fromMapList(toMapList());
    }

    public ExPageResult<T> toPageList() {
        Page<T> p = new Page<>(page, limit);
        // Example: page(2).limit(15) requests rows 16 to 30; MyBatisPlusUtils.toExPageResult
        // copies out the IPage's total and records.
        IPage<T> iPage = baseMapper.selectPage(p, this);
        return MyBatisPlusUtils.toExPageResult(iPage);
    }

    public ExPageResult<Map<String, Object>> toMapPageList() {
        Page<T> p = new Page<>(page, limit);
        IPage<Map<String, Object>> iPage = baseMapper.selectMapsPage(p, this);
        return MyBatisPlusUtils.toExPageResultMap(iPage);
    }

    public ExPageResult<Record> toRecordPageList() {
        // Reuses the map page query, then copies the total and converts each row map to a Record.
        ExPageResult<Map<String, Object>> mapResult = toMapPageList();
        ExPageResult<Record> recordResult = new ExPageResult<Record>();
        recordResult.setTotal(mapResult.getTotal());
        recordResult.setRows(Record.fromMapList(mapResult.getRows()));

        return recordResult;
    }

    public Object toSingleValue(String fieldName) {
        // Passing fieldName through select() makes it this builder's column list for this query
        // and any later one; the method returns the first value, or null when no rows come back.
        List<Object> list = baseMapper.selectObjs(select(fieldName));
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * A null value short-circuits to null, so the mapper only receives non-null values.
     */
    public <V> V toSingleValue(String fieldName, Function<? super Object, V> mapper) {
        Object object = toSingleValue(fieldName);
        if (object == null) {
            return null;
        }
        return mapper.apply(object);
    }

    public String toStringValue(String fieldName) {
        return toSingleValue(fieldName, Object::toString);
    }

    public Integer toIntegerValue(String fieldName) {
        return toSingleValue(fieldName, Convert::toInt);
    }

    public Long toLongValue(String fieldName) {
        return toSingleValue(fieldName, Convert::toLong);
    }

    public Float toFloatValue(String fieldName) {
        return toSingleValue(fieldName, Convert::toFloat);
    }

    public Double toDoubleValue(String fieldName) {
        return toSingleValue(fieldName, Convert::toDouble);
    }

    public List<Object> toSingleColumn(String fieldName) {
        return baseMapper.selectObjs(select(fieldName));
    }

    public <V> List<V> toSingleColumn(String fieldName, Function<? super Object, V> mapper) {
        // Nulls are filtered out before the mapper runs, so the result may hold fewer entries than
        // matched rows.
        return baseMapper.selectObjs(select(fieldName))
                .stream()
                .filter(Objects::nonNull)
                .map(mapper)
                .collect(Collectors.toList());
    }

    public List<String> toStringColumn(String fieldName) {
        return toSingleColumn(fieldName, Object::toString);
    }

    public List<Integer> toIntegerColumn(String fieldName) {
        return toSingleColumn(fieldName, Convert::toInt);
    }

    public List<Long> toLongColumn(String fieldName) {
        return toSingleColumn(fieldName, Convert::toLong);
    }

    public List<Float> toFloatColumn(String fieldName) {
        return toSingleColumn(fieldName, Convert::toFloat);
    }

    public List<Double> toDoubleColumn(String fieldName) {
        return toSingleColumn(fieldName, Convert::toDouble);
    }

    /**
     * Counts the rows that match the current conditions; SqlHelper.retCount turns the mapper's
     * count into an int.
     */
    public int count() {
        return SqlHelper.retCount(baseMapper.selectCount(this));
    }

    public boolean exists() {
        return count() > 0;
    }

    /**
     * 分页参数
     * 从1开始
     */
    public QueryBuilder<T> page(int page) {
        // The check throws before the field is assigned, so a rejected value keeps the previous
        // page.
        if (page < 1) {
            throw new RuntimeException("页码不能小于1");
        }
        this.page = page;
        return this;
    }

    /**
     * 分页参数
     */
    public QueryBuilder<T> limit(int limit) {
        if (limit < 1) {
            throw new RuntimeException("每页条数不能小于1");
        }
        this.limit = limit;
        return this;
    }

    /**
     * SQL SELECT
     */
    private SharedString sqlSelect = new SharedString();

    public QueryBuilder() {
        this(null);
    }

    public QueryBuilder(T entity) {
        super.setEntity(entity);
        super.initNeed();
    }

    /**
     * Columns are applied after initNeed, through select(), so an empty column array keeps the
     * default select.
     */
    public QueryBuilder(T entity, String... columns) {
        super.setEntity(entity);
        super.initNeed();
        select(columns);
    }

    /**
     * Used by instance() to share the parameter counter and map with a nested builder; the select
     * list is not passed, so the nested builder keeps its own fresh SharedString.
     */
    private QueryBuilder(T entity, Class<T> entityClass, AtomicInteger paramNameSeq,
                         Map<String, Object> paramNameValuePairs, MergeSegments mergeSegments) {
        super.setEntity(entity);
        this.entityClass = entityClass;
        this.paramNameSeq = paramNameSeq;
        this.paramNameValuePairs = paramNameValuePairs;
        this.expression = mergeSegments;
    }

    @Override
    public QueryBuilder<T> select(String... columns) {
        if (ArrayUtils.isNotEmpty(columns)) {
            // Columns are joined as given, so select("id", "name") sets the select list to
            // "id,name"; an empty or null array leaves any earlier list in place.
            this.sqlSelect.setStringValue(String.join(",", columns));
        }
        return typedThis;
    }

    @Override
    public QueryBuilder<T> select(Predicate<TableFieldInfo> predicate) {
        return select(entityClass, predicate);
    }

    @Override
    public QueryBuilder<T> select(Class<T> entityClass, Predicate<TableFieldInfo> predicate) {
        // Stores the class first because the table metadata lookup needs it; chooseSelect then
        // keeps only the fields the predicate accepts.
        this.entityClass = entityClass;
        this.sqlSelect.setStringValue(TableInfoHelper.getTableInfo(getCheckEntityClass()).chooseSelect(predicate));
        return typedThis;
    }

    @Override
    public String getSqlSelect() {
        return sqlSelect.getStringValue();
    }


    public LambdaQueryBuilder<T> lambda() {
        // Passes the same SharedString, counter, parameter map and segments rather than new ones,
        // so the returned builder and this one keep writing into one statement.
        return new LambdaQueryBuilder<>(entity, entityClass, sqlSelect, paramNameSeq, paramNameValuePairs, expression);
    }

    @Override
    protected QueryBuilder<T> instance() {
        return new QueryBuilder<>(entity, entityClass, paramNameSeq, paramNameValuePairs, new MergeSegments());
    }

}
