package com.ex.framework.base;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.enums.SqlMethod;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.toolkit.GlobalConfigUtils;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;
import com.baomidou.mybatisplus.core.toolkit.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper;
import com.ex.framework.data.DynaBean;
import com.ex.framework.data.Record;
import com.ex.framework.mybatisplus.LambdaQueryBuilder;
import com.ex.framework.mybatisplus.MyBatisPlusUtils;
import com.ex.framework.mybatisplus.QueryBuilder;
import com.ex.framework.util.convert.Convert;
import com.ex.framework.web.ExPage;
import com.ex.framework.web.ExPageResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Service基类
 * <p>说明：</p>
 * <pre>
 *     为减少代码的臃肿，所有插入操作未使用cascade自动保存级联对象，
 *     如果需要同时保存级联对象的，请自行实现
 * </pre>
 * <p>注意：</p>
 * <pre>
 *     基类中禁止任何其他逻辑处理，所有方法必须为纯粹的CRUD，或者转调CRUD
 * </pre>
 * @param <M> M
 * @param <T> T
 */
@Transactional(readOnly = true)
public abstract class BaseCRUDService<M extends BaseMapper<T>, T>  implements BaseBeanFinder {
    @Autowired
    protected M baseMapper;

    /**
     * 主键名称
     */
    protected String keyName;

    protected boolean retBool(Integer result) {
        return SqlHelper.retBool(result);
    }

    protected Class<T> currentModelClass() {
        // Index 1 selects T, the entity type, from BaseCRUDService<M, T>. This only works when a
        // concrete subclass binds T directly; an anonymous or further-generic subclass leaves it
        // unresolved.
        return ReflectionKit.getSuperClassGenericType(getClass(), 1);
    }

   protected SqlSession sqlSessionBatch() {
        return SqlHelper.sqlSessionBatch(currentModelClass());
    }

    protected void closeSqlSession(SqlSession sqlSession) {
        // The session must be closed against the same factory the entity class was registered
        // with, which is why currentModelClass() is passed again here.
        SqlSessionUtils.closeSqlSession(sqlSession, GlobalConfigUtils.currentSessionFactory(currentModelClass()));
    }

    protected String sqlStatement(SqlMethod sqlMethod) {
        return SqlHelper.table(currentModelClass()).getSqlStatement(sqlMethod.getMethod());
    }

    /**
     * 获取实体中定义的主键名称
     * @return String
     */
    protected String getIdName() {
        // This is a lazy cache. The empty check is outside the lock, so two threads may both look
        // up the key column. Both write the same value, so the race is harmless.
        if (StringUtils.isEmpty(keyName)) {
            synchronized (this) {
                TableInfo tableInfo = TableInfoHelper.getTableInfo(currentModelClass());
                // The key column is the database column name, not the Java property name.
                // exists(id) and partUpdate use it directly as a column in SQL conditions.
                keyName = tableInfo.getKeyColumn();
            }
        }
        return keyName;
    }

    /**
     * 获取实体中定义的主键值
     * @param entity T
     * @return Serializable
     */
    protected Serializable getIdValue(T entity) {
        DynaBean dynaBean = DynaBean.build(entity);
        // The value is read by the key's property name, which may differ from its column name.
        // If the entity has no value for the key, this returns "" rather than null. Callers then
        // build the condition "id = ''" instead of failing.
        return (Serializable) dynaBean.safeGet(TableInfoHelper.getTableInfo(currentModelClass()).getKeyProperty(), "");
    }

    /**
     * 获取自动生成的BaseMapper
     * <pre>
     *     也可以使用baseMapper
     * </pre>
     * @return M extends BaseMapper
     */
    public M getBaseMapper() {
        return baseMapper;
    }


    /**
     * 提供 MyBatis-plus 的QueryWrapper查询条件
     * <pre>
     *     方便扩展导入，当调试查看基类方法时您并没有看到构造方法并不代表您不用再导包创建实例了
     * </pre>
     * @return QueryWrapper
     */
    public QueryWrapper<T> query() {
        return new QueryWrapper<>();
    }

    /**
     * 提供 MyBatis-plus 的LambdaQueryWrapper查询条件
     * <pre>
     *     方便扩展导入，当调试查看基类方法时您并没有看到构造方法并不代表您不用再导包创建实例了
     * </pre>
     * @return LambdaQueryWrapper
     */
    public LambdaQueryWrapper<T> lambda() {
        return new LambdaQueryWrapper<>();
    }

