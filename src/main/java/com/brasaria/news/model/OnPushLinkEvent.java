package com.brasaria.news.model;

/**
 * EventBus event posted when a push message carries a link instead of an article. title is the
 * notification text and may be null; the subscriber opens the link.
 */
public class OnPushLinkEvent {
    private final String link;
    private final String title;

    public OnPushLinkEvent(String link, String title) {
        this.link = link;
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
