package com.common.base.view;

/**
 * Constants come in pairs: add, update and delete, each once for the database and once for http
 * upload.
 */
public enum OptTypeEnum {
    /** 操作类型 */
    /*** 操作类型：数据库新增记录 */
    OptType_Add_DB,
    /*** 操作类型：数据库更新记录 */
    OptType_Update_DB,
    /*** 操作类型：数据库删除记录 */
    OptType_Delete_DB,
    /*** 操作类型：http上传--新增记录 */
    OptType_Add_Http,
    /*** 操作类型：http上传--更新记录 */
    OptType_Update_Http,
    /*** 操作类型：http上传--删除记录 */
    OptType_Delete_Http;

}
