package com.common.base.view;

/**
 * Data a view shows, read by index.
 */
public interface ViewData {
    Object getData(int index);
}
