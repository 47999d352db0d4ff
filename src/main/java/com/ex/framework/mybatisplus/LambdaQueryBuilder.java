/*
 * Wraps MyBatis-Plus lambda query conditions together with a BaseMapper so a query can be built
 * and run in one chain. build() attaches the mapper, the inherited condition methods add WHERE
 * segments, and select(), page() and limit() set the column list and paging. The to*, count and
 * exists methods then run the mapper with this builder as the wrapper. The select list lives in a
 * SharedString that the single-value and single-column methods overwrite, so it carries into later
 * calls on the same builder. A builder from QueryBuilder.lambda() shares its parameters,
 * conditions and select list with that QueryBuilder.
 */
package com.ex.framework.mybatisplus;

import com.baomidou.mybatisplus.core.conditions.AbstractLambdaWrapper;
import com.baomidou.mybatisplus.core.conditions.SharedString;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.conditions.segments.MergeSegments;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.toolkit.ArrayUtils;
import com.baomidou.mybatisplus.core.toolkit.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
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

public class LambdaQueryBuilder<T> extends AbstractLambdaWrapper<T, LambdaQueryBuilder<T>>
        implements Query<LambdaQueryBuilder<T>, T, SFunction<T, ?>>, ChainWrapper<T> {

    /**
     * Mapper that every terminal method runs against; build() sets it, while the constructors
     * leave it null.
     */
    BaseMapper<T> baseMapper;
    /**
     * One-based page number and page size, read only by the *PageList methods; they default to
     * page 1 with 15 rows, and page() and limit() reject values below 1.
     */
    int page = 1;
    int limit = 15;

    public static <T> LambdaQueryBuilder<T> build(BaseMapper<T> baseMapper) {
        LambdaQueryBuilder<T> builder = new LambdaQueryBuilder<>();
        builder.baseMapper = baseMapper;
        return builder;
    }

    public BaseMapper<T> getBaseMapper() {
        return this.baseMapper;
    }

    public Wrapper<T> getWrapper() {
        return this;
    }

    public T toObj() {
        return baseMapper.selectOne(this);
    }

    /**
     * Runs a list query and SqlHelper.getObject takes its first row, giving null when nothing
     * matches.
     */
    public T toFirstObj() {
        return SqlHelper.getObject(baseMapper.selectList(this));
    }

    public Map<String, Object> toMap() {
        return SqlHelper.getObject(baseMapper.selectMaps(this));
    }

    public Record toRecord() {
        return Record.fromMap(toMap());
    }

    public List<T> toList() {
        return baseMapper.selectList(this);
    }

    public List<Map<String, Object>> toMapList() {
        return baseMapper.selectMaps(this);
    }

    public List<Record> toRecordList() {
        return Record.fromMapList(toMapList());
    }

    public ExPageResult<T> toPageList() {
        // Example: page(3).limit(20) asks for rows 41 to 60; the total and records of the returned
        // IPage are copied into an ExPageResult.
        Page<T> p = new Page<>(page, limit);
        IPage<T> iPage = baseMapper.selectPage(p, this);
        return MyBatisPlusUtils.toExPageResult(iPage);
    }

    public ExPageResult<Map<String, Object>> toMapPageList() {
        Page<T> p = new Page<>(page, limit);
        IPage<Map<String, Object>> iPage = baseMapper.selectMapsPage(p, this);
        return MyBatisPlusUtils.toExPageResultMap(iPage);
    }

    public ExPageResult<Record> toRecordPageList() {
        // Reuses the map page query, then copies only the total and converts each row map to a
        // Record.
        ExPageResult<Map<String, Object>> mapResult = toMapPageList();
        ExPageResult<Record> recordResult = new ExPageResult<Record>();
        recordResult.setTotal(mapResult.getTotal());
        recordResult.setRows(Record.fromMapList(mapResult.getRows()));

        return recordResult;
    }

    /**
     * select(fieldName) replaces this builder's column list with that one column before selectObjs
     * runs, and the list stays set afterwards; the first value is returned, or null when no rows
     * come back.
     */
    public Object toSingleValue(SFunction<T, ?> fieldName) {
        List<Object> list = baseMapper.selectObjs(select(fieldName));
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * A null from the lookup is returned as-is without calling the mapper, so converters such as
     * Convert::toInt only see non-null values.
     */
    public <V> V toSingleValue(SFunction<T, ?> fieldName, Function<? super Object, V> mapper) {
        Object object = toSingleValue(fieldName);
        if (object == null) {
            return null;
        }
        return mapper.apply(object);
    }

    public String toStringValue(SFunction<T, ?> fieldName) {
        return toSingleValue(fieldName, Object::toString);
    }

    public Integer toIntegerValue(SFunction<T, ?> fieldName) {
        return toSingleValue(fieldName, Convert::toInt);
    }

    public Long toLongValue(SFunction<T, ?> fieldName) {
        return toSingleValue(fieldName, Convert::toLong);
    }

    public Float toFloatValue(SFunction<T, ?> fieldName) {
        return toSingleValue(fieldName, Convert::toFloat);
    }

    public Double toDoubleValue(SFunction<T, ?> fieldName) {
        return toSingleValue(fieldName, Convert::toDouble);
    }

    /**
     * Returns selectObjs as given, without the null filtering done by the mapping overload.
     */
    public List<Object> toSingleColumn(SFunction<T, ?> fieldName) {
        return baseMapper.selectObjs(select(fieldName));
    }

    public <V> List<V> toSingleColumn(SFunction<T, ?> fieldName, Function<? super Object, V> mapper) {
        // Null column values are dropped before mapping, so the list can be shorter than the
        // number of matched rows.
        return baseMapper.selectObjs(select(fieldName))
                .stream()
                .filter(Objects::nonNull)
                .map(mapper)
                .collect(Collectors.toList());
    }

    public List<String> toStringColumn(SFunction<T, ?> fieldName) {
        return toSingleColumn(fieldName, Object::toString);
    }

    public List<Integer> toIntegerColumn(SFunction<T, ?> fieldName) {
        return toSingleColumn(fieldName, Convert::toInt);
    }

    public List<Long> toLongColumn(SFunction<T, ?> fieldName) {
        return toSingleColumn(fieldName, Convert::toLong);
    }

    public List<Float> toFloatColumn(SFunction<T, ?> fieldName) {
        return toSingleColumn(fieldName, Convert::toFloat);
    }

    public List<Double> toDoubleColumn(SFunction<T, ?> fieldName) {
        return toSingleColumn(fieldName, Convert::toDouble);
    }

    public int count() {
        return SqlHelper.retCount(baseMapper.selectCount(this));
    }

    public boolean exists() {
        return count() > 0;
    }

    /**
     * The check throws before the field is assigned, so a rejected value leaves the previous page
     * in place.
     */
    public LambdaQueryBuilder<T> page(int page) {
        if (page < 1) {
            throw new RuntimeException("页码不能小于1");
        }
        this.page = page;
        return this;
    }

    public LambdaQueryBuilder<T> limit(int limit) {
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

    public LambdaQueryBuilder() {
        this(null);
    }

    /**
     * initNeed prepares the inherited parameter counter, parameter map and condition segments that
     * the condition methods write into.
     */
    public LambdaQueryBuilder(T entity) {
        super.setEntity(entity);
        super.initNeed();
    }

    /**
     * Adopts another wrapper's counter, parameter map, condition segments and select list instead
     * of creating new ones, so conditions added here land in the same SQL; QueryBuilder.lambda()
     * relies on this.
     */
    LambdaQueryBuilder(T entity, Class<T> entityClass, SharedString sqlSelect,
                       AtomicInteger paramNameSeq, Map<String, Object> paramNameValuePairs,
                       MergeSegments mergeSegments) {
        super.setEntity(entity);
        this.paramNameSeq = paramNameSeq;
        this.paramNameValuePairs = paramNameValuePairs;
        this.expression = mergeSegments;
        this.sqlSelect = sqlSelect;
        this.entityClass = entityClass;
    }


    @Override
    @SafeVarargs
    public final LambdaQueryBuilder<T> select(SFunction<T, ?>... columns) {
        // An empty or null array leaves the previous select list unchanged; otherwise the getters
        // are resolved to column names that replace it.
        if (ArrayUtils.isNotEmpty(columns)) {
            this.sqlSelect.setStringValue(columnsToString(false, columns));
        }

        return typedThis;
    }

    @Override
    public LambdaQueryBuilder<T> select(Predicate<TableFieldInfo> predicate) {
        return select(entityClass, predicate);
    }

    /**
     * Records the entity class first because the table metadata lookup needs it; chooseSelect then
     * keeps only the fields the predicate accepts.
     */
    @Override
    public LambdaQueryBuilder<T> select(Class<T> entityClass, Predicate<TableFieldInfo> predicate) {
        this.entityClass = entityClass;
        this.sqlSelect.setStringValue(TableInfoHelper.getTableInfo(getCheckEntityClass()).chooseSelect(predicate));
        return typedThis;
    }


    @Override
    public String getSqlSelect() {
        return sqlSelect.getStringValue();
    }


    /**
     * Builds the wrapper for nested condition groups: it shares the parameter counter and map, so
     * placeholder names stay unique across the whole statement, but gets its own segments for the
     * nested conditions.
     */
    @Override
    protected LambdaQueryBuilder<T> instance() {
        return new LambdaQueryBuilder<>(entity, entityClass, null, paramNameSeq, paramNameValuePairs, new MergeSegments());
    }


}