    /**
     * QueryBuilder查询构造器
     * @return QueryBuilder
     */
    public QueryBuilder<T> builder() {
        return QueryBuilder.build(baseMapper);
    }

    /**
     * LambdaQueryBuilder查询构造器
     * @return LambdaQueryBuilder
     */
    public LambdaQueryBuilder<T> lambdaBuilder() {
        return LambdaQueryBuilder.build(baseMapper);
    }

    /**
     * 提供 MyBatis-plus 的UpdateWrapper更新条件
     * <pre>
     *     方便扩展导入，当调试查看基类方法时您并没有看到构造方法并不代表您不用再导包创建实例了
     * </pre>
     * @return UpdateWrapper
     */
    public UpdateWrapper<T> update() {
        return new UpdateWrapper<>();
    }

    /**
     * 提供 MyBatis-plus 的LambdaUpdateWrapper更新条件
     * <pre>
     *     方便扩展导入，当调试查看基类方法时您并没有看到构造方法并不代表您不用再导包创建实例了
     * </pre>
     * @return LambdaUpdateWrapper
     */
    public LambdaUpdateWrapper<T> lambdaUpdate() {
        return new LambdaUpdateWrapper<>();
    }

    /**
     * 根据ID获取一个对象信息
     * @param id ID
     * @return T
     */
    public T get(Serializable id) {
        return baseMapper.selectById(id);
    }

    /**
     * 根据ID集合获取对象集合
     * @param ids ID集合
     * @return List<T>
     */
    public List<T> get(Collection<? extends Serializable> ids) {
        return baseMapper.selectBatchIds(ids);
    }

    /**
     * 根据ID集合获取对象集合
     * @param ids ID集合
     * @return List<T>
     */
    public List<T> get(Serializable... ids) {
        return baseMapper.selectBatchIds(Arrays.asList(ids));
    }


    /**
     * 获取最多一个对象信息
     * @param queryWrapper 查询条件Wrapper
     * @return T
     */
    public T get(Wrapper<T> queryWrapper) {
        return baseMapper.selectOne(queryWrapper);
    }

    /**
     * 获取首个对象信息
     * <pre>
     *     注意！！：
     *     该方法会把所有数据查询到内存中，然后再取首个。
     *     请自行根据业务场景提供多条记录的主键值、唯一值、区分字段的排序值，
     *     否则每次执行时拿到的对象可能是不同的！！！
     * </pre>
     * @param queryWrapper 查询条件Wrapper
     * @return T
     */
    public T getFirst(Wrapper<T> queryWrapper) {
        // All matching rows are loaded into memory before the first one is taken. Prefer the
        // sort/order overload for large result sets.
        return SqlHelper.getObject(baseMapper.selectList(queryWrapper));
    }

