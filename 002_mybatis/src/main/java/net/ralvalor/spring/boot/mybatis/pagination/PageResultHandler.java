/*
 * Collects the rows of one page and the paging totals that the interceptor reports. The
 * constructor checks that page number and size are positive. handleResult appends each row MyBatis
 * hands it, and setTotalRow derives the page count, so getResultPage should be read after the
 * query has run.
 */
package net.ralvalor.spring.boot.mybatis.pagination;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ResultHandler;
import org.springframework.util.Assert;

public class PageResultHandler<T> implements ResultHandler<T> {

    private List<T> resultList;
    private int pageNumber;
    private int pageSize;
    private int totalPage;
    private int totalRow;

    public PageResultHandler(int pageNumber, int pageSize) {
        Assert.isTrue(pageNumber > 0, "pageNum必须大于0");
        Assert.isTrue(pageSize > 0, "pageSize必须大于0");

        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.resultList = new ArrayList<>();
    }

    public PageResultHandler(Pageable page) {
        this(page.getPageNumber(), page.getPageSize());
    }

    @Override
    public void handleResult(ResultContext<? extends T> resultContext) {
        resultList.add(resultContext.getResultObject());
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
        // This is ceiling division: 25 rows at size 10 gives 2, then 3 once the remainder is
        // counted.
        int totalPage = totalRow / pageSize;
        if (totalRow % pageSize != 0) {
            totalPage ++;
        }

        this.totalPage = totalPage;

        // No rows means there is no valid page, so the page number drops to 0.
        if (totalRow == 0) {
            pageNumber = 0;
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }


    public List<T> getResultList() {
        return resultList;
    }

    public Page<T> getResultPage() {
        return new Page<>(pageNumber, pageSize, totalPage, totalRow, resultList);
    }
}
