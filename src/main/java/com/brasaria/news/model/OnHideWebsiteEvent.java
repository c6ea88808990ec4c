package com.brasaria.news.model;

/**
 * Tạo event ẩn bài của 1 trang web nào đó
 */
public class OnHideWebsiteEvent {
}