    /**
     * 获取首个对象信息
     * <pre>
     *     注意！！：
     *     该方法不需要将全部数据查询到内存中
     * </pre>
     * @param queryWrapper 查询条件Wrapper
     * @param sort String 排序字段
     * @param order  String 排序方法
     * @return T
     */
    public T getFirst(Wrapper<T> queryWrapper, String sort, String order) {
        ExPage page = new ExPage();
        page.setPageNumber(1);
        // A page size of 1 limits the query to a single row in SQL. Page 1 together with the given
        // sort decides which row is first.
        page.setPageSize(1);
        page.setSort(sort);
        page.setOrder(order);
        ExPageResult<T> pageResult = list(page, queryWrapper);
        // A null page result and an empty page both yield null, so callers cannot tell "no match"
        // from "no page".
        if (pageResult == null) {
            return null;
        }
        List<T> list = pageResult.getRows();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 根据查询条件获取MAP
     * @param queryWrapper 查询条件Wrapper
     * @return Map<String, Object>
     */
    public Map<String, Object> getMap(Wrapper<T> queryWrapper) {
        return SqlHelper.getObject(baseMapper.selectMaps(queryWrapper));
    }

    /**
     * 根据查询条件获取Record
     * @param queryWrapper 查询条件Wrapper
     * @return Record
     */
    public Record getRecord(Wrapper<T> queryWrapper) {
        return Record.fromMap(getMap(queryWrapper));
    }

    /**
     * 根据查询条件获取单个字段值
     * <pre>
     *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
     *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
     * </pre>
     * @param fieldName 需要获取值的字段
     * @param queryWrapper 查询条件Wrapper
     * @return Object
     */
    public Object getSingleValue(String fieldName, QueryWrapper<T> queryWrapper) {
        // select() replaces the wrapper's column list and changes the caller's wrapper. Reusing
        // the same wrapper afterwards still selects only this field.
        List<Object> list = baseMapper.selectObjs(queryWrapper.select(fieldName));
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

	/**
	 * 根据查询条件获取单个字段值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName Column
	 * @param queryWrapper LambdaQueryWrapper
	 * @return Object
	 */
	public Object getSingleValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		List<Object> list = baseMapper.selectObjs(queryWrapper.select(fieldName));
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 根据查询条件获取单个字段值（<p>类型转换</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @param mapper Function<? super Object, V> 转换函数
	 * @param <V> V
	 * @return V
	 */
	public <V> V getSingleValue(String fieldName, QueryWrapper<T> queryWrapper, Function<? super Object, V> mapper) {
		Object object = getSingleValue(fieldName, queryWrapper);
		if (object == null) {
			return null;
		}
		// The mapper only ever sees non-null values, so Object::toString and the Convert functions
		// never receive null here.
		return mapper.apply(object);
	}

	/**
	 * 根据查询条件获取单个字段值（<p>lambda版、类型转换</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @param mapper Function<? super Object, V> 转换函数
	 * @param <V> V
	 * @return V
	 */
	public <V> V getSingleValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper, Function<? super Object, V> mapper) {
		Object object = getSingleValue(fieldName, queryWrapper);
		if (object == null) {
			return null;
		}
		return mapper.apply(object);
	}

	/**
	 * 根据查询条件获取单个String值
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return String
	 */
	public String getStringValue(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Object::toString);
	}

