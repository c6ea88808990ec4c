/*
 * Turns the data payload of push messages into app events. A message with an article id is posted
 * as an article event; otherwise one with a link is posted as a link event. The notification body
 * serves as the title in both cases. Events are posted only while an EventBus subscriber is
 * registered for that type, so a message that arrives with no subscriber is dropped.
 */
package com.brasaria.news;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brasaria.news.model.Article;
import com.brasaria.news.model.OnPushArticleEvent;
import com.brasaria.news.model.OnPushLinkEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ffff";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data = remoteMessage.getData();
            // Messages with neither key are ignored; when both keys are present, the article id
            // wins.
            if (!data.containsKey("articleId") && !data.containsKey(("link"))) {
                return;
            }
            String articleId = data.get("articleId");
            String link = data.get("link");
            // The title is null for data-only messages that have no notification part.
            String title = remoteMessage.getNotification() != null
                    ? remoteMessage.getNotification().getBody()
                    : null;
            Log.e(TAG, "article id " + articleId);
            if (articleId != null) {
                Article article = new Article();
                article.setArticleId(articleId);
                article.setTitle(title);
                showNotification(title, article);
            } else if (link != null && EventBus.getDefault().hasSubscriberForEvent(OnPushLinkEvent.class)) {
                EventBus.getDefault().post(new OnPushLinkEvent(link, title));
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Posts only while a subscriber exists; otherwise the article is discarded.
     */
    private void showNotification(String title, Article article) {
        if (EventBus.getDefault().hasSubscriberForEvent(OnPushArticleEvent.class)) {
            article.setTitle(title);
            EventBus.getDefault().post(new OnPushArticleEvent(article));
        }
    }
}
