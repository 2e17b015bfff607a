/*
 * Paginates MyBatis queries whose result handler is a PageResultHandler and leaves all other
 * queries untouched. For such a query it first runs a count over the original SQL, wrapped as a
 * subquery, and stores the total in the handler. It then runs the original statement with a limit
 * clause derived from the handler's page number and size, so the rows arrive in the handler.
 * Dynamic-SQL values are copied into each rebuilt BoundSql so that its parameters still resolve.
 */
package net.ralvalor.spring.boot.mybatis.pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.property.PropertyTokenizer;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

@Intercepts({@Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})})
public class PageInterceptor implements Interceptor {
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object parameter = args[1];
        RowBounds rowBounds = (RowBounds) args[2];
        ResultHandler resultHandler = (ResultHandler) args[3];

        // Only the four-argument query is intercepted, and a caller asks for paging by passing a
        // PageResultHandler.
        if (!(resultHandler instanceof PageResultHandler)) {
            return invocation.proceed();
        }

        PageResultHandler pageResultHandler = (PageResultHandler) resultHandler;
        Executor executor = (Executor) invocation.getTarget();
        Configuration configuration = ms.getConfiguration();
        BoundSql boundSql = ms.getBoundSql(parameter);

        // count sql
        String countSql = "select count(1) from (" + boundSql.getSql() + ") t";
        BoundSql countBoundSql = new BoundSql(configuration, countSql, boundSql.getParameterMappings(), parameter);
        copyAdditionalParameters(boundSql, countBoundSql);
        SqlSource sqlSource = parameterObject -> countBoundSql;
        // This temporary statement gets the original id plus !count, so a.find becomes
        // a.find!count, and it returns a single int. Its result map id gets a second !count
        // suffix.
        MappedStatement.Builder countMsBuilder = new MappedStatement.Builder(configuration, ms.getId() + "!count", sqlSource, SqlCommandType.SELECT);
        ResultMap resultMap = new ResultMap.Builder(configuration, countMsBuilder.id() + "!count", int.class, new ArrayList<>()).build();
        countMsBuilder.resultMaps(Collections.singletonList(resultMap));

        // NO_RESULT_HANDLER is not a PageResultHandler, so if this call passes through the
        // interceptor again it simply proceeds.
        List<Integer> countList = executor.query(countMsBuilder.build(), parameter, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER);
        int totalRow = countList.get(0);

        pageResultHandler.setTotalRow(totalRow);
        // With no rows, the page query is skipped and an empty list is returned. By this point
        // setTotalRow has already set the page number and total pages to 0.
        if (totalRow == 0) {
            return new ArrayList<>();
        }

        int pageSize = pageResultHandler.getPageSize();
        // Pages are 1-based: page 3 of size 10 gives startIndex 20 and the suffix limit 20, 10.
        int startIndex = (pageResultHandler.getPageNumber() - 1) * pageSize;

        String pageSql = boundSql.getSql() + " limit " + startIndex + ", " + pageSize;
        BoundSql pageBoundSql = new BoundSql(configuration, pageSql, boundSql.getParameterMappings(), parameter);
        copyAdditionalParameters(boundSql, pageBoundSql);
        // The key is built from the paged SQL, so each page is cached separately.
        CacheKey cacheKey = executor.createCacheKey(ms, parameter, rowBounds, pageBoundSql);
        return executor.query(ms, parameter, rowBounds, pageResultHandler, cacheKey, pageBoundSql);
    }

    /**
     * Copies the values that dynamic SQL (foreach, bind) added to the original bound SQL.
     */
    private static void copyAdditionalParameters(BoundSql from, BoundSql to) {
        for (ParameterMapping mapping : from.getParameterMappings()) {
            // PropertyTokenizer keeps the name before any dot or index, so item.id gives item,
            // which is the key that dynamic SQL stores.
            String name = new PropertyTokenizer(mapping.getProperty()).getName();
            if (from.hasAdditionalParameter(name)) {
                to.setAdditionalParameter(name, from.getAdditionalParameter(name));
            }
        }
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {

    }
}
