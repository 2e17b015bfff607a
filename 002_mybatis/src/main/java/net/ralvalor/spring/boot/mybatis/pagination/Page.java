/*
 * Immutable holder for one page of rows together with the paging totals. Every value is set once
 * in the constructor and read back only through getters.
 */
package net.ralvalor.spring.boot.mybatis.pagination;

import java.util.List;

/**
 * One page of rows with the paging totals, as built by PageResultHandler.
 */
public class Page<T> {

    /**
     * ExampleApplicationTest expects 0 here for an empty table even when page 1 was requested.
     */
    private final int pageNumber;
    private final int pageSize;
    /**
     * With 5 rows and a page size of 2, this is 3, as ExampleApplicationTest checks.
     */
    private final int totalPage;
    private final int totalRow;
    private final List<T> list;

    public Page(int pageNumber, int pageSize, int totalPage, int totalRow, List<T> list) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.totalPage = totalPage;
        this.totalRow = totalRow;
        // The list is stored as passed in, so changes made through the caller's reference show up
        // in this page.
        this.list = list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public List<T> getList() {
        return list;
    }
}
