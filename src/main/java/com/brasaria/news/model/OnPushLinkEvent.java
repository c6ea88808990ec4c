package com.brasaria.news.model;

/**
 * EventBus event posted when a push message carries a link instead of an article; the
 * subscriber opens the link. The notification text is passed too, but nothing shows it.
 */
public class OnPushLinkEvent {
    private final String link;

    public OnPushLinkEvent(String link, String title) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
