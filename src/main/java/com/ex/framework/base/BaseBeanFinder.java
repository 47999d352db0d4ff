package com.ex.framework.base;

import com.ex.framework.util.SpringUtils;

/**
 * 普通Bean获取能力
 * <pre>
 *     注：为了防止出现重复代码的问题，应在获取Bean的地方将获取到的Bean变量结果缓存起来，而不是到处使用getBean
 * </pre>
 *
 */
public interface BaseBeanFinder {

	/**
	 * 获取普通Bean
	 * <pre>
	 *     该Bean必须为非BaseCRUDService子类
	 * </pre>
	 * @param clazz Class
	 * @param <T>   T
	 * @return T
	 */
	default <T> T bean(Class<T> clazz) {
		return SpringUtils.getBean(clazz);
	}

	/**
	 * 获取普通Bean
	 * <pre>
	 *     该Bean必须为非BaseCRUDService子类
	 * </pre>
	 * @param name String 名称
	 * @param <T>  T
	 * @return T
	 */
	default <T> T bean(String name) {
		return SpringUtils.getBean(name);
	}

	/**
	 * 获取BaseCRUDService子类Bean
	 * @param service String Bean名称，将自动在后面加上Service<br/>
	 *                <pre>
	 *                            例如：
	 *                            dbService("demo_resource")，得到demo_resourceService
	 *                            dbService("demo_resourceService")，得到demo_resourceService
	 *                 </pre>
	 * @param <T> T
	 * @return T
	 */
	default <T extends BaseCRUDService> T dbService(String service) {
		// A name already ending in "Service" is used as is, so "demo" and "demoService" resolve to
		// the same bean. The match is case-sensitive, so "demoservice" becomes
		// "demoserviceService". A null name throws NullPointerException here.
		if (!service.endsWith("Service")) {
			service += "Service";
		}
		// The bean type is not checked here; a bean under that name that is not a BaseCRUDService
		// fails only when the caller uses the result as T.
		return bean(service);
	}

	/**
	 * 获取BaseCRUDService子类Bean
	 * @param clazz Class Bean的Class
	 * @param <T> T
	 * @return T
	 */
	default <T extends BaseCRUDService> T dbService(Class<T> clazz) {
		return bean(clazz);
	}
}
