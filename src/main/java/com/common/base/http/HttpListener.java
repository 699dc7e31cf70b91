package com.common.base.http;

/**
 * Called only after a successful parse; sResult is always the whole raw body.
 */
public interface HttpListener<T> {

    /**
     * 解析数据成功后执行
     *
     * @param bean 解析类
     */
    public void parserSuccess(T bean, String sResult);

}
