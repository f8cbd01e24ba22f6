// Stand-in for the SwipeMenuListView library (com.baoyz): builds the menu of one row.
package com.baoyz.swipemenulistview;

/**
 * Fills a row's {@link SwipeMenu} with its items; called once for each row view.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
