/*
 * String keys and status codes that other classes share by name; every value is a String,
 * including the status codes "1", "0" and "-1".
 */
package com.priverix.hhedai;

public interface Constants {
    String KEY_LIST = "list";
    String KEY_STATUS = "status";
    String KEY_TOKEN = "token";
    String KEY_MSG = "msg";
    String KEY_DATA = "data";

    String KEY_NAME = "name";
    String KEY_HREF = "href";
    String KEY_SRC = "src";

    String KEY_TOTAL_PAGE = "total_page";

    String KEY_WORD_NEXT = "3";
    String KEY_WORD_ALL = "1";

    String STATUS_TRUE = "1";
    String STATUS_FALSE = "0";
    String STATUS_OUT = "-1";
}