	/**
	 * 根据查询条件获取单个String值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return String
	 */
	public String getStringValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Object::toString);
	}

	/**
	 * 根据查询条件获取单个Integer值
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Integer
	 */
	public Integer getIntegerValue(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toInt);
	}

	/**
	 * 根据查询条件获取单个Integer值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Integer
	 */
	public Integer getIntegerValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toInt);
	}

	/**
	 * 根据查询条件获取单个Long值
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Long
	 */
	public Long getLongValue(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toLong);
	}

	/**
	 * 根据查询条件获取单个Long值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Long
	 */
	public Long getLongValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toLong);
	}

	/**
	 * 根据查询条件获取单个Float值
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Float
	 */
	public Float getFloatValue(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toFloat);
	}

	/**
	 * 根据查询条件获取单个Float值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Float
	 */
	public Float getFloatValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toFloat);
	}

	/**
	 * 根据查询条件获取单个Double值
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Double
	 */
	public Double getDoubleValue(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toDouble);
	}

	/**
	 * 根据查询条件获取单个Double值（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 *     <strong>如果查询条件找到了多个值则只返回第一个</strong>
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return Double
	 */
	public Double getDoubleValue(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleValue(fieldName, queryWrapper, Convert::toDouble);
	}


	/**
	 * 根据查询条件获取单个"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Object> getSingleColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return baseMapper.selectObjs(queryWrapper.select(fieldName));
	}

	/**
	 * 根据查询条件获取单个"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Object> getSingleColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return baseMapper.selectObjs(queryWrapper.select(fieldName));
	}

	/**
	 * 根据查询条件获取单个"列值"（<p>类型转换</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @param mapper Function<? super Object, V> 转换函数
	 * @param <V> V
	 * @return List
	 */
	public <V> List<V> getSingleColumn(String fieldName, QueryWrapper<T> queryWrapper, Function<? super Object, V> mapper) {
		// Null column values are dropped before mapping. The result list can therefore be shorter
		// than the number of matched rows.
		return baseMapper.selectObjs(queryWrapper.select(fieldName)).stream().filter(Objects::nonNull).map(mapper).collect(Collectors.toList());
	}

	/**
	 * 根据查询条件获取单个"列值"（<p>lambda版、类型转换</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @param mapper Function<? super Object, V> 转换函数
	 * @param <V> V
	 * @return List
	 */
	public <V> List<V> getSingleColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper, Function<? super Object, V> mapper) {
		return baseMapper.selectObjs(queryWrapper.select(fieldName)).stream().filter(Objects::nonNull).map(mapper).collect(Collectors.toList());
	}

	/**
	 * 根据查询条件获取单个String"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<String> getStringColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Object::toString);
	}

	/**
	 * 根据查询条件获取单个String"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<String> getStringColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Object::toString);
	}

	/**
	 * 根据查询条件获取单个Integer"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Integer> getIntegerColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toInt);
	}

	/**
	 * 根据查询条件获取单个Integer"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Integer> getIntegerColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toInt);
	}

	/**
	 * 根据查询条件获取单个Long"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Long> getLongColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toLong);
	}

	/**
	 * 根据查询条件获取单个Long"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Long> getLongColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toLong);
	}

	/**
	 * 根据查询条件获取单个Float"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Float> getFloatColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toFloat);
	}

	/**
	 * 根据查询条件获取单个Float"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Float> getFloatColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toFloat);
	}

	/**
	 * 根据查询条件获取单个Double"列值"
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Double> getDoubleColumn(String fieldName, QueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toDouble);
	}

	/**
	 * 根据查询条件获取单个Double"列值"（<p>lambda版</p>）
	 * <pre>
	 *     请注意：如果查询条件没有指定排序，多次调用可能返回值会不同
	 * </pre>
	 * @param fieldName SFunction<T, ?> 需要获取值的字段
	 * @param queryWrapper 查询条件Wrapper
	 * @return List
	 */
	public List<Double> getDoubleColumn(SFunction<T, ?> fieldName, LambdaQueryWrapper<T> queryWrapper) {
		return getSingleColumn(fieldName, queryWrapper, Convert::toDouble);
	}


    /**
     * 根据查询条件判断数据是否存在
     * @param queryWrapper 查询条件Wrapper
     * @return boolean
     */
    public boolean exists(Wrapper<T> queryWrapper) {
        // Counting every match just to test for existence scans all matches. There is no LIMIT 1
        // shortcut.
        return count(queryWrapper) > 0;
    }

    /**
     * 根据ID判断数据是否存在
     * @param id ID
     * @return boolean
     */
    public boolean exists(Serializable id) {
        String idName = getIdName();
        // The comparison uses the column name from getIdName(), so an entity whose key column
        // differs from its property name still matches correctly.
        return exists(query().eq(idName, id));
    }


    /**
     * 新增 插入一条记录
     * @param t 实体对象
     * <pre>
     *     插入成功后可以使用传入的T对象查询到自增后的ID
     * </pre>
     * @return boolean 是否成功
     */
    @Transactional
    public boolean add(T t) {
        return retBool(baseMapper.insert(t));
    }

	/**
	 * 新增 插入一条记录
	 * @param record Record
	 * @return boolean 是否成功
	 */
	@Transactional
	public boolean add(Record record) {
		Class<T> clazz = currentModelClass();
		T t = record.toObject(clazz);
		if (t == null) {
			// Conversion failure is reported as an unchecked exception so the surrounding
			// @Transactional rolls back.
			throw new RuntimeException("错误的Record格式，无法转换为" + clazz.getName());
		}
		return add(t);
	}

	/**
	 * 新增 插入一条记录
	 * @param map Map
	 * @return boolean 是否成功
	 */
	@Transactional
	public boolean add(Map<String, Object> map) {
		Record record = Record.fromMap(map);
		return add(record);
	}

    /**
     * 新增 插入（批量）
     * @param entityList 实体对象集合
     * @param batchSize 插入批次数量
     * @return boolean 是否成功
     */
    @Transactional
    public boolean add(Collection<T> entityList, int batchSize) {
        String sqlStatement = sqlStatement(SqlMethod.INSERT_ONE);
        try (SqlSession batchSqlSession = sqlSessionBatch()) {
            int i = 0;
            for (T entity : entityList) {
                batchSqlSession.insert(sqlStatement, entity);
                // 每隔batchSize条记录刷新一次
                if (i >= 1 && i % batchSize == 0) {
                    batchSqlSession.flushStatements();
                }
                i++;
            }
            // This final flush sends whatever remains, and it runs even when the collection is
            // empty. The method returns true without checking any affected-row counts.
            batchSqlSession.flushStatements();
        }
        return true;
    }

    /**
     * 新增 插入（批量）
     * @param entityList 实体对象集合
     * @return boolean 是否成功
     */
    @Transactional
    public boolean add(Collection<T> entityList) {
        return add(entityList, 1000);
    }

    /**
     * 新增 插入（批量）
     * @param entities 实体对象
     * @return boolean 是否成功
     */
    @Transactional
    public boolean add(T... entities) {
        return add(Arrays.asList(entities));
    }

    /**
     * 修改 根据主键更新
     * @param t 实体对象
     * @return boolean 是否成功
     */
    @Transactional
    public boolean updateById(T t) {
        return retBool(baseMapper.updateById(t));
    }

	/**
	 * 修改 根据主键更新
	 * @param record Record
	 * @return boolean 是否成功
	 */
	@Transactional
	public boolean update(Record record) {
		Class<T> clazz = currentModelClass();
		T t = record.toObject(clazz);
		if (t == null) {
			throw new RuntimeException("错误的Record格式，无法转换为" + clazz.getName());
		}
		return updateById(t);
	}

	/**
	 * 修改 根据主键更新
	 * @param map Map
	 * @return boolean 是否成功
	 */
	@Transactional
	public boolean update(Map<String, Object> map) {
		Record record = Record.fromMap(map);
		return update(record);
	}


    /**
     * 修改 根据主键更新（批量）
     * @param entityList 实体对象集合
     * @param batchSize 插入批次数量
     * @return boolean 是否成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatchById(Collection<T> entityList, int batchSize) {
        if (CollectionUtils.isEmpty(entityList)) {
            // Unlike add(Collection), an empty collection is rejected here rather than silently
            // succeeding.
            throw new IllegalArgumentException("Error: entityList must not be empty");
        }
        String sqlStatement = sqlStatement(SqlMethod.UPDATE_BY_ID);
        try (SqlSession batchSqlSession = sqlSessionBatch()) {
            int i = 0;
            for (T entity : entityList) {
                MapperMethod.ParamMap<T> param = new MapperMethod.ParamMap<>();
                // "et" is the parameter name MyBatis-Plus expects for the entity in its
                // UPDATE_BY_ID statement. Any other key would leave the SET and WHERE clauses
                // unbound.
                param.put("et", entity);
                batchSqlSession.update(sqlStatement, param);
                if (i >= 1 && i % batchSize == 0) {
                    batchSqlSession.flushStatements();
                }
                i++;
            }
            batchSqlSession.flushStatements();
        }
        return true;
    }

    /**
     * 修改 根据主键更新（批量）
     * @param entityList 实体对象集合
     * @return boolean 是否成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatchById(Collection<T> entityList) {
        return updateBatchById(entityList, 1000);
    }

    /**
     * 修改 根据主键更新（批量）
     * @param entitys 实体对象
     * @return boolean 是否成功
     */
    @Transactional(rollbackFor = Exception.class)
    public boolean updateBatchById(T... entitys) {
        return updateBatchById(Arrays.asList(entitys));
    }

    /**
     * 修改 根据 queryWrapper 指定条件更新记录（<strong>全实体更新</strong>）
     * <pre>
     *     建议：不要直接使用Wrapper传入条件，还是同updateById一样传递实体作为修改的值，Wrapper传递where条件
     *     例如：
     *          T t = new T();
     *          t.setName(“测试1号”);
     *          t.setAge(18);
     *          update(t, query().lt("age", "21").and(qw->qw.like("name", "测试")));
     * </pre>
     * @param t            实体对象 (set 条件值,可以为 null)
     * @param updateWrapper 实体对象封装操作类 (可以为null,即全部更新)
     * @return boolean 是否成功
     */
    @Transactional
    public boolean update(T t, Wrapper<T> updateWrapper) {
        return retBool(baseMapper.update(t, updateWrapper));
    }

	/**
	 * 修改 部分更新
	 *
	 * @param map Map
	 * @return boolean
	 */
	@Transactional
	public boolean partUpdate(Map<String, Object> map) {
		// An empty or null map updates nothing and reports false without touching the database.
		if (map == null || map.size() == 0) {
			return false;
		}
		String idName = getIdName();
		// The key check uses the column name. A map keyed by the Java property name of the id
		// fails here when the two names differ.
		if (!map.containsKey(idName)) {
			throw new RuntimeException("Map中没有主键字段，无法更新");
		}
		Object idValue = map.get(idName);
		UpdateWrapper<T> wrapper = new UpdateWrapper<>();
		// A null id value still produces a condition that matches no row, so nothing is updated
		// and the result is false.
		wrapper.eq(idName, idValue);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (!StringUtils.equals(idName, entry.getKey())) {
				// Map keys are written as raw column names in the SET clause, so each key must be
				// a real column name.
				wrapper.set(entry.getKey(), entry.getValue());
			}
		}
		// A null entity makes the update use only the wrapper's set() values. Fields absent from
		// the map are left unchanged, even when they are null in the entity.
		return update(null, wrapper);
	}

	/**
	 * 修改 部分更新
	 *
	 * @param record Record
	 * @return boolean
	 */
	@Transactional
	public boolean partUpdate(Record record) {
		if (record == null || record.isEmpty()) {
			return false;
		}
		String idName = getIdName();
		if (!record.containsKey(idName)) {
			throw new RuntimeException("Record中没有主键字段，无法更新");
		}
		Object idValue = record.get(idName);
		UpdateWrapper<T> wrapper = new UpdateWrapper<>();
		wrapper.eq(idName, idValue);
		// Every entry except the key becomes a SET, including those with null values. Those
		// columns are written as NULL.
		record.foreach((key, value) -> {
			if (!StringUtils.equals(idName, key)) {
				wrapper.set(key, value);
			}
		});
		return update(null, wrapper);
	}

	/**
	 * 修改 仅根据包含的属性更新
	 * @param t    T
	 * @param fields 须更新的字段
	 * @return boolean
	 */
	@Transactional
	public boolean partUpdateWithFields(T t, String... fields) {
		String idName = getIdName();
		Serializable idValue = getIdValue(t);
		Record record = Record.fromObjectWithFields(t, fields);
		// The id is added back under its column name because the field list may not contain it,
		// and partUpdate requires it; its property, if listed, would be SET as a column. If fields
		// lists nothing else, an UPDATE with no SET columns is issued.
		record.remove(TableInfoHelper.getTableInfo(currentModelClass()).getKeyProperty());
		record.set(idName, idValue);
		return partUpdate(record);
	}

	/**
	 * 修改 仅根据除外的属性更新
	 * @param t 实体对象
	 * @param fields 不须更新的字段
	 * @return boolean
	 */
	@Transactional
	public boolean partUpdateWithoutFields(T t, String... fields) {
		String idName = getIdName();
		Serializable idValue = getIdValue(t);
		Record record = Record.fromObjectWithoutFields(t, fields);
		record.remove(TableInfoHelper.getTableInfo(currentModelClass()).getKeyProperty());
		record.set(idName, idValue);
		return partUpdate(record);
	}

    /**
     * 删除 根据ID删除
     * @param id ID
     */
    @Transactional
    public void deleteById(Serializable id) {
        baseMapper.deleteById(id);
    }

    /**
     * 删除 根据ID集合删除
     * @param idList ID集合
     */
    @Transactional
    public void deleteByIds(Collection<? extends Serializable> idList) {
        baseMapper.deleteBatchIds(idList);
    }

    /**
     * 删除 根据ID集合删除
     * @param ids ID集合
     */
    @Transactional
    public void deleteByIds(Serializable... ids) {
        deleteByIds(Arrays.asList(ids));
    }

    /**
     * 删除 根据 queryWrapper 指定条件删除记录
     * @param wrapper 查询条件Wrapper
     */
    @Transactional
    public void delete(Wrapper<T> wrapper) {
        baseMapper.delete(wrapper);
    }

	/**
	 * 删除 根据 record 中的主键删除记录
	 * @param record 要删除的记录
	 */
	@Transactional
	public void delete(Record record) {
		Object primaryKey = getRecordPrimaryKey(record);
		if (primaryKey == null) {
			throw new RuntimeException("Record没有主键");
		}
		// The cast fails with ClassCastException if the stored key value is not Serializable.
		deleteById((Serializable) primaryKey);
	}

	/**
	 * 获取Record中的主键
	 * @param record 对象
	 * @return Object
	 */
	private Object getRecordPrimaryKey(Record record) {
		String primaryKeyName = record.getPrimaryKeyName();
		if (StringUtils.isEmpty(primaryKeyName)) {
			// Unlike getIdName(), this falls back to the literal column "id" rather than the
			// entity's declared key. The two can disagree.
			primaryKeyName = "id";
		}
		return record.get(primaryKeyName);
	}

    /**
     * 查询 根据查询条件Wrapper获取记录数
     * @param queryWrapper 查询条件Wrapper
     * @return int 记录数
     */
    public int count(Wrapper<T> queryWrapper) {
        return SqlHelper.retCount(baseMapper.selectCount(queryWrapper));
    }

    /**
     * 查询 获取总记录数
     * @return int 总行数
     */
    public int count() {
        // An empty wrapper adds no WHERE clause, so every row is counted.
        return count(Wrappers.emptyWrapper());
    }

    /**
     * 查询 获取符合条件的全部记录
     * @param queryWrapper 查询条件Wrapper
     * @return List<T>
     */
    public List<T> list(Wrapper<T> queryWrapper) {
        return baseMapper.selectList(queryWrapper);
    }

	/**
	 * 查询 获取全部记录
	 * @return List<T>
	 */
	public List<T> list() {
		return list(Wrappers.emptyWrapper());
	}

    /**
     * 查询 获取符合条件的全部记录
     * @param idList ID列表
     * @return List<T>
     */
    public List<T> list(Collection<? extends Serializable> idList) {
        return baseMapper.selectBatchIds(idList);
    }

    /**
     * 查询 获取符合条件的全部记录
     * @param ids ID
     * @return List<T>
     */
    public List<T> list(Serializable... ids) {
        return baseMapper.selectBatchIds(Arrays.asList(ids));
    }

    /**
     * 查询 获取符合条件的全部记录
     * @param columnMap 条件构造
     * @return List<T>
     */
    public List<T> list(Map<String, Object> columnMap) {
        return baseMapper.selectByMap(columnMap);
    }

    /**
     * 查询 获取指定分页内的全部记录
     * @param exPage ExPage 分页配置
     * @param queryWrapper 条件构造Wrapper
     * @return ExPageResult 分页内信息
     */
    public ExPageResult<T> list(ExPage exPage, Wrapper<T> queryWrapper) {
        // The ExPage is converted to a MyBatis-Plus IPage so that selectPage applies its limit
        // and, through the page, the total count.
        IPage<T> page = MyBatisPlusUtils.toIPage(exPage);
        IPage<T> result = baseMapper.selectPage(page, queryWrapper);
        return MyBatisPlusUtils.toExPageResult(result);
    }

	/**
	 * 查询 获取指定分页内的全部记录
	 * @param exPage ExPage 分页配置
	 * @return ExPageResult 分页内信息
	 */
	public ExPageResult<T> list(ExPage exPage) {
		return list(exPage, Wrappers.emptyWrapper());
	}

    /**
     * 查询 获取指定分页内的全部记录
     * @param page IPage 分页配置
     * @param queryWrapper 条件构造Wrapper
     * @return IPage 分页内信息
     */
    public IPage<T> list(IPage<T> page, Wrapper<T> queryWrapper) {
        return baseMapper.selectPage(page, queryWrapper);
    }

	/**
	 * 查询 获取指定分页内的全部记录
	 * @param page IPage 分页配置
	 * @return IPage 分页内信息
	 */
	public IPage<T> list(IPage<T> page) {
		return list(page, Wrappers.emptyWrapper());
	}

    /**
     * 查询 获取符合条件的全部记录并转换为Map列表
     * @param queryWrapper 条件构造Wrapper
     * @return List<Map<String, Object>>
     */
    public List<Map<String, Object>> listMaps(Wrapper<T> queryWrapper) {
        return baseMapper.selectMaps(queryWrapper);
    }

	/**
	 * 查询 获取全部记录并转换为Map列表
	 *
	 * @return List<Map < String, Object>>
	 */
	public List<Map<String, Object>> listMaps() {
		return listMaps(Wrappers.emptyWrapper());
	}

	/**
	 * 查询 获取符合条件的全部记录并转换为Record列表
	 * @param queryWrapper 条件构造Wrapper
	 * @return List<Record>
	 */
	public List<Record> listRecords(Wrapper<T> queryWrapper) {
		return Record.fromMapList(listMaps(queryWrapper));
	}

	/**
	 * 查询 获取全部记录并转换为Record列表
	 *
	 * @return List<Record>
	 */
	public List<Record> listRecords() {
		return listRecords(Wrappers.emptyWrapper());
	}

    /**
     * 查询 获取指定分页内的全部记录并转换为Map分页对象
     * @param exPage ExPage 分页配置
     * @param queryWrapper 条件构造Wrapper
     * @return ExPageResult 分页内信息
     */
    public ExPageResult<Map<String, Object>> listMaps(ExPage exPage, Wrapper<T> queryWrapper) {
        IPage<T> page = MyBatisPlusUtils.toIPage(exPage);
        IPage<Map<String, Object>> result = baseMapper.selectMapsPage(page, queryWrapper);
        return MyBatisPlusUtils.toExPageResultMap(result);
    }

	/**
	 * 查询 获取指定分页内的全部记录并转换为Map分页对象
	 * @param exPage ExPage 分页配置
	 * @return ExPageResult 分页内信息
	 */
	public ExPageResult<Map<String, Object>> listMaps(ExPage exPage) {
		return listMaps(exPage, Wrappers.emptyWrapper());
	}

	/**
	 * 查询 获取指定分页内的全部记录并转换为Record分页对象
	 * @param exPage ExPage 分页配置
	 * @param queryWrapper 条件构造Wrapper
	 * @return ExPageResult 分页内信息
	 */
	public ExPageResult<Record> listRecords(ExPage exPage, Wrapper<T> queryWrapper) {
		ExPageResult<Map<String, Object>> mapResult = listMaps(exPage, queryWrapper);
		ExPageResult<Record> recordResult = new ExPageResult<>();
		// Only the total and the rows are copied into the new result. Other fields of the map
		// result are not carried over.
		recordResult.setTotal(mapResult.getTotal());
		recordResult.setRows(Record.fromMapList(mapResult.getRows()));
		return recordResult;
	}

	/**
	 * 查询 获取指定分页内的全部记录并转换为Record分页对象
	 * @param exPage ExPage 分页配置
	 * @return ExPageResult 分页内信息
	 */
	public ExPageResult<Record> listRecords(ExPage exPage) {
		return listRecords(exPage, Wrappers.emptyWrapper());
	}

    /**
     * 查询 获取指定分页内的全部记录并转换为Map分页对象
     * @param page IPage 分页配置
     * @param queryWrapper 条件构造Wrapper
     * @return IPage 分页内信息
     */
    public IPage<Map<String, Object>> listMaps(IPage<T> page, Wrapper<T> queryWrapper) {
        return baseMapper.selectMapsPage(page, queryWrapper);
    }

	/**
	 * 查询 获取指定分页内的全部记录并转换为Map分页对象
	 * @param page IPage 分页配置
	 * @return IPage 分页内信息
	 */
	public IPage<Map<String, Object>> listMaps(IPage<T> page) {
		return listMaps(page, Wrappers.emptyWrapper());
	}

	/**
	 * 查询 获取指定分页内的全部记录并转换为Record分页对象
	 * @param page IPage 分页配置
	 * @param queryWrapper 条件构造Wrapper
	 * @return IPage 分页内信息
	 */
	public IPage<Record> listRecords(IPage<T> page, Wrapper<T> queryWrapper) {
		IPage<Map<String, Object>> mapPage = listMaps(page, queryWrapper);
		// A new Page is built instead of reusing mapPage because the element type changes from Map
		// to Record. Records, total, size and current page are copied across.
		Page<Record> recordPage = new Page<>();
		recordPage.setRecords(Record.fromMapList(mapPage.getRecords()));
		recordPage.setTotal(mapPage.getTotal());
		recordPage.setSize(mapPage.getSize());
		recordPage.setCurrent(mapPage.getCurrent());
		return recordPage;
	}

	/**
	 * 查询 获取指定分页内的全部记录并转换为Record分页对象
	 * @param page IPage 分页配置
	 * @return IPage 分页内信息
	 */
	public IPage<Record> listRecords(IPage<T> page) {
		return listRecords(page, Wrappers.emptyWrapper());
	}
}
